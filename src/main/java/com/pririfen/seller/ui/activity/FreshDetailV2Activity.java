package com.pririfen.seller.ui.activity;

import android.content.Intent;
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

import com.lanvovio.templibrary.Common.UI.a.a_2;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.lanvovio.templibrary.c.a.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.chatRoom.reafloor.EmojiPlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.bean.chatRoom.reafloor.Plankton;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.community.CommentBody;
import com.pririfen.seller.bean.community.CommentDetailBean;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.bean.community.FreshDetailBean;
import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.mvp.UtilityMVP.Community.FeedV2Presenter;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.adapter.BaseCommunityV2Adapter;
import com.pririfen.seller.ui.adapter.EmojiPlanktonAdapter;
import com.pririfen.seller.ui.adapter.FeedDetailCommentAdapter;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.Seafloor.MyEmotionInputDetector;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.WebUtil.UrlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 圈子详情页面
 */
public class FreshDetailV2Activity extends a_2 implements View.OnClickListener {

    /**
     * Read lazily from the "news_id" intent extra by initData or catchFreshBody, whichever runs
     * first. It keys the detail and comment requests and decides which FreshDataUpdate events
     * belong to this screen.
     */
    private String newsId;//新鲜事id
    /**
     * Cached by getUserContent on its first call and reused for every later login check, user id
     * and shop URL lookup.
     */
    private UserContent userContent;//用户信息
    /**
     * Assigned in createAboveView. setTitleBarCollect switches its image level between 2 for
     * collected and 1 for not collected.
     */
    private ImageView iv_titlebar_collect;//标题栏收藏按钮

    /**
     * Pulling it down re-runs initData, and the detail request's onCallFinish calls
     * refreshComplete to close the header.
     */
    private PtrClassicFrameLayout ptrWithListView;//整体下拉刷新
    /**
     * Built only by produceCommentView for a logged-in user, so it stays null for guests;
     * onKeyDown checks for null before using it.
     */
    MyEmotionInputDetector emotionInputDetector;//评论键盘
    /**
     * Built on the first openMore call and reused afterwards, so which of report, edit and delete
     * it shows is fixed by the post's owner at that first call.
     */
    private BnDialog moreDialog;//更多对话框

    /**
     * This field and the connection views below are all looked up in createListViewFooter and
     * filled by produceConnection.
     */
    TextView tv_freshdetail_connection_time;//点击跳转时间
    TextView tv_freshdetail_connection_code;//二维码
    TextView tv_freshdetail_connection_price;//价格

    ImageView iv_freshdetail_connection_code;//二维码

    /**
     * Assigned only in produceCommentView, so it is null for guests; requestEditHint checks for
     * that.
     */
    EditText et_community_comment;//评论输入框
    /**
     * Paging cursor for comments: the commentId of the last comment in the most recent non-empty
     * page. While it is empty, requestCommentList asks for the first page.
     */
    String lastCommentId;//最后一个评论Id
    TextView tv_freshdetail_connection_desc;//关联文章描述
    TextView tv_freshdetail_connection_title;//相关类型标题
    SimpleDraweeView sdv_freshdetail_connection;//关联文章图片
    View fl_freshdetail_connection; //关联父布局
    /**
     * Placeholder in the footer that invalidateCommentLayout shows when the comment adapter has no
     * items.
     */
    View empty;
    @Nullable
    private BaseCommunityV2Adapter baseCommunityV2Adapter;//圈子综合结果适配器
    @Nullable
    FeedDetailCommentAdapter commentAdapter;
    @Nullable
    CommentBody reply;

    /**
     * 是否需要重新登录
     */
    public boolean needReLogin() {
        // A missing user, or any visitor status other than 3, counts as needing login. This
        // decides which bottom bar is built, whether comments are listed or requested, and whether
        // reporting is allowed.
        UserContent userContent = getUserContent();
        return userContent == null || (userContent.getVisitor_status() != 3);
    }

    public UserContent getUserContent() {
        // Loaded once from storage, then served from the field.
        if (userContent == null) {
            userContent = UserContent.getUserContent(this);
        }
        return userContent;
    }

