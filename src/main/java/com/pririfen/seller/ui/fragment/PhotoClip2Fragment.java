/*
 * Fragment that keeps one ClipImageLayout across view recreation and serves
 * RectanglePhotoActivity's ClipCallback by passing a bitmap in and returning the clipped result.
 */
package com.pririfen.seller.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pririfen.seller.ui.activity.RectanglePhotoActivity;
import com.pririfen.seller.ui.view.ClipImageLayout;

public class PhotoClip2Fragment extends Fragment implements RectanglePhotoActivity.ClipCallback {

    private ClipImageLayout mRectangleClip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRectangleClip == null) {
            mRectangleClip = new ClipImageLayout(inflater.getContext());
        } else {
            // On recreation the kept layout is first removed from its old parent, because a view
            // that still has a parent cannot be added to a new one.
            ViewParent parent = mRectangleClip.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mRectangleClip);
            }
        }
        return mRectangleClip;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Requires onCreateView to have run first, since mRectangleClip is created there.
        mRectangleClip.setBitmap(bitmap);
    }

    @Override
    public Bitmap getClipBitmap() {
        // The clipped bitmap comes from the layout's own clip logic.
        return mRectangleClip.clip();
    }
}
