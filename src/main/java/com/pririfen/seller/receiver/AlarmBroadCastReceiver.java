/*
 * Receives an alarm broadcast, reads the AlarmTimeLimitDb parcelable from the "alarm_data" extra
 * and routes it by alarm type. "robbuy" and "goods_order" go to the order listener,
 * "robbuy_refresh" goes to the refresh listener, and "goods_order_v2" opens the stored content
 * action as a link with no listener. Any other type is ignored. Listeners are set from outside,
 * and an alarm whose listener is unset is dropped.
 */
package com.pririfen.seller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.web.util.WebUrlUtil;

/**
 * 处理闹钟的广播
 */

public class AlarmBroadCastReceiver extends BroadcastReceiver {


    /**
     * Kept separate from OrderAlarmListener so a caller can subscribe to refresh alarms and order
     * alarms independently, although both have the same callback shape.
     */
    public interface RefreshAlarmListener {
        void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb);
    }
    public interface OrderAlarmListener {
        void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb);
    }
    private OrderAlarmListener orderAlarmListener;
    private RefreshAlarmListener refreshAlarmListener;

    public void setOrderAlarmListener(OrderAlarmListener listener) {
        this.orderAlarmListener = listener;
    }

    public void setRefreshAlarmListener(RefreshAlarmListener refreshAlarmListener) {
        this.refreshAlarmListener = refreshAlarmListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The extras class loader is set before reading the parcelable so that
            // AlarmTimeLimitDb can be unmarshalled, because the framework's default loader may not
            // find the app class.
            intent.setExtrasClassLoader(AlarmTimeLimitDb.class.getClassLoader());
            AlarmTimeLimitDb limitDb = intent.getParcelableExtra("alarm_data");
            if (limitDb != null) {
                switch (limitDb.getAlarm_type()) {
                    case "robbuy": {
                        if (orderAlarmListener != null) {
                            orderAlarmListener.onAlarm(limitDb);
                        }
                    }
                    break;
                    case "robbuy_refresh": {
                        if (refreshAlarmListener != null) {
                            refreshAlarmListener.onAlarm(limitDb);
                        }
                    }
                    break;
                    //h5商品提醒
                    case "goods_order": {
                        if (orderAlarmListener != null) {
                            orderAlarmListener.onAlarm(limitDb);
                        }
                    }
                    break;
                    // This branch needs no listener: it opens the content action straight away
                    // with the receiving context.
                    case "goods_order_v2": {
                        WebUrlUtil.openLink(context, limitDb.getContentAction());
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
