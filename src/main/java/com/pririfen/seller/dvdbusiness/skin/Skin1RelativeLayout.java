/*
 * A RelativeLayout that restyles itself on construction from the skin entry with key "1" in
 * SkinManager. An image path takes priority: if it is set and the file exists, ImageLoader loads
 * the file into the layout. Otherwise a background color is applied. With no entry, the layout
 * keeps its XML appearance.
 */
package com.pririfen.seller.dvdbusiness.skin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.skin.SkinManager;

import java.io.File;

public class Skin1RelativeLayout extends RelativeLayout {
    public Skin1RelativeLayout(Context context) {
        super(context);
        loadSkin();
    }

    public Skin1RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSkin();
    }

    public Skin1RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSkin();
    }

    private void loadSkin() {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("1");
        if (skinBean == null) return;
        if (!TextUtils.isEmpty(skinBean.getImageName())) {
            File localFile = new File(skinBean.getImageName());
            // A path that is set but points to a missing file leaves the layout unstyled, because
            // the color branch runs only when the path is empty.
            if (localFile.exists()) {
                ImageLoader.loadUriIntoView(this, Uri.fromFile(localFile));
            }
        } else if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
            // A value that fails to parse falls back to white.
            setBackgroundColor(ColorParser.parseColor(skinBean.getBackgroundColor(), Color.WHITE));
        }
    }
}
