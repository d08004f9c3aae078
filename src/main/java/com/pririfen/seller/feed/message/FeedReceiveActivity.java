/*
 * Lists the user's feed messages in a pull-to-refresh list, paged with a cursor. Pulling down
 * calls getList(null), which starts a new Bound and replaces the list. Pulling up passes mBound,
 * whose three last-id fields are sent so the request continues from them, and the results are
 * appended. A successful page updates the cursor ids for each message type, enables pulling from
 * both ends and creates the adapter the first time. An empty page when nothing has been shown yet
 * switches to pull-from-start only and shows the end marker or the empty page.
 */
package com.pririfen.seller.feed.message;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedMessageData;
import com.pririfen.seller.httpV3.model.feed.FeedMessageInfo;
import com.pririfen.seller.httpV3.model.feed.FeedMessageReceive;
import com.pririfen.seller.httpV3.model.feed.FeedMessageSend;
import com.pririfen.seller.ui.activity.BranchWithTitleActivity;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FeedReceiveActivity extends BranchWithTitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private FeedReceiveAdapter mFeedReceiveAdapter;
    private PullToRefreshListView pull_refresh_list;
    /**
     * The cursor for the next pull-up; it is replaced only after a successful, non-empty page.
     */
    private Bound mBound = new Bound();
    private ILoadingLayout iLoadingLayout;

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.ic_titlebar_backup: finish(); break;
        }
    }

    /**
     * Holds the id of the last message received of each type; a null field sends no cursor for
     * that type.
     */
    private static final class Bound{
        private String mLastCommentId;
        private String mLastMessageId;
        private String mLastPraiseId;

        public void reset(){
            mLastPraiseId = null;
            mLastCommentId = null;
            mLastMessageId = null;
        }
    }

    /**
     * Gathers every page received; it is cleared only for a request that started from a null
     * bound.
     */
    private final List<FeedMessageInfo> mMessageInfoList = new ArrayList<>();

    public void getList(Bound last_bound){
        // A null bound means a reload from the start. A bound that is passed in is updated in
        // place when the page arrives.
        final Bound bound = last_bound==null? new Bound():last_bound;
        final boolean isReget = last_bound==null;
        showLoading();
        FeedMessageSend send = new FeedMessageSend("/fresh/messagelistV2");
        send.setLast_comment_id(bound.mLastCommentId);
        send.setLast_message_id(bound.mLastMessageId);
        send.setLast_praise_id(bound.mLastPraiseId);
        HttpApiManager.sendPostRequest(send, FeedMessageReceive.class, new HttpApiManager.HttpApiListener<FeedMessageReceive>() {
            @Override
            public void onApiRequestSuccess(FeedMessageReceive result) {
                // A result that is not OK goes through the failure path, so loading is hidden and
                // a toast is shown.
                if (!result.isResultOk()){
                    onApiRequestFailed(result);
                    return;
                }
                hideLoading();
                FeedMessageData data = result.getData();
                // On an empty page the current list is kept as it is, even on a reload, and the
                // empty state appears only if nothing has ever been collected.
                if (data==null||DVDCollections.isEmpty(data.getList())){
                    List<FeedMessageInfo> list = mMessageInfoList;
                    if (DVDCollections.isEmpty(list)){
                        showEmpty();
                    }

                    return;
                }
                List<FeedMessageInfo> list = data.getList();
                if (isReget){
                    mMessageInfoList.clear();
                }
                mMessageInfoList.addAll(list);

                // Later items overwrite earlier ones, so each field ends with the last id of its
                // type in this page. Types missing from the page keep their old cursor, and types
                // outside 1–3 are ignored. For example, types 1, 2, 1 with ids a, b, c give
                // praise=c and comment=b.
                for (FeedMessageInfo info : list) {
                    int messageType = info.getMessageType();
                    // 1: praise, 2: comment, 3: featured notice
                    switch (messageType){
                        case 1: bound.mLastPraiseId = info.getMessageId(); break;
                        case 2: bound.mLastCommentId = info.getMessageId(); break;
                        case 3: bound.mLastMessageId = info.getMessageId(); break;
                    }
                }
                mBound = bound;

                // Once data is present, pulling from both ends is allowed.
                pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                if (mFeedReceiveAdapter==null){
                    mFeedReceiveAdapter = new FeedReceiveAdapter(mMessageInfoList,FeedReceiveActivity.this);
                    pull_refresh_list.setAdapter(mFeedReceiveAdapter);
                }
                mFeedReceiveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                hideLoading();
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
            }
        });
    }

    @Override
    public void onPullDownToRefresh(@NonNull PullToRefreshBase<ListView> pullToRefreshBase) {
        // Keeps the label proxy for the end that was pulled, so hideLoading can stamp the
        // last-updated time on it.
        iLoadingLayout = pullToRefreshBase.getLoadingLayoutProxy(true, false);
        getList(null);
    }

    @Override
    public void onPullUpToRefresh(@NonNull PullToRefreshBase<ListView> pullToRefreshBase) {
        iLoadingLayout = pullToRefreshBase.getLoadingLayoutProxy(false, true);
        getList(mBound);
    }

    @Override
    protected void setListener() {
        titleBar.setChildOnClickListener(this);
        pull_refresh_list.setOnRefreshListener(this);
    }

    @Override
    protected View createSuccessView() {
        View view =
                View.inflate(getBaseContext(),R.layout.layout_polltorefrushlistview,null);
        pull_refresh_list = view.findViewById(R.id.pull_refresh_list);
        // Starts with pull-up only; initData loads the first page directly.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        return view;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(this,R.layout.item_nocontent_comm_newnotify,null);
    }

    @Override
    protected void initData() {
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        titleBar.tv_titlebar_title.setText("我的消息");
        getList(null);
    }

    private void showEmpty(){
        // Only pull-down is left, because there is nothing further to page through.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (mFeedReceiveAdapter!=null){
            mFeedReceiveAdapter.setShowEnd(true);
            mFeedReceiveAdapter.notifyDataSetChanged();
        }else {
            showPage(8);
        }
    }

    private void showLoading(){
        setPageState(3);
    }

    private void hideLoading(){
        // Ends the refresh animation. The label proxy is then cleared, so the time is set once per
        // pull.
        pull_refresh_list.onRefreshComplete();
        if (iLoadingLayout!=null){
            String lastUpDate = DVDDateUtil.getNowDateStr(this);
            iLoadingLayout.setLastUpdatedLabel(lastUpDate);
            iLoadingLayout = null;
        }
        setPageState(2);
    }

}
