/*
 * Shows one feed post with its linked article or goods, title-bar actions (collect, share, and a
 * more menu with report, edit and delete) and a comment list that loads five comments per page,
 * with an input box. The post from the intent is shown first in afterInitView. initData then
 * fetches the detail, replaces the one-item FeedListAdapter list, fills the footer's linked-item
 * block and starts requestCommentList. The post is always read back through getFreshBody as item 0
 * of that adapter, which the broadcast receiver also updates in place. createListViewFooter binds
 * the footer fields that produceConnection and the comment methods use, so it must run before
 * them.
 */
package com.pririfen.seller.feed.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.reafloor.EmojiPlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.bean.chatRoom.reafloor.Plankton;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.feed.FeedListAdapter;
import com.pririfen.seller.feed.FeedPresenter;
import com.pririfen.seller.feed.Publish.FeedPublishActivity;
import com.pririfen.seller.feed.detail.Seafloor.MyEmotionInputDetector;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.community.DVDShareDataBean;
import com.pririfen.seller.httpV3.model.community.DVDShareDataSend;
import com.pririfen.seller.httpV3.model.community.DVDShareInfo;
import com.pririfen.seller.httpV3.model.feed.FeedCommentBody;
import com.pririfen.seller.httpV3.model.feed.FeedCommentReceive;
import com.pririfen.seller.httpV3.model.feed.FeedCommentSend;
import com.pririfen.seller.httpV3.model.feed.FeedCreateCommentReceive;
import com.pririfen.seller.httpV3.model.feed.FeedCreateCommentSend;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedDeleteCommentSend;
import com.pririfen.seller.httpV3.model.feed.FeedDetailReceive;
import com.pririfen.seller.httpV3.model.feed.FeedDetailSend;
import com.pririfen.seller.httpV3.model.feed.FeedReportSend;
import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.activity.BnAbovePageActivity;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.EmojiPlanktonAdapter;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.DVDKeyBoardUtil;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.OpenShopActivity;
import com.pririfen.seller.web.util.UrlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import pririfen.share.DVDShareComponent;
import pririfen.share.DVDShareData;
import pririfen.share.DVDShareDataFactory;
import pririfen.share.DVDSimpleOnShareListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Overrides the page hooks createAboveView, createSuccessView, afterInitView and initData of
 * BnAbovePageActivity. It is its own click listener, so a single onClick serves the title bar, the
 * forwarded more-dialog items and the open-shop button.
 */
public class FeedDetailActivity extends BnAbovePageActivity implements View.OnClickListener {

    /**
     * Post id, read from the intent the first time initData runs and reused by the detail and
     * comment-list requests after that.
     */
    private String newsId;
    /**
     * Comment the user is replying to; null means the next comment goes on the post itself.
     * setReply keeps this null unless the comment has userInfo.
     */
    @Nullable
    private FeedCommentBody mReply;

    /**
     * More menu, built on the first openMore call and reused after that, so which items it shows
     * is decided by the post as it was at that first opening.
     */
    private BnDialog moreDialog;

    /**
     * Intent extra key for the post id that initData reads.
     */
    public static String EXTRA_NEWS_ID = "newsId";

    /**
     * Intent extra key for a serialized FeedData that afterInitView shows at once, before the
     * detail request returns.
     */
    public static String EXTRA_FRESH_BODY = "freshBody";

    /**
     * Holds the post as a one-item list; getFreshBody reads its item 0.
     */
    private FeedListAdapter mFeedListAdapter;

    /**
     * Pull-to-refresh container; both outcomes of the detail request call refreshComplete on it.
     */
    private PtrClassicFrameLayout ptrWithListView;

    /**
     * Footer block for the linked article or goods; produceConnection hides it when the post has
     * neither.
     */
    private View mFlConnection;

    private SimpleDraweeView mSdvConnection;

    private TextView mTvConnectionTitle;

    private TextView mTvConnectionDesc;

    private TextView mTvConnectionPrice;

    private TextView mTvConnectionCode;

    private ImageView mIvConnectionCode;

    private TextView mTvConnectionTime;

    /**
     * Switches between the emoji panel and the keyboard; produceCommentView builds it only for
     * logged-in users, so it stays null otherwise and every caller checks for that.
     */
    private MyEmotionInputDetector mEmotionInputDetector;

    /**
     * Comment input; null for logged-out users, hence the null check in requestEditHint.
     */
    private EditText mEtCommunityComment;

    /**
     * Adapter of the comment list, created in produceCommentListView with a null list.
     */
    private FeedDetailCommentAdapter mCommentAdapter;

    /**
     * Paging cursor holding the id of the last comment loaded; while it is null or empty, the next
     * request asks for the first page.
     */
    private String mLastCommentId;

    /**
     * Empty-state view of the comment list, toggled by invalidateCommentLayout.
     */
    private View mEmpty;

    /**
     * Collect icon, bound in createAboveView and switched by setTitleBarCollect.
     */
    private ImageView iv_titlebar_collect;

