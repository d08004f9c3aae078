/*
 * An abstract receiver that passes each broadcast unchanged to handleReceive; because that method
 * is package-private, subclasses must be in this package.
 */
package com.pririfen.seller.video.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WXPayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }
    abstract void handleReceive(Context context, Intent intent);
}
