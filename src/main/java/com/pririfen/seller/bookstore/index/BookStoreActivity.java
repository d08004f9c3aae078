/*
 * Hosts the bookstore screen. onCreate sets the layout, then initView makes the window full screen
 * with a light status bar and adds a BookStoreIndexFragment to the container.
 */
package com.pririfen.seller.bookstore.index;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.util.StatusBarUtil;

/**
 * 书城首页
 */
public class BookStoreActivity extends CubeFragmentActivity {
    private void initView() {
        StatusBarUtil.setFullScreen(getWindow());
        StatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // Adds the fragment only when the container is empty. After a recreation the fragment
        // manager restores the existing fragment, and adding another would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_fragment_layout) == null) {
            BookStoreIndexFragment bookStoreIndexFragment = new BookStoreIndexFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.ll_fragment_layout, bookStoreIndexFragment);
            transaction.commit();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.ll_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        initView();
    }
}