    /**
     * Reads the visitor status from UserLocalData; any status other than 1 or 3 counts as needing
     * login. Example: status 2 returns true, so the report item opens the login view and the page
     * shows the open-shop panel instead of the comment box.
     */
    public boolean needReLogin() {
        int curStatus = UserLocalData.getInstance().getCurrentVisitorStatus();
        return curStatus != 3 && curStatus != 1;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Read once per click. It is null before the views exist or while the list is empty, which
        // is why each post action below is guarded.
        FeedData freshBody = getFreshBody();
        switch (v.getId()) {
            case R.id.iv_titlebar_backup:
                finish();
                break;
            case R.id.rl_titlebar_collect:
                if (freshBody != null) {
                    // Collect and delete both pass the post to FeedPresenter wrapped in a
                    // FeedDataUpdate.
                    FeedPresenter.toCollect(getApplicationContext(), new FeedDataUpdate(freshBody));
                }
                break;
            case R.id.rl_titlebar_share:
                if (freshBody != null) {
                    toShare(v, freshBody);
                }
                break;
            case R.id.rl_titlebar_more:
                if (freshBody != null) {
                    openMore(freshBody);
                }
                break;

            // Reached from the more dialog, whose listener forwards its clicks to this method.
            case R.id.fl_freshdetail_report:
                if (needReLogin()) {
                    // 需要登陆，打开登录界面
                    LoginView.showView(this, "才能使用举报");
                } else {
                    if (freshBody != null) {
                        showReportDialog(freshBody);
                    }
                }
                break;
            // The publish screen gets both the post id and the full post, and this page then
            // closes itself.
            case R.id.fl_freshdetail_edit:
                if (freshBody != null) {
                    Intent intent = new Intent(getApplicationContext(), FeedPublishActivity.class);
                    intent.putExtra(FeedPublishActivity.EXTRA_NEWS_ID, freshBody.newsId);
                    intent.putExtra(FeedPublishActivity.EXTRA_FRESH_BODY, freshBody);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.fl_freshdetail_delete:
                // The delete is handed to FeedPresenter and the page closes right away, without
                // waiting for the outcome.
                if (freshBody != null) {
                    FeedPresenter.toDelete(getApplicationContext(), new FeedDataUpdate(freshBody));
                    finish();
                }
                break;
            case R.id.tv_openshop_directly:
                OpenShopActivity.openShop(this, 1000);
                break;
        }
    }

    private void toShare(final View v, final FeedData freshData) {
        // The share button stays disabled from the request until the share panel is dismissed,
        // or until the request ends without a panel, which stops repeated share requests from
        // piling up.
        v.setClickable(false);
        // Asks the server for the share image and URL of this post; the panel text is the post
        // content under a fixed title string.
        DVDShareDataSend send = new DVDShareDataSend("/fresh/share");
        send.setNews_id(freshData.newsId);
        HttpApiManager.sendPostRequest(send, DVDShareDataBean.class, new HttpApiManager.HttpApiListener<DVDShareDataBean>() {
            @Override
            public void onApiRequestSuccess(DVDShareDataBean r) {
                // When the page is closing, no panel is shown and the button is left disabled.
                if (isFinishing()) {
                    return;
                }
                // With no data there is nothing to share, so the button is re-enabled at once.
                if (r.getData() != null) {
                    DVDShareInfo shareInfo = r.getData();
                    DVDShareData shareData = DVDShareDataFactory.createShareData(
                            getString(R.string.ssdk_oks_sharetitle),
                            freshData.content,
                            shareInfo.getShareImage(),
                            shareInfo.getShareUrl()
                    );
                    DVDShareComponent shareComponent = new DVDShareComponent(FeedDetailActivity.this, shareData);
                    // Re-enabling is tied to the panel closing, not to the share outcome callbacks
                    // below.
                    shareComponent.setOnDismissListener(new DVDShareComponent.IOnDismissListener() {
                        @Override
                        public void onDismiss() {
                            v.setClickable(true);
                        }
                    });
                    // A cancel shows nothing; success and error use the inherited message helpers.
                    shareComponent.setOnShareListener(new DVDSimpleOnShareListener() {
                        @Override
                        public void onSuccess() {
                            showSuccessMessage();
                        }

                        @Override
                        public void onError(Exception e) {
                            showErrorMessage(e);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    shareComponent.showBroadShare();
                } else {
                    v.setClickable(true);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse r) {
                // The button is re-enabled before the finishing check, so a failed request
                // releases it even while the page closes.
                v.setClickable(true);
                if (isFinishing()) {
                    return;
                }
                if (r.getData() != null) {
                    // The failure payload is cast to ApiResponseMsgData to reach the server
                    // message; an empty message shows no toast.
                    String msg = ((ApiResponseMsgData) r.getData()).getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        DVDToastUtil.toastShort(msg);
                    }
                }
            }
        });
    }


    private void showReportDialog(final FeedData freshBody) {
        // Only a click on confirm_tv sends the report, and every click returns true to the dialog.
        BnDialog dialog = BnDialogGenerator.createDefaultDialog(this, "确定举报该内容？", null, "点错了", "确定举报", new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View v) {
                switch (v.getId()) {
                    case R.id.confirm_tv:
                        toReport(freshBody);
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    private void toReport(FeedData freshBody) {
        // Both outcomes cancel this loading dialog, but only if it is showing.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialogDelayed();
        FeedReportSend send = new FeedReportSend("/common/complaints");
        send.setDetail_id(freshBody.newsId);
        HttpApiManager.sendPostRequest(send, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse r) {
                // A non-zero code is routed to onApiRequestFailed, so the toast and the dialog
                // cleanup live in one place.
                if (r.getCode() != 0) {
                    onApiRequestFailed(r);
                } else {
                    DVDToastUtil.toastShort(R.string.feed_report_success);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse r) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(r));
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    private void openMore(@NonNull FeedData freshBody) {
        // Built only once, so the visibility of its items is settled at the first opening.
        if (moreDialog == null) {
            View view = View.inflate(getApplicationContext(), R.layout.pop_freshdetail_more_v2, null);
            String curUserId = UserLocalData.getInstance().getCurrentUserId();
            // Ownership check: on the user's own post the report item is hidden; on anyone else's
            // post the delete and edit items are hidden.
            if (TextUtils.equals(freshBody.userId, curUserId)) {
                // 如果和登陆用户id相同，表示是登陆用户发布的帖子，隐藏掉举报按钮
                ViewUtil.setChildViewVisibility(view, R.id.fl_freshdetail_report, View.GONE);
            } else {
                // 否则隐藏删除和编辑按钮
                ViewUtil.setChildViewVisibility(view, R.id.fl_freshdetail_delete, View.GONE);
                ViewUtil.setChildViewVisibility(view, R.id.fl_freshdetail_edit, View.GONE);
            }
            // Each listed child id forwards to the activity's onClick, which handles report, edit
            // and delete; the cancel id matches no case there and does nothing more.
            moreDialog = BnDialogGenerator.createBottomDialog(this, view, new OnBnDialogViewClickListener() {
                @Override
                public boolean onClick(@NonNull View v) {
                    FeedDetailActivity.this.onClick(v);
                    return true;
                }
            }, new int[]{R.id.fl_freshdetail_report, R.id.fl_freshdetail_edit, R.id.fl_freshdetail_delete, R.id.fl_freshdetail_cancle});
        }
        moreDialog.show();
    }

    /**
     * The post exists only as item 0 of the adapter list; this returns null until isPostInitView
     * is true, and when the list is null or empty.
     */
    private FeedData getFreshBody() {
        if (isPostInitView()) {
            List<FeedData> list = mFeedListAdapter.getFeedDataList();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    private void setTitleBarCollect(boolean collect) {
        // Level 2 when the post is collected, level 1 otherwise; the ImageView shows the drawable
        // matching that level.
        iv_titlebar_collect.setImageLevel(collect ? 0x02 : 0x01);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Post-change receiver, created once in onStart and registered only between onStart and
     * onStop.
     */
    private MyReceiver mReceiver;

    private IntentFilter mFilter;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a FeedDataUpdate extra are ignored.
            FeedDataUpdate updateBody = (FeedDataUpdate) intent.getSerializableExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE);
            if (updateBody == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, FeedDataUpdate.ACTION_UPDATE)) {
                FeedData freshBody = getFreshBody();
                if (freshBody != null) {
                    // Merges the new values into the shown post in place, then redraws the list.
                    freshBody.update(updateBody.getBody());
                    mFeedListAdapter.notifyDataSetChanged();
                }
                // This runs even when no post is shown, so the collect icon follows every update
                // broadcast.
                setTitleBarCollect(updateBody.getBody().collect);
            } else if (TextUtils.equals(action, FeedDataUpdate.ACTION_DELETE)) {
                // A deletion of the post closes this page.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver and the filter are made once and reused; the filter lists the fresh-data
        // category and the update and delete actions.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            mFilter = new IntentFilter();
            mFilter.addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA);
            mFilter.addAction(FeedDataUpdate.ACTION_UPDATE);
            mFilter.addAction(FeedDataUpdate.ACTION_DELETE);
        }
        // Paired with the unregister in onStop, so broadcasts sent while the page is stopped are
        // not received.
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }

    @Override
    public View createAboveView() {
        // Title bar whose back, share, more and collect views all route to onClick.
        View view = View.inflate(getApplicationContext(), R.layout.layout_titlebar_freshdetailv2, null);
        ViewUtil.setChildViewOnClickListener(view, R.id.iv_titlebar_backup, this);
        ViewUtil.setChildViewOnClickListener(view, R.id.rl_titlebar_share, this);
        ViewUtil.setChildViewOnClickListener(view, R.id.rl_titlebar_more, this);
        ViewUtil.setChildViewOnClickListener(view, R.id.rl_titlebar_collect, this);
        iv_titlebar_collect = (ImageView) ViewUtil.findChildView(view, R.id.iv_titlebar_collect);
        return view;
    }

    @Override
    public View createSuccessView() {
        View ret = View.inflate(getApplicationContext(), R.layout.layout_freshdetail_listview, null);
        // Logged-out users get the open-shop panel; logged-in users get the comment input.
        if (needReLogin()) {
            produceOpenShopView(ret);
        } else {
            produceCommentView(ret);
        }
        ptrWithListView = (PtrClassicFrameLayout) ViewUtil.findChildView(ret, R.id.ptr_with_listview);
        ListView lvDefault = (ListView) ViewUtil.findChildView(ret,
                R.id.lv_default);
        ptrWithListView.setLastUpdateTimeRelateObject(this);
        // checkCanDoRefresh always returns false, so a pull gesture never starts a refresh;
        // onRefreshBegin would reload the whole detail through initData.
        ptrWithListView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData();
            }
        });
        ptrWithListView.setResistance(1.7f);
        ptrWithListView.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrWithListView.setDurationToClose(200);
        ptrWithListView.setDurationToCloseHeader(1000);
        // The header is null by default; the footer holds the linked item and the comment list,
        // and both are added before setAdapter, as older ListView versions require.
        View headerView = createListViewHeader();
        View footerView = createListViewFooter();
        if (headerView != null) {
            lvDefault.addHeaderView(headerView);
        }
        if (footerView != null) {
            lvDefault.addFooterView(footerView);
        }
        mFeedListAdapter = new FeedListAdapter(getApplicationContext(), new BnBaseAdapter.IAdapterViewObserver() {
            @Override
            public boolean onItemAppear(BnBaseAdapter adapter, BnViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(BnBaseAdapter adapter, BnViewHolder holder, int position) {

            }

            @Override
            public void onItemChildClicked(@NonNull View view, BnBaseAdapter adapter, int position) {
                // position indexes the feed list; praise and share-link clicks act on the post at
                // that position.
                FeedData feedData = mFeedListAdapter.getFeedDataList().get(position);
                if (view.getId() == R.id.ll_community_praise) {
                    FeedPresenter.toPraise(getApplicationContext(), new FeedDataUpdate(feedData));
                } else if (view.getId() == R.id.fl_community_share_link) {
                    FeedPresenter.toShareDirect(FeedDetailActivity.this, feedData);
                }
            }
        });
        lvDefault.setAdapter(mFeedListAdapter);
        return ret;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Shows the post passed in the intent right away, so the page has content before
        // initData's request returns.
        FeedData body = (FeedData) getIntent().getSerializableExtra(EXTRA_FRESH_BODY);
        if (body != null) {
            List<FeedData> list = new ArrayList<>();
            list.add(body);
            mFeedListAdapter.setFeedDataList(list);
            mFeedListAdapter.notifyDataSetChanged();
            initFreshDetail(body);
        }
    }

    /**
     * Hook for subclasses; returning null adds no header.
     */
    @Nullable
    protected View createListViewHeader() {
        return null;
    }

    @Override
    protected final void initData() {
        // The intent is read only while newsId is null, so later reloads reuse the same id.
        if (newsId == null) {
            newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialogDelayed();
        FeedDetailSend send = new FeedDetailSend("/fresh/detail");
        send.setNews_id(newsId);
        HttpApiManager.sendPostRequest(send, FeedDetailReceive.class, new HttpApiManager.HttpApiListener<FeedDetailReceive>() {
            @Override
            public void onApiRequestSuccess(FeedDetailReceive r) {
                // A non-zero code goes to the failure path.
                if (r.getCode() != 0) {
                    onApiRequestFailed(r);
                } else {
                    // Replaces the list with the fetched post, then updates the collect icon and
                    // the linked item. The first comment page is requested only after this detail
                    // request succeeds.
                    FeedData freshBody = r.getData();
                    List<FeedData> freshList = new ArrayList<>();
                    freshList.add(freshBody);
                    mFeedListAdapter.setFeedDataList(freshList);
                    mFeedListAdapter.notifyDataSetChanged();
                    setTitleBarCollect(freshBody.collect);
                    initFreshDetail(freshBody);
                    requestCommentList();
                    ptrWithListView.refreshComplete();

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse r) {
                // On failure, whatever the intent body already showed stays on screen; only the
                // toast, the end of the refresh and the dialog cleanup happen.
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(r));
                ptrWithListView.refreshComplete();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Makes the open-shop panel visible and routes its button to onClick.
     */
    private void produceOpenShopView(View view) {
        View fl_freshdetail_openshop = ViewUtil.findChildView(view, R.id.fl_freshdetail_openshop);
        TextView button = (TextView) ViewUtil.findChildView(view, R.id.tv_openshop_directly);
        fl_freshdetail_openshop.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
    }

    private void initFreshDetail(@NonNull FeedData freshDetailBody) {
        produceConnection(freshDetailBody);
    }

    /**
     * Binds every linked-item view and the comment list from the footer layout; produceConnection
     * and the comment methods use these fields, so this must run first.
     */
    protected View createListViewFooter() {
        View footerView = View.inflate(getApplicationContext(), R.layout.layout_freshdetail_footer, null);

        // 发文关联商品布局==========================================================
        mFlConnection = ViewUtil.findChildView(footerView, R.id.fl_freshdetail_connection);
        mSdvConnection = (SimpleDraweeView) ViewUtil.findChildView(footerView, R.id.sdv_freshdetail_connection);
        mTvConnectionTitle = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_title);
        mTvConnectionDesc = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_desc);
        mTvConnectionPrice = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_price);
        mTvConnectionCode = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_code);
        mIvConnectionCode = (ImageView) ViewUtil.findChildView(footerView, R.id.iv_freshdetail_connection_code);
        mTvConnectionTime = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_time);

        produceCommentListView(footerView);
        return footerView;
    }

    private void produceConnection(@NonNull FeedData freshDetailBody) {
        // The block starts visible, then one of three cases applies: article, goods, or neither,
        // in which case the block is hidden again.
        mFlConnection.setVisibility(View.VISIBLE);
        mTvConnectionTitle.setVisibility(View.VISIBLE);
        // relationTypeName passes through replaceEmpty, with a fixed label as the fallback.
        mTvConnectionTitle.setText(DVDTextUtils.replaceEmpty(freshDetailBody.relationTypeName, "关联"));
        // 关联为文章
        if (freshDetailBody.article != null && freshDetailBody.article.size() > 0) {
            mTvConnectionPrice.setVisibility(View.GONE);
            mTvConnectionCode.setVisibility(View.GONE);
            mIvConnectionCode.setVisibility(View.GONE);
            mTvConnectionTime.setVisibility(View.VISIBLE);
            // Only the first article is shown, and the article branch is taken whenever the
            // article list is non-empty, even if goods are also present.
            final Article article = freshDetailBody.article.get(0);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The datetime is in seconds, and multiplying by 1000L gives milliseconds for Date in
            // long arithmetic; for example, 1500 becomes 1,500,000 ms.
            Date date = new Date(article.getDatetime() * 1000L);
            mTvConnectionTime.setText(f.format(date));
            mTvConnectionDesc.setText(article.getArticleName());
            FrescoUtil.loadHttpImage(mSdvConnection, article.getArticleImage());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no shop URL the tap does nothing; otherwise UrlUtil.installUrl joins
                    // the article URL to the shop URL and IndexDetailActivity opens it.
                    String shopUrl = UserLocalData.getInstance().getCurrentShopUrl();
                    if (!TextUtils.isEmpty(shopUrl)) {
                        String url = UrlUtil.installUrl(shopUrl, article.getUrl());
                        Intent intent = new Intent(getApplicationContext(), IndexDetailActivity.class);
                        intent.putExtra("cururl", url);
                        startActivity(intent);
                    }
                }
            };
            mSdvConnection.setOnClickListener(listener);
            mTvConnectionDesc.setOnClickListener(listener);
        }
        // 关联为商品
        else if (freshDetailBody.goods != null && freshDetailBody.goods.size() > 0) {
            mTvConnectionTime.setVisibility(View.GONE);
            mTvConnectionPrice.setVisibility(View.VISIBLE);
            mTvConnectionCode.setVisibility(View.VISIBLE);
            mIvConnectionCode.setVisibility(View.VISIBLE);
            // Only the first goods item is shown; price, code label and code icon appear only in
            // this branch.
            final GoodsBody goodsBody = freshDetailBody.goods.get(0);
            mTvConnectionDesc.setText(goodsBody.goodsName);
            // The price gets a yuan sign in front; for example, priceDesc "9.90" shows as "￥9.90".
            mTvConnectionPrice.setText("￥" + goodsBody.priceDesc);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String shopUrl = UserLocalData.getInstance().getCurrentShopUrl();
                    if (!TextUtils.isEmpty(shopUrl)) {
                        // The goods page is goodsId plus ".html", joined to the shop URL; for
                        // example, goodsId "42" gives the suffix "42.html".
                        String suffix = goodsBody.goodsId + ".html";
                        String url = UrlUtil.installUrl(shopUrl, suffix);
                        Intent intent = new Intent(getApplicationContext(), IndexDetailActivity.class);
                        intent.putExtra("cururl", url);
                        startActivity(intent);
                    }
                }
            };
            FrescoUtil.loadHttpImage(mSdvConnection, goodsBody.goodsImage);
            mSdvConnection.setOnClickListener(listener);
            mTvConnectionDesc.setOnClickListener(listener);
            // The code label opens ShowTDCodeActivity with the goods item's qrCode as the "url"
            // extra.
            mTvConnectionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ShowTDCodeActivity.class);
                    intent.putExtra("url", goodsBody.qrCode);
                    startActivity(intent);
                }
            });
        }
        // 其他
        else {
            // Neither article nor goods: the block and its title are both hidden.
            mFlConnection.setVisibility(View.GONE);
            mTvConnectionTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 点评哪一个评论
     */
    protected void setReply(@Nullable FeedCommentBody body) {
        this.mReply = body;
        // A target without userInfo is dropped by calling again with null, which lets
        // requestEditHint read reply.userInfo without a null check.
        if (mReply != null) {
            if (mReply.userInfo == null) {
                setReply(null);
            }
        }
    }

    /**
     * 获取点评的评论{@link #setReply(FeedCommentBody)}
     */
    @Nullable
    protected FeedCommentBody getReply() {
        return mReply;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The emoji input detector sees every key first; when interceptBackPress returns true, the
        // key is consumed here.
        if (mEmotionInputDetector != null) {
            if (mEmotionInputDetector.interceptBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void produceCommentView(@NonNull View ret) {
        // 通过判断是否是登录状态决定是否插入评论模块
        if (!needReLogin()) { // 不需要登陆，插入评论模块
            ViewUtil.findChildView(ret, R.id.fl_freshdetail_comment).setVisibility(View.VISIBLE);
            View flCommunityFloor = ViewUtil.findChildView(ret, R.id.fl_community_floor);
            mEtCommunityComment = (EditText) ViewUtil.findChildView(ret, R.id.et_community_comment);
            // Emptying the input, including the clear after a send, drops the reply target and
            // resets the hint, so the next comment goes on the post.
            mEtCommunityComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEtCommunityComment.length() == 0) {
                        setReply(null);
                        requestEditHint();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mEtCommunityComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Time of the last accepted IME action, used by the 500 ms debounce in
                // checkAction.
                long lastTime = 0;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    BLog.log("keycode", "" + actionId);
                    boolean handled = false;
                    if (checkAction(actionId, event)) {
                        // 软键盘的回车或手机的enter键都将在此拦截
                        sendNewComment(mEtCommunityComment.getText().toString());
                        // sendNewComment has already read the text and captured the reply target.
                        // Clearing the field 30 ms later empties it, which through the TextWatcher
                        // also clears the reply target.
                        mEtCommunityComment.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEtCommunityComment.setText("");
                            }
                        }, 30);
                        DVDKeyBoardUtil.hideSoftInput(FeedDetailActivity.this);
                        handled = true;
                    }
                    return handled;
                }

                // IME actions arrive with a null event, and only NEXT counts, at most once per 500
                // ms: actions at 0 ms and 300 ms send once, and a third at 700 ms sends again. A
                // hardware Enter counts only on ACTION_DOWN, so its key-up does not send a second
                // time.
                private boolean checkAction(int actionId, @Nullable KeyEvent event) {
                    if (event == null) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            long curTime = System.currentTimeMillis();
                            if (curTime - lastTime > 500) {
                                lastTime = curTime;
                                return true;
                            }
                        }
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            // Sets the starting hint, which is the generic one unless a reply target was already
            // set.
            requestEditHint();
            GridView gvCommunityEmoji = (GridView) ViewUtil.findChildView(ret, R.id.gv_community_emoji);
            // An emoji pick appends the encoded emoji to the end of the text and moves the cursor
            // to the end; other plankton types are ignored.
            final IOnPlanktonClickListener listener = new IOnPlanktonClickListener() {
                @Override
                public void onPlanktonClick(Plankton body) {
                    if (body instanceof EmojiPlankton) {
                        mEtCommunityComment.setText(mEtCommunityComment.getText() + ((EmojiPlankton) body).emojiEncode());
                        mEtCommunityComment.setSelection(mEtCommunityComment.length());
                    }
                }
            };
            final EmojiPlanktonAdapter planktonAdapter = new EmojiPlanktonAdapter(this, listener);
            gvCommunityEmoji.setAdapter(planktonAdapter);
            // Grid clicks go through the same listener, using the adapter item at the clicked
            // position.
            gvCommunityEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onPlanktonClick(planktonAdapter.getListItem(position));
                }
            });
            // Connects the floor panel, the emoji toggle button, the input and the page content to
            // one detector.
            mEmotionInputDetector = MyEmotionInputDetector.with(this)
                    .bindISeafloor(new MyEmotionInputDetector.SimpleSeafloor(flCommunityFloor))
                    .bindToButton(ret.findViewById(R.id.fl_community_emoji), R.id.fl_community_emoji)
                    .bindToEditText(mEtCommunityComment)
                    .bindToContent(ret.findViewById(R.id.view_freshdetail_content))
                    .build();
        }
    }

    /** 控制评论无数据文字和评论列无数据文字
     */
    private void invalidateCommentLayout() {
        int cnt = mCommentAdapter.getCount();
        // Visibility is changed only when it differs from the target state.
        if (cnt == 0) {
            // 如果没有数据显示缺省文字
            if (mEmpty.getVisibility() != View.VISIBLE) {
                mEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmpty.getVisibility() != View.GONE) {
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void requestEditHint() {
        FeedCommentBody reply = getReply();
        String hint;
        // Without a reply target the generic hint is used; with one, the target's nickname is
        // formatted into the reply hint.
        if (reply == null) {
            hint = getString(R.string.hint_comment_commnews);
        } else {
            hint = String.format(getString(R.string.hint_comment_commuser), reply.userInfo.getNickname());
        }
        // The input is null for logged-out users, so the hint is computed but not applied.
        if (mEtCommunityComment != null) {
            mEtCommunityComment.setHint(hint);
        }
    }

    protected void produceCommentListView(@NonNull View ret) {
        // Binds the comment list and its empty view from the given view; the empty view stays
        // hidden until a response or a change calls invalidateCommentLayout.
        ListView lvFreshdetailCommentlist = (ListView) ViewUtil.findChildView(ret, R.id.lv_freshdetail_commentlist);
        mEmpty = ret.findViewById(R.id.layout_freshdetail_commentlist_empty);
        mEmpty.setVisibility(View.GONE);
        // The add-comment button in the empty state opens the keyboard, but only once the views
        // exist and the detector was built.
        ViewUtil.setChildViewOnClickListener(mEmpty, R.id.tv_comment_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the views are initialised, or for logged-out users, the emoji input
                // detector does not exist.
                if (isPostInitView() && mEmotionInputDetector != null) {
                    mEmotionInputDetector.toShowSoftInput();
                }
            }
        });
        mCommentAdapter = new FeedDetailCommentAdapter(null, getApplicationContext(), new BnBaseAdapter.IAdapterViewObserver() {

            // Current user id, looked up on the first item click and cached for later clicks.
            String userId;

            @Override
            public boolean onItemAppear(BnBaseAdapter adapter, @NonNull BnViewHolder holder, int position) {
                // Each appearing row that has a title view gets the post's commentNum; for
                // example, 7 shows "全部评论共(7条)".
                TextView tvTitle = (TextView) holder.get(null, R.id.tv_comment_title);
                FeedData freshBody = getFreshBody();
                if (tvTitle != null && freshBody != null) {
                    tvTitle.setText("全部评论共(" + freshBody.commentNum + "条)");
                }
                return false;
            }

            @Override
            public void onItemClicked(BnBaseAdapter adapter, BnViewHolder holder, final int position) {
                final FeedCommentBody remarkBody = mCommentAdapter.getCommentBody(position);
                if (TextUtils.isEmpty(userId)) {
                    userId = UserLocalData.getInstance().getCurrentUserId();
                }
                if (remarkBody != null) {
                    // Tapping one's own comment asks to delete it; tapping anyone else's makes it
                    // the reply target, updates the hint and opens the keyboard.
                    if (TextUtils.equals(remarkBody.userId, userId)) {
                        BnDialog dialog = BnDialogGenerator.createDefaultDialog(FeedDetailActivity.this, "删除评论", null, "取消", "删除", new OnBnDialogViewClickListener() {
                            @Override
                            public boolean onClick(@NonNull View v) {
                                switch (v.getId()) {
                                    case R.id.confirm_tv:
                                        deleteComment(position);
                                        break;
                                }
                                return true;
                            }
                        });
                        dialog.show();
                    } else {
                        FeedDetailActivity.this.setReply(mCommentAdapter.getCommentBody(position));
                        requestEditHint();
                        if (mEmotionInputDetector != null) {
                            mEmotionInputDetector.toShowSoftInput();
                        }
                    }
                }
            }

            // Any child click loads the next comment page.
            @Override
            public void onItemChildClicked(View view, BnBaseAdapter adapter, int position) {
                // 说明位置到底了
                requestCommentList();
            }
        });
        lvFreshdetailCommentlist.setAdapter(mCommentAdapter);
    }

    private void requestCommentList() {
        // Pages hold 5 comments. Once mLastCommentId is set, later calls send history=1 with that
        // id as last_id.
        boolean isHistory = !TextUtils.isEmpty(mLastCommentId);
        FeedCommentSend send = new FeedCommentSend("/fresh/listComment");
        send.setNews_id(newsId);
        send.setHistory(isHistory ? String.valueOf(1) : null);
        send.setLast_id(mLastCommentId);
        send.setLimit(String.valueOf(5));
        final boolean isHistory1 = isHistory;
        HttpApiManager.sendPostRequest(send, FeedCommentReceive.class, new HttpApiManager.HttpApiListener<FeedCommentReceive>() {
            @Override
            public void onApiRequestSuccess(FeedCommentReceive r) {
                if (!r.isResultOk()) {
                    onApiRequestFailed(r);
                } else {
                    List<FeedCommentBody> list = r.getData().getList();
                    List<FeedCommentBody> oldList = mCommentAdapter.getList();
                    if (!DVDCollections.isEmpty(list)) {
                        // A history page is appended to the current list, while a first page
                        // replaces it. Example: with 5 shown, a next page of 3 gives 8, the cursor
                        // moves to the 8th id, and because 3 < 5, setShowEnd(false) is called.
                        if (isHistory1 && !DVDCollections.isEmpty(oldList)) {
                            oldList.addAll(list);
                        } else {
                            oldList = list;
                        }
                        int size = list.size();
                        mLastCommentId = list.get(size - 1).commentId;

                        if (size < 5) {
                            mCommentAdapter.setShowEnd(false);
                        }
                    } else {
                        // An empty page after earlier ones means the end was reached.
                        if (!DVDCollections.isEmpty(oldList)) {
                            mCommentAdapter.setShowEnd(false);
                        }
                    }
                    // When the first page is empty, oldList may be null or empty;
                    // invalidateCommentLayout then shows the empty view based on the adapter
                    // count.
                    mCommentAdapter.setList(oldList);
                    mCommentAdapter.notifyDataSetChanged();

                    invalidateCommentLayout();

                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse r) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(r));
            }
        });
    }

    private void deleteComment(int position) {
        // The comment is looked up by adapter position, and one without a commentId is not sent.
        final FeedCommentBody remarkBody = mCommentAdapter.getCommentBody(position);
        if (remarkBody != null && !TextUtils.isEmpty(remarkBody.commentId)) {
            FeedDeleteCommentSend send = new FeedDeleteCommentSend("/fresh/deleteComment");
            send.setComment_id(remarkBody.getCommentId());
            HttpApiManager.sendPostRequest(send, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
                @Override
                public void onApiRequestSuccess(ApiResponse r) {
                    if (!r.isResultOk()) {
                        onApiRequestFailed(r);
                    } else {
                        // 更新FreshBody的数量
                        FeedData freshBody = getFreshBody();
                        // commentNum drops by one locally, and List.remove takes the comment out
                        // by equals, so the list updates without another request.
                        if (freshBody != null) {
                            freshBody.commentNum--;
                        }
                        // 更新评论列表
                        List<FeedCommentBody> list = mCommentAdapter.getList();
                        if (list != null && list.size() > 0) {
                            list.remove(remarkBody);
                        }
                        mCommentAdapter.notifyDataSetChanged();

                        invalidateCommentLayout();
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse r) {
                    DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(r));
                }
            });
        }

    }

    /** 发表新的评论
     */
    private void sendNewComment(final String text) {
        // The reply target and the post are captured now, because the input is cleared right after
        // this call and that clears the reply.
        final FeedCommentBody reply = getReply();
        final FeedData freshBody = getFreshBody();
        if (freshBody != null) { // 首先保证页面上的帖子信息不为空FreshBody
            FeedCreateCommentSend send = new FeedCreateCommentSend("/fresh/comment");
            send.setContent(text);
            // A reply sends the target's comment_id; otherwise the post's news_id is sent.
            if (reply != null) {
                // 如果使用了反馈，说明是点评某某人
                send.setComment_id(reply.getCommentId());
            } else {
                // 否则是评论帖子
                send.setNews_id(freshBody.getNewsId());
            }
            HttpApiManager.sendPostRequest(send, FeedCreateCommentReceive.class, new HttpApiManager.HttpApiListener<FeedCreateCommentReceive>() {
                @Override
                public void onApiRequestSuccess(FeedCreateCommentReceive r) {
                    if (!r.isResultOk()) {
                        onApiRequestFailed(r);
                    } else {
                        // Success also needs the new comment id in data.value; without it the
                        // response is treated as a failure.
                        if (r.getData() != null && r.getData().getValue() != null) {
                            // 创建新的评论
                            FeedCommentBody remarkBody = new FeedCommentBody();
                            // A local comment is built from the input and the current user, so the
                            // list updates without a refetch.
                            if (reply != null) {
                                // 反馈
                                remarkBody.replyId = reply.commentId;
                                remarkBody.replyUserInfo = reply.userInfo;
                            }
                            remarkBody.content = text;
                            remarkBody.newsId = freshBody.newsId;
                            remarkBody.userInfo = UserLocalData.getInstance().getCurrentUserInformation();
                            remarkBody.newsImages = freshBody.images;
                            remarkBody.commentId = r.getData().getValue();
                            remarkBody.userId = UserLocalData.getInstance().getCurrentUserId();
                            // Milliseconds divided by 1000 give whole seconds; for example, 12,345
                            // ms becomes 12.
                            remarkBody.cTime = System.currentTimeMillis() / 1000;

                            // 更新FreshBody
                            freshBody.commentNum++;

                            // 更新评论列表
                            List<FeedCommentBody> list = mCommentAdapter.getList();
                            // A null or empty list is replaced by a new one, so the new comment
                            // can be inserted at index 0.
                            if (list == null || list.size() == 0) {
                                list = new ArrayList<>();
                            }
                            // Newest comments go first; when this one becomes the only item,
                            // setShowEnd(false) is called, as for a short last page.
                            list.add(0, remarkBody);
                            if (list.size() < 2) {
                                mCommentAdapter.setShowEnd(false);
                            }
                            mCommentAdapter.setList(list);
                            mCommentAdapter.notifyDataSetChanged();

                            invalidateCommentLayout();

                            // Clears the reply target and resets the hint, so the next comment
                            // goes on the post.
                            setReply(null);
                            requestEditHint();
                        } else {
                            onApiRequestFailed(r);
                        }
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse r) {
                    DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(r));
                }
            });
        }
    }
}
