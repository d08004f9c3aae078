/*
 * View extensions for scroll checks, view lookup, visibility toggling and detaching from a parent.
 * Most accept a null receiver and then do nothing or report false.
 */
@file:JvmName("ViewUtilsKt")

package com.pririfen.common.dvdutils

import android.view.View
import android.view.ViewGroup

public fun View?.canScrollUp(): Boolean {
    // Direction -1 asks whether the content can still scroll toward its top.
    return this != null && this.canScrollVertically(-1)
}

public fun <T : View> View.findView(id: Int): T {
    return this.findViewById<T>(id) as T
}

/**
 * 隐藏
 */
public fun View?.hide() {
    if (this != null) {
        // Visibility is written only when it differs, so an already GONE view is not touched.
        if (this.visibility != View.GONE) {
            this.visibility = View.GONE
        }
    }
}

public fun View?.isVisible(): Boolean {
    return this?.visibility == View.VISIBLE
}

/**
 * The safe cast skips views whose parent is missing or is not a ViewGroup.
 */
public fun View?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}

public fun View.setClickListenerById(id: Int, listener: View.OnClickListener) {
    val view = findView<View>(id)
    view.setOnClickListener(listener)
}

public fun View?.show() {
    if (this != null) {
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
    }
}

public fun View?.setVisible(value: Boolean) {
    if (value) {
        // Both branches use the null-tolerant show and hide, so a null view is ignored.
        this.show()
    } else {
        this.hide()
    }
}

public fun View?.visible() = show()

public fun View?.gone() = hide()
