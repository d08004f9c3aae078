/*
 * Extensions that read the status bar height from the platform dimension and set a window's status
 * bar colour and icon tint; a null window does nothing.
 */
@file:JvmName("StatusBarUtilsKt")

package com.pririfen.seller.util

import android.content.Context
import android.view.View
import android.view.Window

/**
 * 获取状态栏的高度
 */
fun Context.getStatusBarHeight(): Int {
    val id = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    // An unknown name yields id 0, whose lookup throws, so the height falls back to 0.
    return try {
        this.resources.getDimensionPixelSize(id)
    } catch (e: Exception) {
        0
    }
}

fun Window?.setStatusBarColor(color: Int) {
    if (this == null) {
        return
    }
    this.statusBarColor = color
}

/**
 * 设置修改状态栏的图标为白色图标还是黑色图标
 * @param isLight true ：黑色的,false:白色
 */
fun Window?.setLightStatusBar(isLight:Boolean) {
    if (this == null) {
        return
    }
    this.decorView.apply {
        systemUiVisibility = if(isLight) systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
