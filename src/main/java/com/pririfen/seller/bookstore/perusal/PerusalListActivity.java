/*
 * Shows a paged vertical list of audio items for the album and music ids passed in the intent.
 * Each page is fetched asynchronously and appended to the shared items list that the adapter
 * renders. loadPage is the only method that requests a page; it carries the paging cursor (sort,
 * sortNo) and the token values from each response into the next request. Row callbacks from the
 * adapter send reports, thumb-ups and shares through shareAndThumbAndDeleteComment. EventBus
 * subscriptions keep play state and counts in step with other screens, and a change of visitor
 * status clears the list and restarts paging from the first page.
 */
package com.pririfen.seller.bookstore.perusal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.ListenNumChangeEvent;
import com.pririfen.seller.bookstore.bean.PerusalDetailEvent;
import com.pririfen.seller.bookstore.bean.PerusalListData;
import com.pririfen.seller.bookstore.bean.PerusalListDataBean;
import com.pririfen.seller.bookstore.bean.PerusalListDataListBean;
import com.pririfen.seller.bookstore.bean.PerusalListSend;
import com.pririfen.seller.bookstore.bean.ShareInfoBean;
import com.pririfen.seller.bookstore.view.MyLinearLayoutManager;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.bookstore.ThumbUpSend;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialogWrapper;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerusalListActivity extends BaseActivity {
    public static final String TAG = "PerusalActivity";
    public static final String ALBUM_ID = "album_id";
    public static final String MUSIC_ID = "music_id";
    public static final String XMLY_TOKEN = "xmly_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String PLAY_MUSIC_PATH = "/mg/content/music/click";
    public static final String SHARE_UP_PATH = "/mg/content/music/onSub";
    public static final String THUMB_UP_PATH = "/mg/content/prime/praise";
    /**
     * Error code that the failure callback of shareAndThumbAndDeleteComment treats as an earlier
     * thumb-up, so the row is still marked as favored.
     */
    public static final int HAS_PRAISED = 401;
    public static final String HAS_THUMB_UP = "1";
    /**
     * Value of hasMore that makes loadPage return at once and makes the list-end footer visible.
     */
    public static final String HAS_NO_MORE_DATA = "0";
    private String albumId = "";
    /**
     * "0" means no page has been loaded yet. It is sent as-is on the first request and switched to
     * "-1" after the first non-empty page. While it is still "0", failures show the full error
     * page instead of only a toast.
     */
    private String sort = "0";
    /**
     * Paging cursor: the min sort number of the last loaded page, sent with the next request;
     * empty before the first page.
     */
    private String sortNo = "";
    private String musicId = "";
    /**
     * Start from the intent extras and are replaced by the token values of any response that
     * carries them.
     */
    private String xmlyToken = "";
    private String expiresIn = "";
    /**
     * Null until the first response; null does not equal HAS_NO_MORE_DATA, so loading is allowed.
     */
    private String hasMore;
    private FrameLayout listEndView;

    /**
     * Cleared while a request is in flight so repeated scroll events do not send duplicate page
     * requests; set back on both success and failure.
     */
    private boolean canLoadMore = true;
    private PerusalListAdapter adapter;
    private View networkErrorPage;
    private FamiliarRecyclerView recyclerView;
    private TextView errorTitle;
    private TextView errorMessage;
    private MyLinearLayoutManager layoutManager;
    private LoadingDialogWrapper loading;
    /**
     * The same list instance is handed to the adapter and is only changed in place, so each change
     * must be followed by a notify on the adapter.
     */
    private List<PerusalListDataListBean> items = new ArrayList<>();
    /**
     * Page-level share data from the latest successful page; while it is null the toolbar share
     * button only shows a toast.
     */
    private ShareInfoBean shareInfo;

    private void loadPage() {
        // Runs before the guards, so a tap on the error page hides it even when a request is
        // already running or no more data remains.
        networkErrorPage.setVisibility(View.GONE);
        if (!canLoadMore) {
            return;
        }
        if (HAS_NO_MORE_DATA.equals(hasMore)) {
            return;
        }
        loading.show();
        // Cleared before sending, so scroll callbacks that arrive before the response cannot start
        // a second request.
        canLoadMore = false;
        PerusalListSend portal = new PerusalListSend("/mg/content/prime/list");
        portal.setAlbumId(albumId);
        portal.setSort(sort);
        portal.setSortNo(sortNo);
        portal.setMusicId(musicId);
        portal.setAccess_token(xmlyToken);
        portal.setExpires_in(expiresIn);
        ApiHttpManager.sendAsync(portal, PerusalListDataBean.class, new ApiHttpManager.ApiCallback<PerusalListDataBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                loading.dismiss();
                // Only a failure on the first page replaces the screen with the error page; later
                // failures leave the loaded rows visible and only toast.
                if ("0".equals(sort)) {
                    networkErrorPage.setVisibility(View.VISIBLE);
                    showError(response.getCode(), ApiErrorHelper.getErrorMessage(response));
                }
                canLoadMore = true;
                // Uses the server message when the response has data; otherwise it falls back to a
                // generic network message.
                ToastUtils.showShort(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : "请求失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(PerusalListDataBean response) {
                loading.dismiss();
                if (response.getCode() == 0) {
                    hideNetworkError();
                    // A zero code without data is routed through onFailure, so it gets the same
                    // error page or toast as a transport failure.
                    if (response.getData() == null) {
                        onFailure(response);
                        return;
                    }
                    // Read before the row list is checked, so the footer appears even when the
                    // last page also carries rows.
                    hasMore = response.getData().getHasMore();
                    if (HAS_NO_MORE_DATA.equals(hasMore)) {
                        listEndView.setVisibility(View.VISIBLE);
                    }
                    shareInfo = response.getData().getShareInfo();
                    // An empty row list counts as a failure, so an album with no rows shows the
                    // error page on first load.
                    if (response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                        PerusalListData data = response.getData();
                        List<PerusalListDataListBean> dataList = data.getDataList();
                        items.addAll(dataList);
                        // Saved as the cursor for the next request. For example, the first request
                        // sends sort "0" with an empty sortNo; the next one sends "-1" with this
                        // value.
                        sortNo = data.getMinSortNo();
                        // Only the first page plays the entry animation (which also notifies the
                        // adapter); later pages just refresh the list.
                        if ("0".equals(sort)) {
                            sort = "-1";
                            playListAnimation(recyclerView);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        if (data.getXmlyToken() != null) {
                            xmlyToken = data.getXmlyToken().getXmlyToken();
                            expiresIn = data.getXmlyToken().getExpires_in();
                        }

                    } else {
                        onFailure(response);
                    }
                } else {
                    onFailure(response);
                }
                // Reopens loading on every success path; onFailure also sets it, so the request
                // gate is always released.
                canLoadMore = true;
            }
        });
    }

    /**
     * Returns paging to the first-page state. The album and music ids are taken again from the
     * intent, so a reload after this sends the same ids.
     */
    private void resetPaging() {
        sort = "0";
        albumId = getIntent().getStringExtra(ALBUM_ID);
        musicId = getIntent().getStringExtra(MUSIC_ID);
        sortNo = "";
        xmlyToken = "";
        expiresIn = "";
        // Unlike getExtras, the token and expiry are cleared rather than read again from the
        // intent, and hasMore goes back to null so the no-more-data guard in loadPage stops
        // blocking.
        hasMore = null;
    }

    /**
     * The adapter is notified before the animation is scheduled, so the freshly bound children are
     * the ones that animate in.
     */
    private void playListAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_book_store_index);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Posts the listened counts of at most the first three rows, keyed by music id. With 5 rows, i
     * runs 0 to 2; with 2 rows, it runs 0 to 1; with no rows, an empty map is posted. A null row
     * among them ends the method before anything is posted.
     */
    private void notifyListenNumChanged() {
        {
            ListenNumChangeEvent event = new ListenNumChangeEvent();
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < (items.size() > 3 ? 3 : items.size()); i++) {
                if (items.get(i) == null) {
                    return;
                }
                map.put(items.get(i).getMusicId(), items.get(i).getListenedNum());
            }
            event.setMap(map);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Must run before loadPage, which uses the loading dialog, error page, footer, adapter and
     * recycler view created here.
     */
    private void initView() {
        StatusBarUtil.setStatusBarColor(getWindow(), Color.WHITE, true);
        loading = new LoadingDialogWrapper(this);
        //刷新页面
        networkErrorPage = findViewById(R.id.il_no_network_page);
        errorTitle = networkErrorPage.findViewById(R.id.tv_material_status_error_title);
        errorMessage = (TextView) networkErrorPage.findViewById(R.id.tv_material_status_error_msg);
        // Tapping the error page retries the same request with the current cursor.
        networkErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_perusal_list_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Shares the page-level info kept from the last successful page, not a single
                    // row's info.
                    if (shareInfo != null) {
                        String jumpUrl = shareInfo.getLink();
                        String shareTitle = shareInfo.getTitle();
                        String imgUrl = shareInfo.getImgUrl();
                        ShareData data = ShareDataFactory.createShareData(shareTitle, shareInfo.getDesc(), imgUrl, jumpUrl);
                        SharePanel panel = new SharePanel(PerusalListActivity.this, data, false);
                        panel.onShareResult(new ShareCallback());
                        panel.startShareActivity();
                    } else {
                        ToastUtils.showShort("没有分享数据，请检查网络后重试");
                    }
                }
            }
        });
        // The adapter reads items directly, which is why all later changes to items are followed
        // by notifyDataSetChanged.
        adapter = new PerusalListAdapter(PerusalListActivity.this, items);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.rv_perusal_list);
        layoutManager = new MyLinearLayoutManager(PerusalListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int toTalItemCount = layoutManager.getItemCount();
                int i = 0;
                // With any other layout manager, i stays 0, which never exceeds the threshold, so
                // scrolling then never loads.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    i = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (i == -1) {
                        i = linearLayoutManager.findLastVisibleItemPosition();
                    }
                }
                if (i > toTalItemCount - toTalItemCount / 3) {
                    loadPage();
                }
            }
        });
        View footerView = LayoutInflater.from(PerusalListActivity.this).inflate(R.layout.layout_course_index_footer, null);
        //隐藏上拉加载
        View moreView = footerView.findViewById(R.id.fl_course_index_loading_more);
        // The loading-more indicator is never shown; only the list-end view is revealed later by
        // loadPage when hasMore is "0".
        moreView.setVisibility(View.INVISIBLE);
        listEndView = footerView.findViewById(R.id.fl_course_index_list_end);
        listEndView.setVisibility(View.INVISIBLE);
        TextView endView = listEndView.findViewById(R.id.tv_end);
        endView.setText("已经全部加载完成");
        recyclerView.addFooterView(footerView);
        adapter.setItemListener(new PerusalListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Runs the row's command with its position in the extras only when the command
                // exists and checkAppUpdate(false) returns true. The click report after it is sent
                // in every case, with position -1, so its success callback leaves the rows
                // unchanged.
                FeedItemCommand command = items.get(position).getCommand();
                DVDCommand portal = DVDCommandFactory.createCommand(PerusalListActivity.this, command.getContent());
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                if (portal != null && portal.checkAppUpdate(false)) {
                    portal.addExtras(bundle);
                    portal.executeCommand();
                }
                shareAndThumbAndDeleteComment(items.get(position).getAlbumId(), items.get(position).getMusicId(), PLAY_MUSIC_PATH, -1);
            }

            @Override
            public void onThumbUp(ILImageView image, final TextView textView, final int position) {
                // Logged-out users are sent to login without sending anything. An already favored
                // row only gets a toast. Otherwise the real position is passed, so a successful
                // response marks the row and adds one to its favor count.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(PerusalListActivity.this, DVDLoginActivity.class);
                    loginIntent.putExtra("extra_fragment", "login");
                    startActivity(loginIntent);
                } else {
                    if (items != null) {
                        if (TextUtils.equals(items.get(position).getIsFavored(), HAS_THUMB_UP)) {
                            ToastUtils.showShort("已经点过赞了哟");
                            return;
                        }
                        shareAndThumbAndDeleteComment(items.get(position).getAlbumId(), items.get(position).getMusicId(), THUMB_UP_PATH, position);
                    }
                }
            }

            @Override
            public void onCommentClick(TextView textView, int position) {
                // Passes the row position to the detail screen so its PerusalDetailEvent can later
                // name the row to update in onStatusChanged; the click is also reported, with
                // position -1.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(PerusalListActivity.this, DVDLoginActivity.class);
                    loginIntent.putExtra("extra_fragment", "login");
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(PerusalListActivity.this, PerusalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("album_id", items.get(position).getAlbumId());
                    bundle.putString("sort_no", items.get(position).getSortNo());
                    bundle.putString("need_scroll", "need_scroll");
                    bundle.putString("musicId", items.get(position).getMusicId());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    shareAndThumbAndDeleteComment(items.get(position).getAlbumId(), items.get(position).getMusicId(), PLAY_MUSIC_PATH, -1);
                }
            }

            @Override
            public void onShareClick(TextView textView, final int position) {
                //分享文章时候的操作
                if (items.get(position).getShareInfo() != null) {
                    ShareInfoBean shareInfo = items.get(position).getShareInfo();
                    SharePanel panel = new SharePanel(PerusalListActivity.this, ShareDataFactory.createShareData(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getImgUrl(), shareInfo.getLink()), false);
                    panel.onShareResult(new ShareCallback());
                    panel.startShareActivity();
                }
                // The count is raised locally from the visible text, whether or not a panel opened
                // or the share finished. For example, "12" becomes "13" in both the row and the
                // view; text that does not parse leaves both untouched.
                int t = StringUtilsKt.parseIntOrDefault(textView.getText().toString().trim(), -1);
                if (t != -1) {
                    items.get(position).setShareNum(String.valueOf(t + 1));
                    textView.setText(String.valueOf(t + 1));
                }
                shareAndThumbAndDeleteComment(items.get(position).getAlbumId(), items.get(position).getMusicId(), SHARE_UP_PATH, -1);

            }
        });

    }

    /**
     * Besides hiding the page, it resets the title to the no-network text and clears the message,
     * so a later showError starts from a clean state.
     */
    private void hideNetworkError() {
        networkErrorPage.setVisibility(View.GONE);
        errorTitle.setText(R.string.no_network_error);
        errorMessage.setText("");
    }

    /**
     * When the error page is visible, it is filled in. Without an active network, only the
     * no-network title is shown. Otherwise the server message is shown with the code appended: for
     * example, message "Timeout" with code 500 gives "Timeout(500)", and an empty message uses the
     * formatted code-only resource. When the page is not visible, the same text goes to a long
     * toast instead.
     */
    private void showError(int statusCode, String errorMessage) {
        if (networkErrorPage != null && networkErrorPage.getVisibility() == View.VISIBLE) {
            if (!NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
                this.errorTitle.setText(R.string.no_network_error);
                this.errorMessage.setText(null);
            } else {
                String message;
                if (TextUtils.isEmpty(errorMessage)) {
                    message = ResourceUtils.getFormattedString(R.string.api_error_message_with_code, Integer.valueOf(statusCode));
                } else {
                    message = errorMessage + "(" + statusCode + ")";
                }
                this.errorTitle.setText(R.string.default_error);
                this.errorMessage.setText(message);
            }
        } else {
            ToastUtils.showLong(TextUtils.isEmpty(errorMessage) ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, Integer.valueOf(statusCode)) : errorMessage + "(" + statusCode + ")");
        }
    }

    /**
     * A missing extra yields null and replaces the empty-string default of that field.
     */
    public void getExtras() {
        Intent intent = getIntent();
        this.albumId = intent.getStringExtra(ALBUM_ID);
        this.musicId = intent.getStringExtra(MUSIC_ID);
        this.xmlyToken = intent.getStringExtra(XMLY_TOKEN);
        this.expiresIn = intent.getStringExtra(EXPIRES_IN);
    }

    /**
     * The order matters: extras are read before initView and loadPage, which send them; views are
     * built before hideNetworkError and loadPage touch them. The isRegistered check keeps a second
     * registration from being attempted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perusal_list_layout);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getExtras();
        initView();
        hideNetworkError();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notifyListenNumChanged();
        adapter.unregisterPlayerListener();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatusChange(AudioPlayerEvent playerEvent) {
        if (items == null || items.size() == 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        // Caps the window at the last row. For example, with first = 4 and 20 rows, rows 4 to 14
        // are checked; with 8 rows, rows 4 to 7 are checked.
        int last = first + 10 > items.size() - 1 ? items.size() - 1 : first + 10;
        for (int i = first; i <= last; i++) {
            if (items.get(i) == null) {
                continue;
            }
            if (TextUtils.isEmpty(items.get(i).getMusicId())) {
                continue;
            }
            if (TextUtils.equals(items.get(i).getMusicId(), playerEvent.getMusicId())) {
                // 状态 2 表示正在播放
                if (playerEvent.getPlayStatus() == 2) {
                    items.get(i).setPlaying(true);
                } else {
                    items.get(i).setPlaying(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(PerusalDetailEvent event) {
        int position = event.getPosition();
        if (position > items.size() - 1) {
            return;
        }
        // 0 点赞，1 分享，2 发表评论，3 删除评论
        switch (event.getType()) {
            case 0:
                // The row is marked favored even when its count text does not parse; the count
                // itself changes only when it parses.
                int f = StringUtilsKt.parseIntOrDefault(items.get(position).getFavorNum(), -1);
                if (f != -1) {
                    items.get(position).setFavorNum(String.valueOf(f + 1));
                }
                items.get(position).setIsFavored(HAS_THUMB_UP);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                int c = StringUtilsKt.parseIntOrDefault(items.get(position).getCommentNum(), -1);
                if (c != -1) {
                    items.get(position).setCommentNum(String.valueOf(c + 1));
                    adapter.notifyDataSetChanged();
                }
                break;
            // Deleting a comment lowers the count by one; like the other cases, the list is
            // refreshed only when the count parsed.
            case 3:
                int d = StringUtilsKt.parseIntOrDefault(items.get(position).getCommentNum(), -1);
                if (d != -1) {
                    items.get(position).setCommentNum(String.valueOf(d - 1));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                int s = StringUtilsKt.parseIntOrDefault(items.get(position).getShareNum(), -1);
                if (s != -1) {
                    items.get(position).setShareNum(String.valueOf(s + 1));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent accountDataChangedEvent) {
        if (accountDataChangedEvent.hasChangedKey("key_visitor_status")) {
            items.clear();
            adapter.notifyDataSetChanged();
            resetPaging();
            loadPage();
        }
    }


    /**
     * Sends album and music ids to the given path. Only a thumb-up with a real row position
     * changes the list on success; a non-zero code on that path is passed on to onFailure. Calls
     * with position -1 are reports whose success is ignored.
     */
    public void shareAndThumbAndDeleteComment(String albumId, String musicId, final String url, final int position) {
        final ThumbUpSend send = new ThumbUpSend(url);
        send.setAlbumId(albumId);
        send.setMusicId(musicId);
        ApiHttpManager.sendAsync(send, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(final FinalApiResponse data) {
                if (url.equals(THUMB_UP_PATH) && position != -1) {
                    if (data.getCode() == 0) {
                        items.get(position).setIsFavored(HAS_THUMB_UP);
                        int fn = StringUtilsKt.parseIntOrDefault(items.get(position).getFavorNum(), -1);
                        if (fn != -1) {
                            items.get(position).setFavorNum(String.valueOf(fn + 1));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        onFailure(data);
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse error) {
                if (error.getCode() == HAS_PRAISED) { //兼容重复点赞问题
                    items.get(position).setIsFavored(HAS_THUMB_UP);
                    adapter.notifyDataSetChanged();
                }
                // The toast is shown for every failure, including click and share reports sent in
                // the background.
                ToastUtils.showShort(error.getData() != null ? ApiErrorHelper.getErrorMessage(error) : ResourceUtils.getString(R.string.course_load_more_no_net));
            }
        });
    }

}
