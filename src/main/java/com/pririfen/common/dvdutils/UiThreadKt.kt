/*
 * Runs an action for a view on the main thread, immediately when already there.
 */
@file:JvmName("UiThreadKt")

package com.pririfen.common.dvdutils

import android.os.Looper
import android.view.View

public inline fun View.runOnUiThread(crossinline action: () -> Unit) {
    // Off the main thread the action is posted to the view's queue and runs later.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        this.post(object : Runnable {
            override fun run() {
                action.invoke()
            }
        })
    } else {
        action.invoke()
    }
}