    @Override
    public void onClick(@NonNull View view) {

        // Read once before the switch. It is null until a post is in the adapter, so collect,
        // share, more, report, edit and delete do nothing before the detail has loaded.
        FreshBody freshBody = getFreshBody();

        switch (view.getId()) {
            case R.id.tv_openshop_directly:
                OpenShopActivity.openShop(this, 1000);
                break;
            case R.id.iv_titlebar_backup:
                finish();
                break;
            // Only the request is sent here; the title-bar icon changes in onFreshUpdate when a
            // state_collect FreshDataUpdate with this post's id arrives.
            case R.id.rl_titlebar_collect:
                if (freshBody != null) {
                    FeedV2Presenter.toCollect(getApplicationContext(), new FreshDataUpdate(freshBody, FreshDataUpdate.state_collect), getPage());
                }
                break;
            case R.id.rl_titlebar_share:
                if (freshBody != null) {
                    FeedV2Presenter.toShare(getApplicationContext(), new FreshDataUpdate(freshBody, FreshDataUpdate.state_update), getPage());
                }
                break;
            // The more dialog forwards its item clicks back into this method, which is why the
            // report, edit and delete cases below share this switch.
            case R.id.rl_titlebar_more:
                if (freshBody != null) {
                    openMore(freshBody);
                }
                break;
            case R.id.fl_freshdetail_report:
                //测试是否需要登录
                if (needReLogin()) {
                    LoginView.showView(this, "才能使用举报");
                    return;
                }
                if (freshBody != null) {
                    showReportDialog(freshBody);
                }
                break;
            case R.id.fl_freshdetail_edit:
                //把圈子传递过去
                if (freshBody != null) {
                    // The post goes out as a sticky FreshDataUpdate with state_edit before
                    // PublishFeedV2Activity starts with the same "news_id". This screen then
                    // finishes instead of staying behind the editor.
                    postStickEvent(new FreshDataUpdate(freshBody, FreshDataUpdate.state_edit));
                    Intent intent = new Intent(getApplicationContext(), PublishFeedV2Activity.class);
                    intent.putExtra("news_id", freshBody.newsId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.fl_freshdetail_delete:
                //不弹确认框，直接删除
                if (freshBody != null) {
                    // The screen closes in onFreshUpdate once a state_delete event for this post
                    // arrives, not here.
                    FeedV2Presenter.toDelete(getApplicationContext(), new FreshDataUpdate(freshBody, FreshDataUpdate.state_delete), getPage());
                }
                break;
        }

    }

    /**
     * 检举对话框
     */
    private void showReportDialog(final FreshBody freshBody) {
        // Only the confirm_tv button sends the report; both buttons return true from the listener.
        BnDialogGenerator.createDefaultDialog(FreshDetailV2Activity.this, "确定举报该内容？", null, "点错了", "确定举报", new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                switch (view.getId()) {
                    case R.id.confirm_tv:
                        toReport(freshBody);
                        break;
                }
                return true;
            }

        }).show();
    }

