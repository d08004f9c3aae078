/*
 * Result screen that shows the searched term in its header and hosts a SearchResultFragment built
 * from the intent's type and searchName. The fragment is added only when the container does not
 * already hold one. Cancel simply finishes. Back reopens FeedSearchActivity with the header text
 * and the same type, then finishes, so the user can edit the term.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.fragment.SearchResultFragment;

/**
 * 搜索结果界面
 */
public class FeedSearchResultActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout relativeLayoutBack;//返回
    private TextView textViewCancle;//取消
    private TextView textViewName;//名称
    private SearchResultFragment searchResultFragment;
    private String type;
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_search_result);
        initView();
        Intent intent = getIntent();

        // An absent or empty term shows a placeholder and leaves searchName null for the fragment.
        if (intent.getStringExtra("searchName") != null && intent.getStringExtra("searchName").length() > 0) {
            searchName = intent.getStringExtra("searchName");
            textViewName.setText(intent.getStringExtra("searchName"));
        } else {
            textViewName.setText("搜索你想要的发现");
        }

        if (intent.getStringExtra("type") != null) {
            type = intent.getStringExtra("type");
        }

        setListener();
        selectFragment();
    }

    private void selectFragment() {
        FragmentManager fragmentManager;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // this container; it is then shown rather than added a second time.
        searchResultFragment = (SearchResultFragment) fragmentManager.findFragmentById(R.id.id_search_result_buttom);
        if (searchResultFragment == null) {
            searchResultFragment = SearchResultFragment.newInstance(type, searchName);
            fragmentTransaction.add(R.id.id_search_result_buttom, searchResultFragment);
        } else {
            fragmentTransaction.show(searchResultFragment);
        }

        fragmentTransaction.commit();

    }

    protected void initView() {
        relativeLayoutBack = (RelativeLayout) findViewById(R.id.feed_search_result_back);
        // The header binds the ids search_edittext and search_right_tosearch; here the first only
        // displays the term and the second cancels.
        textViewName = (TextView) findViewById(R.id.search_edittext);
        textViewCancle = (TextView) findViewById(R.id.search_right_tosearch);
    }

    protected void setListener() {
        relativeLayoutBack.setOnClickListener(this);
        textViewCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {

        switch (v.getId()) {
            case R.id.search_right_tosearch:
                finish();
                break;
            case R.id.feed_search_result_back:
                // Back reopens the search screen prefilled with the header text and the same type,
                // then finishes this screen.
                Intent intent = new Intent(this, FeedSearchActivity.class);
                intent.putExtra("searchName", textViewName.getText().toString());
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
        }
    }
}
