/*
 * Drives the first home-feed page. It fetches the first screen from the server, and on load-more a
 * second screen, into a FeedDataManager, and a RecyclerFeedManager renders them and reports
 * pull-to-refresh and load-more. After each load it records where the limited-time row (template
 * bd_ts_0) and the tt_com_1 row sit. Clicking a child of the limited-time row swaps in that slot's
 * goods list, from a per-id cache or the network, then scrolls below the row. A Handler on the
 * constructing thread's Looper reloads the first screen 5 seconds after construction, then about
 * 20 seconds after each stored future start time.
 */
package com.pririfen.seller.index.Fragment.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.RobBuySend;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexSend;
import com.pririfen.seller.index.FeedDataManager;
import com.pririfen.seller.index.RecyclerFeedManager;
import com.pririfen.seller.index.model.MenuItemPogo;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.template.model.IndexFeedItemBeanPOJO;
import com.pririfen.seller.template.view.BdTs0ChildFeedView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页第一页
 */
public class FirstPage implements PageContainer, RecyclerFeedManager.ModeChildClickInterface,BdTs0ChildFeedView.BdTs0ChildClickInterface {

    /**
     * Public so callers can reach the list view; it reads back through the same mDataManager
     * passed in here.
     */
    public final RecyclerFeedManager mFeedManager; //feedManager
    private final FeedDataManager mDataManager; //数据管理层
    private final MenuItemPogo mMenuItemPogo; //menu信息
    private Context mContext;
    /**
     * Cleared inside requestIndexEntire, so onBindContainer starts a load only if no refresh,
     * whether pull or timer, has run yet.
     */
    private boolean firstRequest = true;
    public CheckSuspendBar checkSuspendBar;
    public FirstPage(Context context, MenuItemPogo item) {
        this.mContext = context;
        this.mMenuItemPogo = item;
        mDataManager = new FeedDataManager(context, String.valueOf(item.getId()));
        mFeedManager = new RecyclerFeedManager(context, mDataManager);
        mFeedManager.setModeChildClickInterface(this);
        // Once local data is ready, the list is redrawn and message 1 recomputes the row positions
        // on the handler's thread.
        mDataManager.setLocalDataListener(new FeedDataManager.onLocalDataInitListener() {
            @Override
            public void onInitComplete() {
                mFeedManager.refreshFeedViewsOnUiComplete();
                // handler is declared further down, but instance field initializers run before the
                // constructor body, so it is already set here and at the timer below.
                handler.sendEmptyMessage(1);
            }
        });
        // The plain and the ratio-triggered load-more both fetch the same second screen.
        mFeedManager.setListener(new RecyclerFeedManager.Listener() {
            @Override
            public void onRefresh() {
                requestIndexEntire();
            }

            @Override
            public void onLoadMore() {
                requestIndexEntireGuess();
            }

            @Override
            public void onRatioLoadMore() {
                requestIndexEntireGuess();
            }
        });
        // Starts the refresh timer: in 5 seconds message 2 reloads the first screen and schedules
        // the next runs.
        handler.sendEmptyMessageDelayed(2, 5000);
    }


    public  int topIndex = 0;
    /**
     * Positions in the feed list of the last tt_com_1 row and the last bd_ts_0 row, or -1 when the
     * row is absent.
     */
    public int guessLikeIndex = -1;
    public int limiteTiemIndex = -1;
    /**
     * Scans the feed list and, when several rows match, keeps the last match. Example: bd_ts_0 at
     * 2 and tt_com_1 at 5 give limiteTiemIndex 2 and guessLikeIndex 5, and a list with neither
     * gives -1 for both. A null or empty list leaves both indices at their previous values.
     */
    public  void getSuspendDoit() {
        //判断有没有悬浮条数据
        List<FeedItemContentPOJO> list = null;
        if(mFeedManager != null && mFeedManager.mDataManager != null){
            list = mFeedManager.mDataManager.getFeedList();
        }
        if (!DVDCollections.isEmpty(list)) {
            boolean hasBdTs0View = false;//有没有秒杀界面
            boolean hasTglView = false;
            for (int i = 0; i < list.size(); i++) {
                FeedItemContentPOJO feeditemcontentpojo = list.get(i);
                if (!TextUtils.isEmpty(feeditemcontentpojo.getBodyTplId())) {
                    if (TextUtils.equals(feeditemcontentpojo.getBodyTplId(), "bd_ts_0")) {
                        limiteTiemIndex = i;
                        hasBdTs0View = true;
                    }
                    if(TextUtils.equals(feeditemcontentpojo.getBodyTplId(),"tt_com_1")){
                        guessLikeIndex = i;
                        hasTglView = true;
                    }
                }else{
                    // Without a body template id, only the title template id is checked, and only
                    // for tt_com_1.
                    if(feeditemcontentpojo.getTitle() != null){
                        if(!TextUtils.isEmpty(feeditemcontentpojo.getTitle().getTplId())){
                            if(TextUtils.equals(feeditemcontentpojo.getTitle().getTplId(),"tt_com_1")){
                                guessLikeIndex = i;
                                hasTglView = true;
                            }
                        }
                    }

                }
            }
           // Reset after the scan, so an index from an earlier list does not outlive its row.
           if(!hasTglView){
               guessLikeIndex = -1;
           }
            if(!hasBdTs0View){
                limiteTiemIndex = -1;
            }
        }
    }

