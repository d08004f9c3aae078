package com.pririfen.dvdimageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Shows the loaded image as the background of any View (not only an ImageView).
 */
public class ViewBitmapTarget extends AnimatableTarget<Drawable> {

    public ViewBitmapTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        setViewBackground(resource);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        setViewBackground(drawable);
    }
}
