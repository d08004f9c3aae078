/*
 * Fetches the timeline of red-packet sessions and keeps the latest response that passes JsonUtil's
 * check in bean. It answers per-position list queries from that bean: status state, description
 * text, icons and start time. After each good response, it uses a Handler to schedule the next
 * fetch. The delay is timed by the server clock: to the end of the running session, or to the
 * start of the next one. The constructor binds to UpdateContent under action_refresh, so that
 * action triggers freshData. onDestory cancels the pending message, unbinds and cancels the tagged
 * request. Positional getters throw when no valid bean is held or the position is out of range.
 */
package com.pririfen.seller.ui.content;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.bean.shake.HNYRedPackageActionsBean;
import com.pririfen.seller.bean.shake.HNYRedPackageActionsBody;
import com.pririfen.seller.bean.shake.TimelineEntity;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.SingleRequestQueue;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HNYRedPackageContent implements IUpdateListener {

    @NonNull
    public static  String action_refresh = HNYRedPackageContent.class.getName()+".refreshdata";
    /**
     * Thirty seconds in milliseconds: the fallback delay and the threshold above which delays are
     * halved.
     */
    private long normalDelay = 30 * 1000;
    private final int what_getdata = 1;
    @NonNull
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getData();
        }
    };
    IOnStateUpdateListener mListener;
    UserContent userContent;
    HNYRedPackageActionsBean bean;
    /**
     * Only set in the constructor here; canDo returns it to UpdateContent.
     */
    boolean enable;
    public HNYRedPackageContent(Context context,UserContent userContent, IOnStateUpdateListener listener) {
        this.mListener = listener;
        this.userContent = userContent;
        // Initializes the request layer before any getData call.
        PostHttpRequest.init(context);
        enable = true;
        UpdateContent.getUpdateContent().bind(action_refresh,this);
    }

    public HNYRedPackageContent(Context context, IOnStateUpdateListener listener) {
        this(context,null,listener);
    }

    /**
     * Result is in seconds. It is -1 when there is no valid bean, or when the timeline is empty
     * (the next-position lookup returns -1). It is Integer.MAX_VALUE when every session has
     * already started. Example: server time 1000 and running session ending at 1600 gives 600.
     */
    private long getNextFreshTime() {
        long time = -1;
        if (JsonUtil.isCorrectBean(bean, bean)) {
            long now = currentTime();
            int position = getNowTimelinePosition();
            if (position >= 0) {
                TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
                time = timelineEntity.getEndTime();
                time -= now;
            } else {
                position = getNextTimelinePosition();
                if(position>= 0){
                    TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
                    time = timelineEntity.getStartTime();
                    time -= now;
                }else if (position == -2) {
                    // With MAX_VALUE seconds, the scheduler multiplies by 1000 in long arithmetic
                    // and then halves, so the next fetch is far off rather than overflowing.
                    time = Integer.MAX_VALUE;
                }
            }
            BLog.log("getNextFreshTime..delay:"+time);
        }

        return time;
    }

    /**
     * Status 2 maps to 2, statuses 3 and 4 map to 1, and any other status maps to 0. A bad
     * position throws rather than returning 0.
     */
    public int getStateDressToCircleView(int position) {
        int stateDress2CircleView = 0;
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        if (timelineEntity != null) {
            switch (timelineEntity.getStatus()) {
                case 2:
                    stateDress2CircleView = 2;
                    break;
                case 4:
                    stateDress2CircleView = 1;
                    break;
                case 3:
                    stateDress2CircleView = 1;
                    break;
            }
        }
        return stateDress2CircleView;
    }

    public String getActionDescDressToStatus(int position) {
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        // Default text used for any status outside 1 to 4.
        String descDressToStatus = "数据没有刷新";
        if (timelineEntity != null) {
            switch (timelineEntity.getStatus()) {
                case 1:
                    descDressToStatus = timelineEntity.getDescDef();
                    break;
                case 2:
                    descDressToStatus = timelineEntity.getDescStart();
                    break;
                case 4:
                    descDressToStatus = timelineEntity.getDescMiss();
                    break;
                case 3:
                    // The bonus is truncated to an int before being put into the text.
                    descDressToStatus = "摇到"+ (int)timelineEntity.getBonusMoney() + "元";
                    break;
            }
        }
        return descDressToStatus;
    }
    public TimelineEntity getTimeLineEntityThrowRuntimeException(int position) {
        List<TimelineEntity> entities = getTimelineList();
        // Throws IndexOutOfBoundsException for a negative position or one at or beyond size.
        // getTimelineList itself throws NullPointerException when no valid bean is held.
        if(position <0 || entities.size() < position + 1)throw new IndexOutOfBoundsException("position 超过了集合的边界");
        return entities.get(position);
    }
    public  boolean timelineIsHistory(int position) {
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        int status = timelineEntity.getStatus();
        // Statuses 3 and 4 count as history. The non-short-circuit | gives the same result here,
        // since both sides are plain comparisons.
        return status == 4 |status == 3;
    }
    public boolean timelineIsNow(int position) {
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        return timelineEntity.getStatus() == 2;
    }
    @NonNull
    public String getTimeLineTime(int position) {
        String formatTime = "00:00";
        if (JsonUtil.isCorrectBean(bean, bean)) {
            TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
            if (timelineEntity != null) {
                long dataEntity = timelineEntity.getStartTime();
                BLog.log("getTimeLinedataEntity" + dataEntity);
                // Start times are in seconds; they are turned into milliseconds for Date and
                // formatted in the device's default time zone.
                dataEntity *= 1000;
                BLog.log("getTimeLinedataEntity" + dataEntity);
                formatTime = new SimpleDateFormat("HH:mm").format(new Date(dataEntity));
            }
        }
        return formatTime;
    }

    /**
     * Returns 0 instead of throwing when no valid bean is held, so an adapter can ask before the
     * first load.
     */
    public int getTimelineCount() {
        int size = 0;
        if (JsonUtil.isCorrectBean(bean, bean)) {
            List<TimelineEntity> list = bean.getData().getList();
            size =list.size();
        }
        return size;
    }

    public boolean showTogetherIco(int position) {
        boolean ico = false;
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        if (timelineEntity != null) {
            ico = timelineEntity.getShakeType() == 2;
        }
        return ico;
    }

    public boolean showMoneyIco(int position) {
        boolean ico = false;
        TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(position);
        if (timelineEntity != null) {
            // Tests bit value 2 of bonusType: 3 gives true, 1 gives false.
            ico = (timelineEntity.getBonusType() & 2) == 2;
        }
        return ico;
    }

    public boolean confirmOpenShop() {
        // Both this and friendlyConfirm return false when bean or data is missing, and both return
        // false for invite values other than 0 and 1.
        return bean != null ? bean.getData() != null&& bean.getData().getInvite() == 1:false;
    }

    public boolean friendlyConfirm() {
        return bean != null && bean.getData() != null && bean.getData().getInvite() == 0;
    }

    /**
     * Before the first load this shows a placeholder. After that it uses the first entry's title,
     * and throws if the timeline is empty.
     */
    public String getTitle(long now) {
        String titleText;
        if (bean == null) {
            titleText = "正在刷新……";
        } else {
            TimelineEntity timelineEntity = getTimeLineEntityThrowRuntimeException(0);
            if (timelineEntity == null) {
                titleText = "数据没有刷新";
            } else {
                titleText = timelineEntity.getTitle();
            }
        }
       return titleText;
    }

    public int getNowTimelineId() {
        int position = getNowTimelinePosition();
        // Passes through -1 when no session covers the current time.
        return position>=0?getTimeLineEntityThrowRuntimeException(position).getId():position;
    }
    /**
     * Returns the first entry whose start and end both include now (inclusive bounds). Times come
     * from currentTime(), so they are compared on the server clock once loaded.
     */
    public int getNowTimelinePosition() {
        long now = currentTime();
        List<TimelineEntity> entities = getTimelineList();
        for (int i = 0; i < entities.size(); i++) {
            TimelineEntity timelineEntity = entities.get(i);
            long start = timelineEntity.getStartTime();
            long end = timelineEntity.getEndTime();
            if (now >= start && now <= end) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    private List<TimelineEntity> getTimelineList() {
        if (JsonUtil.isCorrectBean(bean, bean)) {
            return getActionBody().getList();
        } else {
            throw new NullPointerException("时间轴信息获取错误");
        }
    }

    private HNYRedPackageActionsBody getActionBody() {
        if (JsonUtil.isCorrectBean(bean)) {
            return bean.getData();
        } else {
            throw new NullPointerException("时间轴信息获取错误");
        }
    }

    /**
     * Returns the first entry starting at or after now. The result is -2 when the list is
     * non-empty but none qualifies, and -1 only for an empty list. Example: starts 100 and 200
     * with now 250 gives -2.
     */
    private int getNextTimelinePosition() {
        long now = currentTime();
        List<TimelineEntity> timelineEntities = getTimelineList();
        int result = -1;
        for (int i = 0; i < timelineEntities.size(); i++) {
            TimelineEntity timelineEntity = timelineEntities.get(i);
            long startTime = timelineEntity.getStartTime();
            if (now >= 0 && now <= startTime) {
                return  i;
            }else if (i == timelineEntities.size()-1) {
                result = -2;
            }
        }
        BLog.log("result:"+result);
            return  result;
    }

    @Nullable
    public TimelineEntity getUserExpectline() {
        TimelineEntity result = null;
        for (TimelineEntity timelineEntity : getTimelineList()) {
            int status = timelineEntity.getStatus();
            if (status==1||status==2) {
                result = timelineEntity;
                break;
            }
        }
        return result;
    }

    /**
     * Once loaded, this uses the server's datetime from the response, so schedules follow the
     * server clock. Before that it uses device time in seconds.
     */
    private long currentTime() {
        return bean == null? System.currentTimeMillis() / 1000: getActionBody().getDatetime();
    }

    /**
     * Removing the message first and then cancelling the tagged request stops both the scheduled
     * and the in-flight fetch. The null check covers a request queue that is not set up.
     */
    public void onDestory() {
        mHandler.removeMessages(what_getdata);
        UpdateContent.getUpdateContent().unBind(this);
        RequestQueue requestQueue = SingleRequestQueue.getRequestQueue(null);
        if (requestQueue != null)
            requestQueue.cancelAll("http://app.seller.example/api/shake/timeline?format=json");
    }

    /**
     * Cancelling first keeps an older response or pending message from overlapping with the new
     * fetch.
     */
    public void freshData() {
        stopFreshing();
        getData();
    }

    public void stopFreshing() {
        RequestQueue requestQueue = SingleRequestQueue.getRequestQueue(null);
        if (requestQueue != null)
            requestQueue.cancelAll("http://app.seller.example/api/shake/timeline?format=json");
        mHandler.removeMessages(what_getdata);

    }

    public void getData() {

            PostHttpRequest postHttpRequest = new PostHttpRequest("http://app.seller.example/api/shake/timeline?format=json", new Response.Listener<String>() {
                @Override
                public void onResponse(String sbean) {
                    // A response that fails parsing or the check leaves the previous bean in
                    // place.
                    HNYRedPackageActionsBean bean = JsonUtil.fromJson(sbean, HNYRedPackageActionsBean.class);
                    if (JsonUtil.isCorrectBean(bean, bean)) {
                        HNYRedPackageContent.this.bean = bean;
                        // The next fetch is scheduled only on success and only when a listener is
                        // set. After a failure nothing is rescheduled until freshData or an
                        // UpdateContent action runs.
                        if (mListener != null) {
                            mListener.onStateInit("success",true);
                            long nextFreshTime = getNextFreshTime();
                            postNextHttpRequestToGetDataAtDelay(nextFreshTime);
                        }
                    } else {
                        if (mListener!=null) {
                            BLog.log("时间轴数据错误");
                            mListener.onStateInit(sbean,false);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(@NonNull VolleyError volleyError) {
                    BLog.log("error:" + volleyError.getMessage());
                    if (mListener != null)
                        mListener.onStateInit("服务器繁忙,请稍后重试",false);
                }
            });

            RequestQueue requestQueue = postHttpRequest.getRequestQueue();
            // Any earlier request with the same tag is cancelled before this one is tagged and
            // submitted, so at most one timeline request is in flight.
            requestQueue.cancelAll("http://app.seller.example/api/shake/timeline?format=json");//取消可能有的上一次的网络请求
            postHttpRequest.setTag("http://app.seller.example/api/shake/timeline?format=json");
            postHttpRequest.commitWithShorWait();
    }

    /**
     * Takes seconds. A delay of 0 or less becomes 30 s. Above 30 s it is halved plus 1 ms, so the
     * fetch lands earlier and the next response reschedules closer to the boundary. Examples: 600
     * s gives 300001 ms, and 20 s stays 20000 ms.
     */
    public void postNextHttpRequestToGetDataAtDelay(long delay) {
        long dl = delay * 1000;
        if (dl <= 0) {
            dl = normalDelay;
        }else if (dl > normalDelay) {
            dl /= 2l;
            dl+=1;
        }
        // Removing the old message first keeps only one scheduled fetch.
        mHandler.removeMessages(what_getdata);
        BLog.log("postNextHttpRequestToGetDataAtDelay...delay:"+dl);
        mHandler.sendEmptyMessageDelayed(what_getdata, dl);
    }
    /**
     * This class calls only onStateInit. Its first argument carries "success", the raw response
     * body, or an error text.
     */
    public interface IOnStateUpdateListener {
        void onStateUpdate();
        void onStateInit(String time,boolean success);
    }

    @Override
    public void dosome(String s, Object o) {
        freshData();
    }

    @Override
    public boolean canDo(String s, Object o) {
        return enable;
    }
}
