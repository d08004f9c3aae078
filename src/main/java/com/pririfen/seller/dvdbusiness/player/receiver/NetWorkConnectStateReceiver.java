/*
 * Turns system connectivity-change broadcasts into NetworkChangeEvent posts on the default
 * EventBus, coding the active network as a type number: -1 for no active network, 1 for mobile
 * data and 2 for Wi-Fi. A broadcast with any other action, or an active network of any other type,
 * posts nothing. PlayerService subscribes to these events and reacts when type 1 arrives.
 */
package com.pririfen.seller.dvdbusiness.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pririfen.audioplayerservice.event.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络类型监听
 *
 */

public class NetWorkConnectStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active. The early return keeps
            // the getType call below from running on null.
            if (netInfo == null) {
                Log.i("NetWorkConnectState", "onReceive: 手机没有任何网络");
                NetworkChangeEvent networkChangeEvent = new NetworkChangeEvent();
                networkChangeEvent.setType(-1);
                EventBus.getDefault().post(networkChangeEvent);
                return;
            }
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                Log.i("NetWorkConnectState", "onReceive: WIFI连接成功");
                NetworkChangeEvent networkChangeEvent = new NetworkChangeEvent();
                networkChangeEvent.setType(2);
                EventBus.getDefault().post(networkChangeEvent);
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                Log.i("NetWorkConnectState", "onReceive: 手机网络连接成功");
                NetworkChangeEvent networkChangeEvent = new NetworkChangeEvent();
                networkChangeEvent.setType(1);
                EventBus.getDefault().post(networkChangeEvent);
            }
        }
    }
}
