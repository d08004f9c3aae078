/*
 * ImageView that records the drawable resource id it shows, taken from android:src in XML or from
 * setImageResource, and offers refreshImage as a hook that subclasses override to reload after the
 * resource changes.
 */
package com.pririfen.dvdimageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CacheResourceImageView extends ImageView {

    protected int resourceId;

    public CacheResourceImageView(Context context) {
        // This constructor passes no attributes, so resourceId stays 0 until setImageResource is
        // called.
        super(context, null);
    }

    public CacheResourceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CacheResourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // This gives 0 when src is missing or is not a resource reference.
            resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        }
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The id is stored before refreshImage runs, so an override sees the new value.
        resourceId = resId;
        refreshImage();
    }

    protected void refreshImage() {

    }
}
