/*
 * Shows the shake red-packet history in a list under a title bar with a back button. initData sets
 * the title and posts a history=2 query to the bonus-users JSON endpoint with action 1.
 * onHttpSuccess parses the reply into HNYRedPackagesBean. For a valid bean it wraps the data in
 * HNYRedPackagesContent and an adapter and shows the list; otherwise it shows the empty-state
 * text. The back icon finishes the activity.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.HNYRedPackagesBean;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.ui.adapter.HNYRedPackageResultAdapter;
import com.pririfen.seller.ui.content.HNYRedPackagesContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;

public class HNYRedpackageHistoryActivity extends BranchWithTitleActivity {
    private ListView listView;
    private View tv_redpackage_nocontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        titleBar.ic_titlebar_backup.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("摇一摇红包历史");
        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("history","2");
        // The response comes back through onHttpSuccess with action 1.
        this.sendPost("http://app.shop.example/api/shake/bonususers?format=json", params, 1);
    }

    @Override
    protected View createSuccessView() {
        View view = View.inflate(this, R.layout.activity_hny_redpackage_history, null);
        // Both views are looked up in the inflated layout; the show methods below only ever make
        // them visible.
        tv_redpackage_nocontent = findChildView(view, R.id.tv_redpackage_nocontent);
        listView = (ListView) findChildView(view,R.id.lv_hny_redpackage);
        return view;
    }

    public void showFailure() {
       tv_redpackage_nocontent.setVisibility(View.VISIBLE);
    }

    public void showSuccess() {
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.ic_titlebar_backup) {
           finish();
        }
    }

    // 请求成功
    @Override
    protected int onHttpSuccess(String url, String succeedJson, int action) {
        BLog.log("onHttpSuccess:" + succeedJson);
        HNYRedPackagesBean bean = JsonUtil.fromJson(succeedJson, HNYRedPackagesBean.class);
        // The bean is passed as both arguments to the validity check; a failed parse or an invalid
        // bean shows the empty-state text.
        if (JsonUtil.isCorrectBean(bean,bean)) {
            HNYRedPackagesContent content = new HNYRedPackagesContent(this,bean);
            HNYRedPackageResultAdapter redPackageResultAdapter = new HNYRedPackageResultAdapter(content,this,true);
            listView.setAdapter(redPackageResultAdapter);
            showSuccess();
        } else {
            showFailure();
        }
        // The base class result is returned after the list or empty view has been updated.
        return super.onHttpSuccess(url,succeedJson,action);
    }
}
