/*
 * Holds one attached object, usually a view, through a weak reference, so callers must handle
 * getAttachments returning null once the object is collected or detached.
 */
package com.pririfen.seller.mvp.temp.presenter;

import android.support.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<T> implements IAttachable<T> {
    @Nullable
    private Reference<T> attachments;

    @Override
    public void attach(@Nullable T attachment) {
        // A null argument is ignored, so any earlier attachment stays in place.
        if (attachment != null) {
            attachments = new WeakReference<T>(attachment);
        }
    }

    @Nullable
    @Override
    public T getAttachments() {
        return attachments != null ? attachments.get() : null;
    }

    @Override
    public void detach() {
        if (attachments != null) {
            attachments.clear();
            attachments = null;
        }
    }

    @Override
    public boolean isAttached() {
        return (attachments != null) && (attachments.get() != null);
    }
}
