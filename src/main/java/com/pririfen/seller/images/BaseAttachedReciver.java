/*
 * Activity base class holding one process-wide weak reference to a data receiver. This lets a
 * launching screen hand itself to the image activity without passing through an Intent. attach()
 * replaces any earlier receiver. Once the receiver is collected, isAttached() is false and
 * getAttachments() returns null.
 */
package com.pririfen.seller.images;

import android.support.annotation.Nullable;

import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.ui.activity.BaseActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 图片选取器基础类
 */

@SuppressWarnings("unchecked")
public class BaseAttachedReciver extends BaseActivity {
    @Nullable
    private static Reference<IReciveDataView> iReciveDataViewReference;

    public static <T extends IReciveDataView> void attach(T iReciveDataView) {
        iReciveDataViewReference = new WeakReference<>(iReciveDataView);
    }

    public static <T extends IReciveDataView> T getAttachments() {
        // The cast is unchecked, so a type mismatch fails where the caller uses the result.
        return isAttached() ? (T) iReciveDataViewReference.get() : null;
    }

    public static void detach() {
        // Clears only while the target is still alive. A reference whose target was collected
        // stays set but already reads as detached.
        if (isAttached()) {
            iReciveDataViewReference.clear();
            iReciveDataViewReference = null;
        }
    }

    public static boolean isAttached() {
        return iReciveDataViewReference != null && iReciveDataViewReference.get() != null;
    }
}
