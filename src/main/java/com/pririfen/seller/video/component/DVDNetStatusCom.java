/*
 * Registers itself for connectivity broadcasts when constructed and turns each one into a status
 * code. Changes go to a NetStatusListener or, if there is none, to the overridable
 * onStatusChanged. Codes combine the connected bit 0x04 with a type: wifi gives 0x05, mobile 0x06,
 * another connected type 0x04, and no connected network 0. onDestroy unregisters the receiver and
 * drops the context and listener.
 */
package com.pririfen.seller.video.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;

public class DVDNetStatusCom extends BroadcastReceiver implements LifecycleComponent{
    public static int NETWORK_UNKNOWN = -1;
    public static int NETWORK_NONE = 0;
    public static int NETWORK_CONNECTED = 0x04;
    /**
     * The value is 0x05, and OR-ing it into 0x04 also gives 0x05; mobile works the same way with
     * 0x06.
     */
    public static int NETWORK_WIFI = NETWORK_CONNECTED + 0x01;
    public static int NETWORK_MOBILE = NETWORK_CONNECTED + 0x02;
    private final ConnectivityManager connectivityManager;
    /**
     * Starts at -1, which onReceive never produces, so the first broadcast always reports a change
     * from -1.
     */
    private int currentStatus = NETWORK_UNKNOWN;
    Context context;

    public interface NetStatusListener {
        void onStatusChanged(int oldStatus, int curStatus);
    }
    private NetStatusListener statusListener;
    private void notifyStatusChanged(int curStatus){
        int oldStatus = currentStatus;
        currentStatus = curStatus;
        // Only a changed value notifies; repeated broadcasts with the same state are dropped.
        if(oldStatus != currentStatus){
            if(statusListener != null){
                statusListener.onStatusChanged(oldStatus, curStatus);
            }else{
                onStatusChanged(oldStatus, curStatus);
            }
        }
    }
    protected void onStatusChanged(int oldStatus, int curStatus){}

    public DVDNetStatusCom(Context context){
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }
    public DVDNetStatusCom(Context context, NetStatusListener listener){
        this(context);
        this.statusListener = listener;
    }
    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onDestroy() {
        if(context != null) {
            try{
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the error is caught and logged.
                context.unregisterReceiver(this);
            }catch (Exception e){
                Log.e("DVDNetStatusCom", "onDestroy: ", e);
            }
            // With the context cleared, a second onDestroy skips unregistering.
            context = null;
        }
        if(statusListener != null)
            statusListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the current active network from the manager saved at construction; the intent's
        // extras are not used.
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        int status = NETWORK_NONE;
        if(activeInfo != null && activeInfo.isConnectedOrConnecting()){
            status = NETWORK_CONNECTED;
            if(activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                status |= NETWORK_MOBILE;
            else if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
                status |= NETWORK_WIFI;
        }
        notifyStatusChanged(status);
    }
}
