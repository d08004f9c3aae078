/*
 * Shows the owner's bonus records in a list, loaded page by page from LiveApi.getOwnerBonusList
 * with an offset and a page size. The first page is requested from onCreate and later pages from
 * onLoadMore. Every page goes through the same resultCallback, which appends rows to BonusAdapter
 * and records how many arrived. Pull-to-refresh is turned off, so the list only grows.
 */
package com.pririfen.seller.video.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.BonusAdapter;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.activity.ListViewActivity;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusData;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 微播主奖金页面
 */
public class DVDZBMyBonusListActivity extends ListViewActivity implements View.OnClickListener{
    LiveApi bonusService;
    BonusAdapter bonusAdapter;

    /**
     * The offset is 0 for the first request and is later set from the adapter's row count.
     */
    private int offset = 0;
    private int pageSize = 20;

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false tells PtrFrameLayout never to start a refresh, so the list cannot be
        // reloaded from the top.
        return false;
    }

    /**
     * This holds the size of the most recent page; onLoadMore uses it to decide whether another
     * page may exist.
     */
    private int loadedCount;
    StartCallback<VLiveOwnerBonusData> resultCallback = new StartCallback<VLiveOwnerBonusData>() {
        @Override
        public void onResult(VLiveOwnerBonusData result) {
            List<VLiveOwnerBonusInfo> list = result.getList();
            // A null list counts as 0 rows, so the next load-more shows the no-more-data toast
            // instead of sending another request.
            loadedCount = list == null ? 0 : list.size();
            bonusAdapter.addBonuses(list);
        }

        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onStart() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bonusService = LiveApi.getInstance();
        // The list view from createContentView is nested inside the inflated title layout, which
        // then becomes the content view. The adapter is set and the first request is sent before
        // setContentView.
        View content = createContentView(savedInstanceState);
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dvdzb_bonus_title_layout, null);
        ll.addView(content,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        bonusAdapter = new BonusAdapter(this);
        setListAdapter(bonusAdapter);
        ImageView backupImage = ll.findViewById(R.id.dvdzb_my_bonus_backup);
        backupImage.setOnClickListener(this);
        initData();
        setContentView(ll);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dvdzb_my_bonus_backup:
                finish();
                break;
        }
    }

    private void initData() {
        bonusService.getOwnerBonusList(offset, pageSize, resultCallback);
    }

    @Override
    public void onLoadMore() {
        DVDLog.d("URL", "bonus loadMore ----");
        // a full last page means there may be more to load
        if (loadedCount >= 20) {
            // The offset is set to the number of rows already in the adapter. For example, after
            // a first page of 20 rows it becomes 20.
            offset = bonusAdapter.getCount();
            // The threshold of 20 equals pageSize. The reply comes back through resultCallback,
            // which appends the page and updates loadedCount for the next call.
            bonusService.getOwnerBonusList(offset, pageSize, resultCallback);
        }else {
            // This runs when the last page held fewer than 20 rows, for example 7, or was empty.
            ToastUtils.showLong("没有更多数据啦!");
        }
    }
}
