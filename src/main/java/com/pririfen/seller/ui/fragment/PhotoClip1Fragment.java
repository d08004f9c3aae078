/*
 * Hosts one AspectClipImageLayout that crops a bitmap to a fixed aspect ratio for
 * RectanglePhotoActivity through its ClipCallback. newInstance packs the ratio, horizontal padding
 * and location type into the arguments, and onCreate reads them back. onCreateView applies them to
 * a layout that is created once and reused. setBitmap and getClipBitmap use the layout directly,
 * so they work only after onCreateView has run.
 */
package com.pririfen.seller.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pririfen.seller.ui.activity.RectanglePhotoActivity;
import com.pririfen.seller.ui.view.rectangle.AspectClipImageLayout;

public class PhotoClip1Fragment extends Fragment implements RectanglePhotoActivity.ClipCallback {

    private AspectClipImageLayout clipLayout;

    private float targetAspect;

    private int padding;

    private int clipLocationType = 0;

    public static PhotoClip1Fragment newInstance(int clipWidth, int clipHeight, int padding, int clipLocationType) {
        Bundle args = new Bundle();
        // Float division: 750 by 300 gives 2.5, and a clipHeight of zero yields Infinity instead
        // of throwing.
        args.putFloat("target_aspect", clipWidth * 1.0f / clipHeight);
        args.putInt("padding", padding);
        args.putInt("clip_location_type", clipLocationType);

        PhotoClip1Fragment fragment = new PhotoClip1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        clipLayout.setBitmap(bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments fall back to a fixed default ratio, zero padding and location type
        // zero.
        targetAspect = getArguments() != null ?
                getArguments().getFloat("target_aspect", 2.5882354f) : 2.5882354f;

        padding = getArguments() == null?
                0: getArguments().getInt("padding", 0);

        clipLocationType = getArguments() != null?
                getArguments().getInt("clip_location_type", 0): 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (clipLayout == null) {
            clipLayout = new AspectClipImageLayout(inflater.getContext());
            clipLayout.setAspect(targetAspect);
            clipLayout.setClipLocationType(clipLocationType);
            clipLayout.setHorizontalPadding(padding);
        } else {
            // A reused layout still attached to a previous container must be detached, because a
            // view that has a parent cannot be added to another one.
            ViewParent layoutParent = clipLayout.getParent();
            if (layoutParent instanceof ViewGroup) {
                ((ViewGroup) layoutParent).removeView(clipLayout);
            }
        }
        return clipLayout;
    }

    @Override
    public Bitmap getClipBitmap() {
        return clipLayout.getClippedBitmap();
    }
}
