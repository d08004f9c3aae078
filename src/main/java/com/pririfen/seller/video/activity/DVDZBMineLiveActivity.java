/*
 * Lists the current user's live videos with pull-to-refresh and paged loading, and opens the edit
 * screen from the edit button. Both onResume and pull-to-refresh reload the first page through
 * initData, while onLoadMore asks for the next page using the adapter's item count as the offset.
 * Each request gets a new result view whose onRefresh flag decides whether the adapter's list is
 * replaced or appended to. The adapter is created in produceListView and used without a null check
 * by every result, so results must not arrive before that method has run.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.activity.ListViewActivity;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.video.adapter.DVDZBIndexController;
import com.pririfen.seller.video.adapter.DVDZBUserLiveVideoAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.seller.video.model.bean.VLiveUserListData;
import com.pririfen.seller.video.model.parameter.VLiveUserLiveListPara;
import com.pririfen.seller.view.ContentPage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class DVDZBMineLiveActivity extends ListViewActivity implements View
        .OnClickListener {
    private TextView editView;
    private DVDZBUserLiveVideoAdapter mDVDZBMineLiveVideoAdapter;
    /**
     * Holds only the page most recently received, not the whole list shown.
     */
    List<VLiveUserInfo> liveList;
    /**
     * Shared with the adapter and told to complete loading when the screen pauses.
     */
    private DVDZBIndexController mController;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list reflects deletions made on the edit screen once
        // the user comes back.
        initData();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        initData();
    }

    private void initView() {
        FrameLayout back = (FrameLayout) findViewById(R.id.fr_back);
        editView = (TextView) findViewById(R.id.tv_edit);
        titleView = (TextView) findViewById(R.id.tv_title);
        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // Horizontal swipes do not start pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        producePtrFrameLayout(ptrFrameLayout);

        ContentPage contentPage = (ContentPage) findViewById(R.id.contentpage);

        produceContentPage(contentPage);
        back.setOnClickListener(this);
        editView.setOnClickListener(this);

    }

    private void initData() {
        String userId = UserLocalData.getInstance().getCurrentUserId();
        // parseInt throws NumberFormatException if the stored user id is null or not numeric.
        VLiveUserLiveListPara para = new VLiveUserLiveListPara(Integer.parseInt(userId));
        DVDZBNetManager.newInstance().vLiveUserLiveList(para, getResultView(true));
    }

    @Override
    public View createEmptyView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_no_mine_live, null);
    }

    @Override
    public void onLoadMore() {

        String userId = UserLocalData.getInstance().getCurrentUserId();
        VLiveUserLiveListPara para = new VLiveUserLiveListPara(Integer.parseInt(userId));
        // The offset equals the number of items already shown; for example, with 20 items loaded
        // the next request starts at offset 20.
        para.setOffset(mDVDZBMineLiveVideoAdapter == null ? 0 : mDVDZBMineLiveVideoAdapter
                .getCount());
        DVDZBNetManager.newInstance().vLiveUserLiveList(para, getResultView(false));
    }

    @Nullable
    private IOnResultView<VLiveUserListData> getResultView(final boolean onRefresh) {
        return new IOnResultView<VLiveUserListData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveUserListData data) {
                liveList = data.getLiveList();
                if (onRefresh) {
                    mDVDZBMineLiveVideoAdapter.setLiveList(liveList);
                } else {
                    mDVDZBMineLiveVideoAdapter.addLiveList(liveList);
                }
                mDVDZBMineLiveVideoAdapter.notifyDataSetChanged();
                // The title shows the total count reported by the server, which can be larger than
                // the number of items loaded so far.
                titleView.setText("我的直播 (" + data.getCount() + ")");
                if (data.getCount() == 0) {
                    editView.setVisibility(View.GONE);
                } else {
                    editView.setVisibility(View.VISIBLE);
                }
                // Footer state is 1 when this page came back empty, -1 when fewer than 3 items are
                // shown in total, and 0 otherwise; for example, a first page of 2 items gives -1.
                if (liveList == null || liveList.size() == 0) {
                    changeFooterViewState(1);
                } else {
                    if (mDVDZBMineLiveVideoAdapter.getCount() < 3) {
                        changeFooterViewState(-1);
                    } else {
                        changeFooterViewState(0);
                    }

                }
                // The empty page is checked against the adapter after merging, so an empty later
                // page does not hide items already loaded.
                if (mDVDZBMineLiveVideoAdapter.getCount() == 0) {
                    getPage().showEmpty();
                }
            }

            @Override
            public void onFinish(boolean success) {
                // The refresh indicator is ended here whatever the success flag says.
                refreshComplete();
            }
        };
    }

    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        mDVDZBMineLiveVideoAdapter = new DVDZBUserLiveVideoAdapter(this);
        mController = new DVDZBIndexController(this);
        mDVDZBMineLiveVideoAdapter.setController(mController);
        listView.setAdapter(mDVDZBMineLiveVideoAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mController != null) {
            mController.completeLoading();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fr_back:
                onBackPressed();
                break;
            case R.id.tv_edit:
                startActivity(new Intent(this,DVDZBMineLiveEditActivity.class));
                break;
        }
    }
}