    /**
     * 举报
     */
    private void toReport(@Nullable FreshBody freshBody) {
        if (freshBody != null) {
            // The report dispatcher adds readable messages for two known result codes and shows a
            // success toast on a correct result.
            FilterCodeDispatcherImp<Bean> filterCodeDispatcherImp = new FilterCodeDispatcherImp<Bean>(this, Bean.class) {
                @Override
                public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> cotainer) {
                    String str = null;
                    switch (cotainer.resultCode()) {
                        case 16001://当内容已经举报过
                            str = "该内容已举报过";
                            break;
                        case 11006://当该内容不存在
                            str = "举报内容不存在";
                            break;
                    }
                    // The server's own error text wins. For example, code 16001 with an empty
                    // error becomes "该内容已举报过", while an unknown code with an empty error keeps its
                    // empty error because str stays null.
                    if (TextUtils.isEmpty(cotainer.error()) && !TextUtils.isEmpty(str)) {
                        cotainer.setError(str);
                    }
                    return false;
                }

                @Override
                public void afterCorrect(IFilterCodeCotainer<Bean> cotainer) {
                    ToastCommom.createToastConfig().ToastShow(FreshDetailV2Activity.this.getApplicationContext(), "举报成功");
                }

                @Override
                public void onCallFinish(boolean hasData) {
                    super.onCallFinish(hasData);
                    // Hides the loading indicator shown just before the request is sent.
                    FreshDetailV2Activity.this.getPage().hiddenloading();
                }
            };
            // detail_id carries the post's newsId, and type is always the string "1".
            b_2<String> request = f.c()
                    .a("detail_id", freshBody.newsId)//举报目标id
                    .a("type", String.valueOf(1))//举报类型
                    .a();
            getPage().showLoading();
            com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/common/complaints?format=json", filterCodeDispatcherImp, request, getApplicationContext());
        }
    }

    /**
     * 打开更多按钮
     */
    private void openMore(@NonNull final FreshBody freshBody) {
        // Every click in the bottom sheet goes to the activity's onClick, so the sheet needs no
        // handling of its own.
        OnBnDialogViewClickListener onClickWindowListener = new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                FreshDetailV2Activity.this.onClick(view);
                return true;
            }
        };
        //创建对话框
        if (moreDialog == null) {
            View moreView = View.inflate(getApplicationContext(), R.layout.pop_freshdetail_more_v2, null);
            // The post owner's id is compared with the current user's id. The owner keeps edit and
            // delete and loses report; anyone else keeps report and loses edit and delete.
            String curId = getUserContent().getUserId();
            //区分编辑/删除
            if (TextUtils.equals(freshBody.userId, curId)) {//主体
                ViewUtil.setChildViewVisibility(moreView, R.id.fl_freshdetail_report, View.GONE);
            } else {//非主体
                ViewUtil.setChildViewVisibility(moreView, R.id.fl_freshdetail_delete, View.GONE);
                ViewUtil.setChildViewVisibility(moreView, R.id.fl_freshdetail_edit, View.GONE);
            }
            // These views get the forwarding listener. The cancel item has no case in onClick.
            int[] ids = {R.id.fl_freshdetail_report, R.id.fl_freshdetail_edit, R.id.fl_freshdetail_delete, R.id.fl_freshdetail_cancle};
            moreDialog = BnDialogGenerator.createBottomDialog(FreshDetailV2Activity.this, moreView, onClickWindowListener, ids);
        }
        moreDialog.show();
    }

    @Nullable
    private FreshBody getFreshBody() {
        // isPostInitView guards against reading the adapter before createSuccessView has created
        // it. An empty or null list also gives null.
        FreshBody freshBody = null;
        if (isPostInitView()) {
            List<FreshBody> list = baseCommunityV2Adapter.getFreshBodyList();
            if (list != null && list.size() > 0) {
                freshBody = list.get(0);
            }
        }
        return freshBody;
    }

    /**
     * 设置标题栏收藏样式
     */
    private void setTitleBarCollect(boolean collect) {
        // Level 2 is the collected image and level 1 the uncollected one, as chosen by the
        // layer/level drawable in the title-bar layout.
        iv_titlebar_collect.setImageLevel(collect ? 2 : 1);
    }

    @Override
    public View createAboveView() {
        // Title bar with back, share, more and collect all routed to onClick. The collect icon is
        // kept so later results can update it.
        View aboveView = View.inflate(getApplicationContext(), R.layout.layout_titlebar_freshdetailv2, null);
        //返回键监听
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.iv_titlebar_backup, this);
        //分享键监听
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.rl_titlebar_share, this);
        //更多键监听
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.rl_titlebar_more, this);
        //收藏键监听
        ViewUtil.setChildViewOnClickListener(aboveView, R.id.rl_titlebar_collect, this);
        //标题栏收藏样式
        iv_titlebar_collect = ((ImageView) ViewUtil.findChildView(aboveView, R.id.iv_titlebar_collect));
        return aboveView;
    }

    @Override
    public View createSuccessView() {
        View successView = View.inflate(getApplicationContext(), R.layout.layout_freshdetail_listview, null);
        //根据是否登录选择开店或评论布局
        if (needReLogin()) {
            produceOpenShopView(successView);
        } else {
            produceCommentView(successView);
        }
        //初始化下拉刷新
        ptrWithListView = (PtrClassicFrameLayout) ViewUtil.findChildView(successView, R.id.ptr_with_listview);
        //默认listView
        ListView listView = (ListView) ViewUtil.findChildView(successView, R.id.lv_default);
        //设置下拉刷新
        ptrWithListView.setLastUpdateTimeRelateObject(this);
        // A pull is allowed only when the list is scrolled to its top, and a refresh reloads the
        // post, which in turn requests comments again.
        ptrWithListView.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                FreshDetailV2Activity.this.initData();
            }
        });
        // Pull resistance 1.7 and a trigger at 1.2 times the header height. The durations are in
        // milliseconds: 200 to close and 1000 to close the header.
        ptrWithListView.setResistance(1.7f);
        ptrWithListView.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrWithListView.setDurationToClose(200);
        ptrWithListView.setDurationToCloseHeader(1000);

        //listView的默认样式
        View listViewHeader = createListViewHeader();
        View footerView = createListViewFooter();

        if (listViewHeader != null) {
            listView.addHeaderView(listViewHeader);
        }
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
        //创建主体适配器
        baseCommunityV2Adapter = new BaseCommunityV2Adapter(getApplicationContext(), new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder baseViewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder baseViewHolder, int position) {

            }

            @Override
            public void onItemChildClicked(@NonNull View view, ClickableItemAdapter adapter, int position) {
                // The position indexes the adapter's post list, which holds only the loaded post,
                // so it is 0 in practice.
                FreshBody freshBody = baseCommunityV2Adapter.getFreshBodyList().get(position);
                if (view.getId() == R.id.ll_community_praise) {
                    //点赞
                    FeedV2Presenter.toPraise(getApplicationContext(), new FreshDataUpdate(freshBody), getPage());
                } else if (view.getId() == R.id.fl_community_share_link) {
                    FeedV2Presenter.toShareDirect(FreshDetailV2Activity.this, new FreshDataUpdate(freshBody), getPage());
                } else if (view instanceof SimpleDraweeView) {
                    // Opens the large-image screen without any extras.
                    startActivity(new Intent(getApplicationContext(), LargeImagesActivity.class));
                }
            }
        }, null);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.setAdapter(baseCommunityV2Adapter);
        return successView;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // EventBus delivers sticky events on registration, so registering after the views exist
        // means catchFreshBody finds the adapter and footer ready.
        registerEventBus();
    }

    @Nullable
    protected View createListViewHeader() {
        // Subclass hook for an extra list header; none by default.
        return null;
    }

    @Override
    protected final void initData() {
        FilterCodeDispatcherImp<FreshDetailBean> filterCodeDispatcherImp = new FilterCodeDispatcherImp<FreshDetailBean>(getApplicationContext(), getPage(), FreshDetailBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<FreshDetailBean> cotainer) {
                // A 0 result with a parsed bean but no data is rewritten to -1 so it is not
                // handled as a normal result, since afterCorrect reads getData() without a null
                // check.
                if (cotainer.resultCode() == 0) {
                    //判断Data是否空
                    FreshDetailBean detailBean = cotainer.getParsedBean();
                    if (detailBean != null && detailBean.getData() == null) {
                        cotainer.setResultCode(-1);
                    }
                } else if (cotainer.resultCode() == 1) {
                    ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "文章已经删除");
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<FreshDetailBean> cotainer) {
                // Replaces whatever the adapter held, including a post from the sticky event, with
                // a fresh one-element list.
                List<FreshBody> list = new ArrayList<FreshBody>();
                FreshBody freshBody = cotainer.getParsedBean().getData();
                list.add(freshBody);
                //设置界面参数
                baseCommunityV2Adapter.setFreshBodyList(list);
                baseCommunityV2Adapter.notifyDataSetChanged();
                setTitleBarCollect(cotainer.getParsedBean().data.collect);
                initFreshDetail(cotainer.getParsedBean().data);
                // lastCommentId is not cleared first, so once comments have loaded, a
                // pull-to-refresh asks for the page after the last loaded comment with history set
                // and appends it.
                requestCommentList();
            }

            @Override
            public void onCallFinish(boolean hasData) {
                super.onCallFinish(hasData);
                // Closes the pull-to-refresh header on every outcome, whether or not data arrived.
                ptrWithListView.refreshComplete();
            }
        };
        // The id is read once from the intent and kept for later refreshes and event matching.
        if (newsId == null) {
            newsId = getIntent().getStringExtra("news_id");
        }
        //is_get_praise 是否获取点赞
        b_2<String> request = f.c()
                .a("is_get_praise", String.valueOf(0))
                .a("news_id", TextUtils.isEmpty(newsId) ? null : newsId)
                .a();
        getPage().showLoading();
        // The subclass hook decides the endpoint; by default it is the fresh detail request tagged
        // with this activity's hashCode.
        onNetPost(request, filterCodeDispatcherImp);
    }

    /**
     * 来自Eventbus的粘滞性事件
     */
    @Subscribe(sticky = true)
    public void catchFreshBody(@NonNull FreshBody freshBody) {
        // This may run before initData, so it reads the id from the intent too.
        if (newsId == null) {
            newsId = getIntent().getStringExtra("news_id");
        }
        // Only a post with this screen's id is taken. It is removed as a sticky event so later
        // subscribers do not receive it again.
        if (TextUtils.equals(freshBody.newsId, newsId)) {
            removeStickEvent(freshBody);//指定移除该粘滞事件
            List<FreshBody> list = new ArrayList<FreshBody>();
            list.add(freshBody);
            // It fills the screen only while the adapter is empty, so a network result that is
            // already shown is not overwritten. A later network result still replaces this post.
            if (baseCommunityV2Adapter.getCount() == 0) {
                baseCommunityV2Adapter.setFreshBodyList(list);
                baseCommunityV2Adapter.notifyDataSetChanged();
                initFreshDetail(freshBody);
            }
        }
    }

    /**
     * 帖子更新
     */
    @Subscribe
    public void onFreshUpdate(@NonNull FreshDataUpdate dataUpdate) {
        // This local newsId shadows the field; the comparison is against the field, so events for
        // other posts are ignored.
        String newsId = dataUpdate.getNewsId();
        if (TextUtils.equals(this.newsId, newsId)) {
            int state = dataUpdate.getState();
            // Only collect, update and delete states are handled; others, such as state_edit, fall
            // through unhandled.
            if (state == FreshDataUpdate.state_collect) {
                setTitleBarCollect(dataUpdate.getBody().collect);
            } else if (state == FreshDataUpdate.state_update) {
                FreshBody freshBody = getFreshBody();
                if (freshBody != null) {
                    // Copies the event's body into the post already shown, so the adapter keeps
                    // the same object and only needs a redraw.
                    freshBody.update(dataUpdate.getBody());
                    baseCommunityV2Adapter.notifyDataSetChanged();
                }
            } else if (state == FreshDataUpdate.state_delete) {
                // Closes the screen once this post is deleted, whether the delete started here or
                // elsewhere.
                finish();
            }
        }
    }

    /**
     * Sends the detail request tagged with this activity's hashCode. Subclasses can override it to
     * use another endpoint.
     */
    protected void onNetPost(b_2<String> request, com.lanvovio.templibrary.c.a.a.a_2<IFilterCodeCotainer<FreshDetailBean>> filterCodeDispatcherImp) {
        com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/detail?format=json", filterCodeDispatcherImp, request, hashCode());
    }

    /**
     * 返回界面，如果需要开通
     */
    private void produceOpenShopView(View successView) {
        // Shows the open-shop layout and routes its button to the tv_openshop_directly case in
        // onClick.
        View openShopLayout = ViewUtil.findChildView(successView, R.id.fl_freshdetail_openshop);
        TextView openShop = (TextView) ViewUtil.findChildView(successView, R.id.tv_openshop_directly);
        openShopLayout.setVisibility(View.VISIBLE);
        openShop.setOnClickListener(this);
    }

    /*初始化FreshBody*/
    private void initFreshDetail(@NonNull FreshBody freshBody) {
        // Only the connection block depends on the post at present.
        produceConnection(freshBody);
    }

    /**
     * 尾布局
     */
    protected View createListViewFooter() {
        // Looks up the connection views and adds the comment list and its empty placeholder to the
        // footer. It runs from createSuccessView before any data arrives.
        View footerView = View.inflate(getApplicationContext(), R.layout.layout_freshdetail_footer, null);
        fl_freshdetail_connection = ViewUtil.findChildView(footerView, R.id.fl_freshdetail_connection);
        sdv_freshdetail_connection = (SimpleDraweeView) ViewUtil.findChildView(footerView, R.id.sdv_freshdetail_connection);
        tv_freshdetail_connection_title = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_title);
        tv_freshdetail_connection_desc = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_desc);
        tv_freshdetail_connection_price = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_price);
        tv_freshdetail_connection_code = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_code);
        iv_freshdetail_connection_code = (ImageView) ViewUtil.findChildView(footerView, R.id.iv_freshdetail_connection_code);
        tv_freshdetail_connection_time = (TextView) ViewUtil.findChildView(footerView, R.id.tv_freshdetail_connection_time);
        //加载评论控件
        produceCommentListView(footerView);
        return footerView;
    }

    /**
     * 关联文章布局
     *
     * @param freshBody 传递的数据模型
     */
    private void produceConnection(@NonNull FreshBody freshBody) {
        // The block is shown first and hidden again only when the post has neither article nor
        // goods. An article wins over goods, and only the first entry of either list is used.
        fl_freshdetail_connection.setVisibility(View.VISIBLE);
        tv_freshdetail_connection_title.setVisibility(View.VISIBLE);

        tv_freshdetail_connection_title.setText(DVDTextUtils.replaceEmpty(freshBody.relationTypeName, "关联"));
        if (freshBody.article != null && freshBody.article.size() > 0) {
            //价格
            tv_freshdetail_connection_price.setVisibility(View.GONE);
            //二维码
            tv_freshdetail_connection_code.setVisibility(View.GONE);
            //二维码图片
            iv_freshdetail_connection_code.setVisibility(View.GONE);
            tv_freshdetail_connection_time.setVisibility(View.VISIBLE);

            final Article article = freshBody.article.get(0);

            //展示文章时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(article.getDatetime() * 1000L);
            tv_freshdetail_connection_time.setText(format.format(date));

            tv_freshdetail_connection_desc.setText(article.getArticleName());
            FrescoUtil.loadHttpImage(sdv_freshdetail_connection, article.getArticleImage());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a shop base URL the tap does nothing. Otherwise the article's url is
                    // combined with the shop base and opened in IndexDetailActivity under
                    // "cururl".
                    String baseShopUrl = getUserContent().getShopUrl();
                    if (TextUtils.isEmpty(baseShopUrl)) {
                        return;
                    }
                    String shopUrl = UrlUtil.installUrl(baseShopUrl, article.getUrl());
                    //跳转到本地的IndexDetailActivity
                    Intent intent = new Intent(getApplicationContext(), IndexDetailActivity.class);
                    intent.putExtra("cururl", shopUrl);
                    startActivity(intent);
                }
            };
            sdv_freshdetail_connection.setOnClickListener(listener);
            tv_freshdetail_connection_desc.setOnClickListener(listener);
        } else if (freshBody.goods != null && freshBody.goods.size() > 0) {
            //时间
            tv_freshdetail_connection_time.setVisibility(View.GONE);

            //价格
            tv_freshdetail_connection_price.setVisibility(View.VISIBLE);
            //二维码
            tv_freshdetail_connection_code.setVisibility(View.VISIBLE);
            //二维码图片
            iv_freshdetail_connection_code.setVisibility(View.VISIBLE);

            final GoodsBody goodsBody = freshBody.goods.get(0);
            tv_freshdetail_connection_desc.setText(goodsBody.goodsName);
            // The price text is prefixed with ￥; for example, priceDesc "9.90" shows as "￥9.90".
            tv_freshdetail_connection_price.setText("￥" + goodsBody.priceDesc);

            //图标监听
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String baseShopUrl = getUserContent().getShopUrl();
                    if (TextUtils.isEmpty(baseShopUrl)) {
                        return;
                    }
                    // The goods page path is the goods id plus ".html"; for example, goodsId 42
                    // gives "42.html", joined to the shop base URL.
                    String shopUrl = UrlUtil.installUrl(baseShopUrl, goodsBody.goodsId + ".html");
                    //跳转到本地IndexDetailActivity
                    Intent intent = new Intent(getApplicationContext(), IndexDetailActivity.class);
                    intent.putExtra("cururl", shopUrl);
                    startActivity(intent);
                }
            };

            //图标监听
            FrescoUtil.loadHttpImage(sdv_freshdetail_connection, goodsBody.goodsImage);
            sdv_freshdetail_connection.setOnClickListener(listener);

            //文章描述点击
            tv_freshdetail_connection_desc.setOnClickListener(listener);

            //二维码监听
            tv_freshdetail_connection_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QR code screen receives the goods item's qrCode under "url".
                    Intent intent = new Intent(getApplicationContext(), ShowTDCodeActivity.class);
                    intent.putExtra("url", goodsBody.qrCode);
                    startActivity(intent);
                }
            });
        } else {
            // With neither an article nor goods, both the block and its title are hidden.
            fl_freshdetail_connection.setVisibility(View.GONE);
            tv_freshdetail_connection_title.setVisibility(View.GONE);
        }
    }

    /**
     * 设置回复评论
     */
    protected void setReply(@Nullable CommentBody body) {
        // A body without userInfo is stored as null, so requestEditHint can read
        // reply.userInfo.getNickname() whenever reply is set.
        if (body != null) {
            if (body.userInfo == null) {
                body = null;
            }
        }
        this.reply = body;
    }

    /**
     * 获取回复评论
     */
    @Nullable
    protected CommentBody getReply() {
        return this.reply;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the input detector's interceptBackPress returns true, the key is consumed and the
        // activity does not handle it.
        if (emotionInputDetector != null) {
            if (emotionInputDetector.interceptBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void produceCommentView(@NonNull View successView) {
        // The caller already checked login; this method checks again so it can be called on its
        // own.
        if (!needReLogin()) {
            ViewUtil.findChildView(successView, R.id.fl_freshdetail_comment).setVisibility(View.VISIBLE);
            View seafloorV = ViewUtil.findChildView(successView, R.id.fl_community_floor);
            et_community_comment = (EditText) ViewUtil.findChildView(successView, R.id.et_community_comment);
            et_community_comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Emptying the field, including the clear after a send, drops the reply target
                    // and puts back the plain comment hint.
                    if (et_community_comment.length() == 0) {
                        setReply(null);
                        requestEditHint();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
            et_community_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Time of the last accepted IME "next" action, kept per listener for the 500 ms
                // debounce below.
                long lastTime = 0;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    BLog.log("keycode", actionId + "");
                    // The text is read before the delayed 30 ms clear. sendNewComment captures the
                    // reply target first, so the watcher's setReply(null), fired by the clear,
                    // does not affect the comment being sent.
                    if (checkAction(actionId, event)) {
                        sendNewComment(et_community_comment.getText().toString());
                        et_community_comment.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                et_community_comment.setText("");
                            }
                        }, 30);
                        toggleSoftInput();
                        return true;
                    }
                    return false;
                }

                // An enter key down with a KeyEvent counts as a send. Without an event, only
                // IME_ACTION_NEXT counts, and at most once per 500 ms; for example, a second NEXT
                // 300 ms later is ignored but one 600 ms later is accepted. Any other action
                // returns false.
                private boolean checkAction(int actionId, @Nullable KeyEvent event) {
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            return true;
                        }
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastTime) > 500) {
                            lastTime = currentTime;
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Sets the initial hint; with no reply target it asks for a comment on the post.
            requestEditHint();

            /*表情列表*/
            GridView emojiListGridView = (GridView) ViewUtil.findChildView(successView, R.id.gv_community_emoji);
            final IOnPlanktonClickListener clickListener = new IOnPlanktonClickListener() {
                @Override
                public void onPlanktonClick(Plankton plankton) {
                    if (plankton instanceof EmojiPlankton) {
                        // The emoji code is appended to the end of the whole text, not at the
                        // cursor, and the cursor then moves to the end.
                        et_community_comment.setText(et_community_comment.getText() + ((EmojiPlankton) plankton).emojiEncode());
                        et_community_comment.setSelection(et_community_comment.length());
                    }
                }
            };
            final EmojiPlanktonAdapter adapter = new EmojiPlanktonAdapter(this, clickListener);
            emojiListGridView.setAdapter(adapter);

            emojiListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid item clicks go through the same listener as the adapter's own clicks.
                    clickListener.onPlanktonClick(adapter.getListItem(position));
                }
            });

            // Links the emoji button, input field, panel and content area so the detector can
            // switch between the soft keyboard and the emoji panel and handle back presses.
            emotionInputDetector = MyEmotionInputDetector.with(this)
                    .bindISeafloor(new MyEmotionInputDetector.SimpleSeafloor(seafloorV))
                    .bindToButton(successView.findViewById(R.id.fl_community_emoji), R.id.fl_community_emoji)
                    .bindToEditText(et_community_comment)
                    .bindToContent(successView.findViewById(R.id.view_freshdetail_content))
                    .build();
        }
    }

    /**
     * 检测Comment View
     */
    private void invalidateCommentLayout() {
        // The placeholder is shown only when the comment adapter has no items.
        if (commentAdapter.getCount() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 请求设置评论
     */
    private void requestEditHint() {
        CommentBody reply = getReply();
        String hint;
        // With a reply target the hint names that user's nickname; without one it uses the plain
        // comment-on-post hint.
        if (reply == null) {
            hint = getString(R.string.hint_comment_commnews);
        } else {
            hint = String.format(getString(R.string.hint_comment_commuser), reply.userInfo.getNickname());
        }
        if (et_community_comment != null) {
            et_community_comment.setHint(hint);
        }
    }

    /**
     * 加载评论主体布局
     */
    protected void produceCommentListView(@NonNull View successView) {
        // Called with the footer view, so the comment list and placeholder live in the footer of
        // the post list.
        ListView listView = (ListView) ViewUtil.findChildView(successView, R.id.lv_freshdetail_commentlist);
        empty = successView.findViewById(R.id.layout_freshdetail_commentlist_empty);
        empty.setVisibility(View.GONE);
        //未登录时隐藏评论列表
        if (needReLogin()) {
            listView.setVisibility(View.GONE);
        } else {
            //空布局，添加一条评论
            ViewUtil.setChildViewOnClickListener(empty, R.id.tv_comment_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add-comment placeholder opens the soft keyboard, but only after the
                    // views have been created.
                    if (isPostInitView()) {
                        emotionInputDetector.toShowSoftInput();
                    }
                }
            });
            commentAdapter = new FeedDetailCommentAdapter(null, getApplicationContext(), new ClickableItemAdapter.ItemListener() {
                // The current user id, cached on the first item click.
                String userId;

                @Override
                public boolean onItemAppear(ClickableItemAdapter adapter, @NonNull ItemViewHolder baseViewHolder, int position) {
                    // The title row shows the post's comment count; for example, commentNum 12
                    // gives "全部评论共(12条)".
                    TextView textView = (TextView) baseViewHolder.findView(null, R.id.tv_comment_title);
                    FreshBody body = getFreshBody();
                    if (textView != null && body != null) {
                        textView.setText("全部评论共(" + body.commentNum + "条)");
                    }
                    return false;
                }

                @Override
                public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder baseViewHolder, final int position) {
                    final CommentBody commentBody = commentAdapter.getCommentBody(position);

                    if (TextUtils.isEmpty(userId)) {
                        userId = getUserContent().getUserId();
                    }

                    if (commentBody != null) {
                        //如果自身的评论信息
                        if (TextUtils.equals(commentBody.userId, userId)) {
                            BnDialogGenerator.createDefaultDialog(FreshDetailV2Activity.this, "删除评论", null, "取消", "删除", new OnBnDialogViewClickListener() {
                                @Override
                                public boolean onClick(@NonNull View view) {
                                    if (view.getId() == R.id.confirm_tv) {
                                        deleteComment(position);
                                    }
                                    return true;
                                }
                            }).show();
                        } else {
                            setReply(commentAdapter.getCommentBody(position));//设置当前评论
                            requestEditHint();
                            emotionInputDetector.toShowSoftInput();
                        }
                    }
                }

                @Override
                public void onItemChildClicked(View view, ClickableItemAdapter adapter, int position) {
                    // Any child click loads the next page of comments.
                    requestCommentList();
                }
            });
            listView.setAdapter(commentAdapter);
        }
    }

    private void requestCommentList() {
        if (!needReLogin()) {
            // An empty cursor means a first-page request with history left out; otherwise last_id
            // and history "1" ask for the five comments after it.
            final String lastId = this.lastCommentId;
            final boolean history = !TextUtils.isEmpty(lastId);

            b_2<String> body = f.c()
                    .a("news_id", newsId)
                    .a("last_id", lastId)
                    .a("limit", String.valueOf(5))
                    .a("history", history ? String.valueOf(1) : null)
                    .a();
            com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/listComment?format=json", new FilterCodeDispatcherImp<CommentDetailBean>(this, getPage(), CommentDetailBean.class) {
                @Override
                public boolean interceptCorrect(@NonNull IFilterCodeCotainer<CommentDetailBean> cotainer) {
                    // A 0 result without parsed data is turned into -1 with a readable error,
                    // because afterCorrect reads getData() without checks.
                    if (cotainer.resultCode() == 0) {
                        if (cotainer.getParsedBean() == null || cotainer.getParsedBean().getData() == null) {
                            cotainer.setResultCode(-1);
                            cotainer.setError("评论列表获取失败");
                        }
                    }
                    return false;
                }

                @Override
                public void afterCorrect(@NonNull IFilterCodeCotainer<CommentDetailBean> cotainer) {
                    // A non-empty history page is appended to the adapter's existing list in
                    // place; otherwise the new page replaces it. The cursor moves to the page's
                    // last comment, and a page shorter than 5 turns off the end marker; for
                    // example, a page of 3 leaves showEnd false. An empty page keeps the existing
                    // list and also turns the marker off.
                    List<CommentBody> comments = cotainer.getParsedBean().getData().getList();
                    List<CommentBody> existComments = commentAdapter.getList();
                    if (!DVDCollections.isEmpty(comments)) {
                        if (history && !DVDCollections.isEmpty(existComments)) {
                            existComments.addAll(comments);
                        } else {
                            existComments = comments;
                        }
                        final int realSize = comments.size();
                        lastCommentId = comments.get(realSize - 1).commentId;
                        if (realSize < 5) {
                            commentAdapter.setShowEnd(false);
                        }
                    } else if (!DVDCollections.isEmpty(existComments)) {//当评论不存在 直接使用原先的评论
                        commentAdapter.setShowEnd(false);
                    }
                    commentAdapter.setList(existComments);
                    commentAdapter.notifyDataSetChanged();
                    invalidateCommentLayout();
                }
            }, body, hashCode());
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment(int position) {
        // The comment is looked up by its position in the adapter; nothing is sent without a
        // commentId.
        final CommentBody commentBody = commentAdapter.getCommentBody(position);
        if (commentBody != null) {
            if (!TextUtils.isEmpty(commentBody.commentId)) {
                b_2<String> request = f.c()
                        .a("comment_id", commentBody.commentId)
                        .a();
                FilterCodeDispatcherImp<Bean> filterCodeDispatcherImp = new FilterCodeDispatcherImp<Bean>(this, getPage(), Bean.class) {
                    @Override
                    public void afterCorrect(IFilterCodeCotainer<Bean> cotainer) {
                        // On a correct result the post's comment count drops by one, and that same
                        // comment object is removed from the adapter's list without reloading.
                        FreshBody freshBody = getFreshBody();
                        if (freshBody != null) {
                            freshBody.commentNum--;
                        }
                        List<CommentBody> list = commentAdapter.getList();
                        if (list != null && list.size() > 0) {
                            list.remove(commentBody);
                        }
                        commentAdapter.notifyDataSetChanged();
                        invalidateCommentLayout();
                    }
                };
                getPage().showLoading();
                com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/deleteComment?format=json", filterCodeDispatcherImp, request, hashCode());
            }
        }
    }

    /**
     * 发送新建文章评论
     */
    private void sendNewComment(final String comment) {
        // The reply target is captured now, so later changes to it do not alter this send. A reply
        // sends the parent's comment_id; a top-level comment sends news_id.
        final CommentBody reply = getReply();
        final FreshBody freshBody = getFreshBody();
        if (freshBody != null) {
            b_2.a_2<String> builder = f.c();
            if (reply != null) {
                //回复评论
                builder.a("comment_id", reply.commentId);
            } else {
                //评论文章
                builder.a("news_id", freshBody.newsId);
            }
            builder.a("content", comment);
            b_2<String> request = builder.a();
            FilterCodeDispatcherImp<Bean> filterCodeDispatcherImp = new FilterCodeDispatcherImp<Bean>(this, getPage(), Bean.class) {
                // Filled from data.value by the custom container in newObject, and used as the new
                // comment's id.
                public String value;//评论Id

                @Override
                public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> cotainer) {
                    // A 0 result without a returned comment id is treated as a failure with the
                    // message "评论失败".
                    if (cotainer.resultCode() == 0 && TextUtils.isEmpty(value)) {
                        cotainer.setResultCode(-1);
                        cotainer.setError("评论失败");
                    }
                    return false;
                }

                @Override
                public void afterCorrect(IFilterCodeCotainer<Bean> cotainer) {
                    //用户信息
                    UserContent userContent = getUserContent();
                    // Builds the new comment locally from the reply target, the current user and
                    // the post, instead of reloading the list; cTime is in seconds.
                    CommentBody commentBody = new CommentBody();
                    if (reply != null) {
                        commentBody.replyId = reply.commentId;
                        commentBody.replyUserInfo = reply.userInfo;
                    }
                    commentBody.content = comment;
                    commentBody.newsId = freshBody.newsId;
                    commentBody.userInfo = userContent.getUserInformation();
                    commentBody.newsImages = freshBody.images;
                    commentBody.commentId = value;
                    commentBody.userId = userContent.getUserId();
                    commentBody.cTime = System.currentTimeMillis() / 1000L;

                    //帖子评论数+1
                    freshBody.commentNum++;

                    //处理View
                    List<CommentBody> list = commentAdapter.getList();
                    // A null or empty list is replaced by a new one. The new comment goes to the
                    // top, and a list of just one item turns the end marker off.
                    if (list == null || list.size() == 0) {
                        list = new ArrayList<>();
                    }
                    list.add(0, commentBody);
                    if (list.size() < 2) {
                        commentAdapter.setShowEnd(false);
                    }
                    commentAdapter.setList(list);
                    commentAdapter.notifyDataSetChanged();

                    invalidateCommentLayout();

                    //重置回复对象
                    setReply(null);

                    requestEditHint();
                }

                @NonNull
                @Override
                public IFilterCodeCotainer<Bean> newObject(String response) {
                    return new FilterCodeCotainer<Bean>(response, Bean.class) {
                        @Override
                        protected void tryGetMessage(int resultCode, @NonNull JSONObject jsonObject) {
                            try {
                                Object obj = jsonObject.get("data");
                                if (obj instanceof JSONObject) {
                                    JSONObject data = (JSONObject) obj;
                                    String commentId = data.getString("value");
                                    value = commentId;
                                }
                            } catch (Exception e) {
                                BLog.error(e.getMessage());
                            }
                            super.tryGetMessage(resultCode, jsonObject);
                        }
                    };
                }
            };
            getPage().showLoading();
            com.lanvovio.templibrary.c.a_2.a("http://app.shop.example/api/fresh/comment?format=json", filterCodeDispatcherImp, request, hashCode());
        }
    }
}
