/*
 * Shows the results of one feed search, with the query as a title and a FeedSearchResultFragment
 * below it. It reads "searchName" and "type" from the launching intent and passes them to the
 * fragment when the fragment is created. The back control sends the title text back to
 * FeedSearchActivity so the query can be edited, and the cancel control just closes the screen.
 */
package com.pririfen.seller.feed.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

/**
 * 精选搜索结果Activity
 */

public class FeedSearchResultActivity extends CubeFragmentActivity implements View.OnClickListener {
    private RelativeLayout relativeLayoutBack;
    private TextView textViewName;
    private TextView textViewCancle;
    private FeedSearchResultFragment mFeedSearchResultFragment;
    private String type;
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_search_result);
        initView();
        Intent intent = getIntent();
        // searchName is set only for a non-empty extra. Otherwise it stays null and the title
        // shows a default prompt.
        if (intent.getStringExtra("searchName") != null && intent.getStringExtra("searchName").length() > 0) {
            searchName = intent.getStringExtra("searchName");
            textViewName.setText(intent.getStringExtra("searchName"));
        } else {
            textViewName.setText("搜索你想要的发现");//如果上一个页面没有传过内容来,进入时则显示的默认内容.
        }
        if (intent.getStringExtra("type") != null) {
            // type stays null when the extra is absent, and the fragment then receives null as its
            // type.
            type = intent.getStringExtra("type");
        }
        setListener();
        selectFragment();
    }

    private void selectFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added only on the first call. A later call shows the
        // existing instance instead of stacking a second one.
        if (mFeedSearchResultFragment == null) {
            mFeedSearchResultFragment = FeedSearchResultFragment.newInstance(type,searchName);
            transaction.add(R.id.id_search_result_buttom, mFeedSearchResultFragment);
        } else {
            transaction.show(mFeedSearchResultFragment);
        }
        transaction.commit();
    }


    protected void initView() {
        relativeLayoutBack = findViewById(R.id.feed_search_result_back);
        textViewName = findViewById(R.id.search_edittext);
        textViewCancle = findViewById(R.id.search_right_tosearch);
    }


    protected void setListener() {
        relativeLayoutBack.setOnClickListener(this);
        textViewCancle.setOnClickListener(this);
    }

    @Override
    protected int getFragmentContainerId() {
        // The fragment is placed by an explicit container id in selectFragment, not through this
        // value.
        return 0;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.feed_search_result_back://返回键
                Intent intent = new Intent(FeedSearchResultActivity.this, FeedSearchActivity.class);
                // Reopens the search page with the shown text prefilled. FeedSearchActivity places
                // the cursor at the end of that text.
                intent.putExtra("searchName", textViewName.getText().toString());
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.search_right_tosearch://取消跳转二级页面
                finish();
                break;
        }
    }



}