    @Override
    public View getView() {
        return mFeedManager.getContentView();
    }

    @Override
    public MenuItemPogo getMenuItemPogo() {
        return mMenuItemPogo;
    }

    @Override
    public void onBindContainer() {
        // refreshFeedViews(true) first draws whatever data is already held, then the first screen
        // is requested.
        if (firstRequest) {
            // 首次检测 数据情况
            mFeedManager.refreshFeedViews(true);
            requestIndexEntire();

        }
    }
    /**
     * Public reload of the first screen; it also clears firstRequest.
     */
    public void  refreshHomeData(){
        requestIndexEntire();
    }

    //请求首屏数据
    private void requestIndexEntire() {
        firstRequest = false;
        String data_version;//数据版本号

        IndexSend send = new IndexSend("/mg/sale/index/getPageFirst");
        send.setMenuId(mMenuItemPogo.getId());
        data_version = mDataManager.getDataVersion();


        // An empty stored version is sent as "0"; otherwise the stored version is sent.
        if (TextUtils.isEmpty(data_version)) { //获取版本号为空
            data_version = "0";
            send.setData_version(data_version);
        } else {
            data_version = mDataManager.getDataVersion();
            send.setData_version(data_version);
        }

        HttpApiManager.sendPostRequest(send, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener<IndexFeedItemBean>() {
            @Override
            public void onApiRequestSuccess(IndexFeedItemBean response) {
                if (response.getCode() == 0) {
                    // The rob-buy cache is cleared on every code 0 reply, even one without data,
                    // so later child clicks fetch fresh slot lists.
                    mDataManager.clearRobBuyData();
                    IndexFeedItemBeanPOJO pojo = IndexFeedItemBeanPOJO.convertFrom(response);
                    if (pojo == null || null == pojo.getData()) {//无数据
                        // With no data, a loaded second screen is dropped and the list redrawn;
                        // with no second screen nothing is redrawn.
                        if(mDataManager.getSecondFeedList() != null){
                            mDataManager.setSecondPageData(null);
                            mFeedManager.refreshFeedViewsOnUiComplete();
                        }
                    } else {//有数据
                        // Order matters: the data is stored before the redraw, and the row
                        // positions are recomputed against the new list last.
                        mDataManager.setFeedItemData(pojo.getData());
                        mDataManager.setSaleCanScroll();
                        mFeedManager.refreshFeedViewsOnUiComplete();
                        mDataManager.saveStartTime(pojo.getData());//获取各个时间段秒杀开始时间
                        getSuspendDoit();//重新检测分类栏位置
                    }
                    // Load-more state resets only on code 0; completeRefresh runs for every reply,
                    // including a non-zero code.
                    mFeedManager.resetLoadMoreStatus();
                }
                mFeedManager.completeRefresh();
            }

            @Override
            public void onApiRequestFailed(ApiResponse data) {
                // The message is the code formatted into api_error_message_with_code when there is
                // no payload, and the payload's own message otherwise. A null response gives -1
                // with default_error.
                mFeedManager.completeRefresh();
                if (data != null) {
                    String message;
                    if (null == data.getData()) {
                        message = ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, data.getCode());
                    } else {
                        // The cast assumes that any payload on failure is an ApiResponseMsgData.
                        message = ((ApiResponseMsgData) data.getData()).getMsg();
                    }
                    mFeedManager.onReceivedErrorMsg(data.getCode(), message);
                } else {
                    mFeedManager.onReceivedErrorMsg(-1, ResourcesUtil.getString(R.string.default_error));
                }
            }
        });

    }

    //请求二屏-猜你喜欢的数据
    private void requestIndexEntireGuess() {
        IndexSend send = new IndexSend("/mg/sale/index/getPageSecond");
        send.setMenuId(mMenuItemPogo.getId());
        // Unlike the first screen, the second screen is always requested with version 0.
        send.setData_version(String.valueOf(0));//版本号固定为0
        HttpApiManager.sendPostRequest(send, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener<IndexFeedItemBean>() {
            @Override
            public void onApiRequestSuccess(IndexFeedItemBean response) {
                // On code 0, even empty data replaces the second screen, and disableLoadMore(true)
                // follows the load-more completion.
                if (response.getCode() == 0) {
                    IndexFeedItemBeanPOJO pojo = IndexFeedItemBeanPOJO.convertFrom(response);
                    if (pojo == null || null == pojo.getData()) {
                        mDataManager.setSecondPageData(null);
                    } else {
                        mDataManager.setSecondPageData(pojo.getData());
                    }
                    mFeedManager.refreshFeedViews(false);
                    mFeedManager.completeLoadMore();
                    mFeedManager.disableLoadMore(true);
                } else {
                    // On a non-zero code, an already loaded second screen is redrawn just as on
                    // success; only without one is the load-more error shown and
                    // disableLoadMore(false) passed.
                    if (mDataManager.getSecondFeedList() != null) {
                        mFeedManager.refreshFeedViews(false);
                        mFeedManager.completeLoadMore();
                        mFeedManager.disableLoadMore(true);
                    } else {
                        mFeedManager.onReceivedLoadMoreError();
                        mFeedManager.disableLoadMore(false);
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse data) {
                // A failed request takes the same two branches as a non-zero code.
                if (mDataManager.getSecondFeedList() != null) {
                    mFeedManager.refreshFeedViews(false);
                    mFeedManager.completeLoadMore();
                    mFeedManager.disableLoadMore(true);
                } else {
                    mFeedManager.onReceivedLoadMoreError();
                    mFeedManager.disableLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onModeChildClick(FeedItemBodyChildDataPOJO dataPOJO) {
            // The callback runs first, then the list scrolls to the row after the limited-time
            // row; with limiteTiemIndex -1 that is position 0.
            if(checkSuspendBar != null){
                checkSuspendBar.checkSuspendBar();
            }
            mFeedManager.scrollByPosition(limiteTiemIndex + 1);


        // Puts the clicked child into the limited-time row's data list, in place of the entry with
        // the same timeshopActId, before the goods list loads.
        updataTabBar(dataPOJO);//同步顶部的tabBar
       final  String timeshopId = dataPOJO.getTimeshopActId();//秒杀商品ID
       // Without an activity id nothing can be fetched, so only a toast shows.
       if(TextUtils.isEmpty(timeshopId)){
           DVDToastUtil.toastShort("数据有误");
       }else{
           // Cached JSON for this id is used when it parses to non-null data, and then no request
           // is sent.
           final  String saveData = mDataManager.getRobBuyData(timeshopId);
           if(!TextUtils.isEmpty(saveData)){
               IndexFeedItemBeanPOJO pojo = new Gson().fromJson(saveData, IndexFeedItemBeanPOJO.class);
               if(pojo != null && pojo.getData() != null){
                   refreshRobBuyData(pojo);
                   return;
               }
           }
           RobBuySend robBuySend = new RobBuySend("/mg/sale/index/getTimeshop");
           robBuySend.setTimeshopActId(timeshopId);
           HttpApiManager.sendPostRequest(robBuySend, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener<IndexFeedItemBean>() {
               @Override
               public void onApiRequestSuccess(IndexFeedItemBean response) {
                   if(response.getCode() == 0){
                       IndexFeedItemBeanPOJO pojo = IndexFeedItemBeanPOJO.convertFrom(response);
                       if(pojo != null && pojo.getData() != null){
                           //获取数据成功
                           //保存数据
                           mDataManager.saveRobBuyData(timeshopId,SingleGson.getGson().toJson(pojo));
                           refreshRobBuyData(pojo);
                       }
                   }
                   // Runs for every reply code; the list changes only on code 0 with data.
                   mFeedManager.completeRefresh();
               }

               @Override
               public void onApiRequestFailed(ApiResponse data) {
                   mFeedManager.completeRefresh();
                   if (data != null) {
                       String message;
                       if (null == data.getData()) {
                           message = ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, data.getCode());
                       } else {
                           message = ((ApiResponseMsgData) data.getData()).getMsg();
                       }
                       mFeedManager.onReceivedErrorMsg(data.getCode(), message);
                   } else {
                       mFeedManager.onReceivedErrorMsg(-1, ResourcesUtil.getString(R.string.default_error));
                   }
               }
           });
       }
    }

    /**
     * An empty or null feed list only clears the rob-buy list, with no redraw or scroll. Otherwise
     * the list is replaced and redrawn, and the row positions are recomputed.
     */
    private void refreshRobBuyData(IndexFeedItemBeanPOJO pojo) {
        if(DVDCollections.isEmpty(pojo.getData().getFeedList())){
            mDataManager.replaceRobBuyList(null);
        }else{
            mDataManager.replaceRobBuyList(pojo.getData().getFeedList());
            mFeedManager.refreshFeedViews(false);
            // The runnable reads limiteTiemIndex when it runs 200 ms later, so it sees the value
            // getSuspendDoit sets just below; new Handler() needs a Looper on the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeedManager.scrollByPosition(limiteTiemIndex+1);
                }
            },200);
            getSuspendDoit();
        }
    }

    /**
     * Requires limiteTiemIndex to lie inside the current list. Only the first child with an equal
     * timeshopActId is replaced; nothing changes when none matches or the row has no body.
     */
    private void updataTabBar(FeedItemBodyChildDataPOJO itemData) {
            List<FeedItemContentPOJO> mList = mDataManager.getFeedList();
            if (limiteTiemIndex != -1 && !DVDCollections.isEmpty(mList) && mList.size() > limiteTiemIndex) {
                FeedItemContentPOJO mPojo = mList.get(limiteTiemIndex);
                if (mPojo.getBody() != null) {
                    //在body里面的的dataList里提取出来
                    List<FeedItemBodyChildDataPOJO> list = mPojo.getBody().getDataList();
                    if (!DVDCollections.isEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(list.get(i).getTimeshopActId(), itemData.getTimeshopActId())) {
                                list.set(i, itemData);
                                return;
                            }
                        }
                    }
                }
            }


    }

    /**
     * A click from the limited-time child view takes the same path as a mode-child click; pos is
     * not used.
     */
    @Override
    public void ts0ChildClick(FeedItemBodyChildDataPOJO childDataPOJO, int pos) {
        onModeChildClick(childDataPOJO);
    }
    public void setCheckSuspendBar(CheckSuspendBar suspendBar){
        this.checkSuspendBar = suspendBar;
    }
    /**
     * Notified before the page scrolls on a limited-time child click.
     */
    public interface CheckSuspendBar{
        void checkSuspendBar();
    }
    /**
     * Built without a Looper argument, so messages run on the thread that created this page.
     * Message 1 recomputes row positions; message 2 is the refresh timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://查看是否需要悬浮
                    getSuspendDoit();
                    break;
                case 2:// 开启定时器
                    // Pending refreshes are dropped, as each run schedules all future ones again.
                    this.removeMessages(2);
                    requestIndexEntire();
                    // Start times are stored as a JSON list of strings and compared with the
                    // current time in seconds.
                    SharedPreferences preferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    String start_timeJson = preferences.getString("saleStartTime", "");
                    // With no stored times, the timer repeats every 5 seconds.
                    if (TextUtils.isEmpty(start_timeJson)) {
                        this.sendEmptyMessageDelayed(2, 5000);
                        return;
                    }
                    List<String> start_timeNum = new Gson().fromJson(start_timeJson, new TypeToken<List<String>>() {
                    }.getType());
                    // Each start time still ahead gets its own message 20 seconds after it: a time
                    // 100 seconds away gives (100 + 20) * 1000 = 120000 ms. Past times schedule
                    // nothing, so once all have passed the timer stops until message 2 is sent
                    // again.
                    for (int i = 0; i < start_timeNum.size(); i++) {
                        long l = DVDTextUtils.toLongNumber(start_timeNum.get(i));
                        if (l > System.currentTimeMillis() / 1000) {
                            long q = (l) - (System.currentTimeMillis() / 1000);

                            this.sendEmptyMessageDelayed(2, (q + 20) * 1000);
                        }
                    }
                    break;
            }

        }
    };
    /**
     * Name of the preferences file that message 2 reads the sale start times from.
     */
    public static final String SP_NAME = "StartTime.SP_NAME";
}
