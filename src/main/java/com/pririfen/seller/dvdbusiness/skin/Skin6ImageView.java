/*
 * An image view that applies skin entry "6" on construction. A non-empty image path goes to the
 * inherited loadFile; only when the path is empty is the background color used, with white as the
 * fallback for a bad value.
 */
package com.pririfen.seller.dvdbusiness.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.skin.SkinManager;

import java.io.File;

/**
 * 皮肤替换imageview
 */
public class Skin6ImageView extends ILImageView {

    public Skin6ImageView(Context context) {
        super(context);
        loadSkin();
    }

    public Skin6ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSkin();
    }

    public Skin6ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSkin();
    }

    private void loadSkin() {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("6");
        // With no skin entry, or with both values empty, the view keeps its XML appearance.
        if (skinBean != null) {
            if (!TextUtils.isEmpty(skinBean.getImageName())) {
                loadFile(new File(skinBean.getImageName()));
            } else if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
                setBackgroundColor(ColorParser.parseColor(skinBean.getBackgroundColor(), Color.WHITE));
            }
        }
    }
}
