/*
 * A text view drawn on a rounded shape and styled on construction from skin entry "7". When the
 * entry exists, text color and background color are each applied only if their value is non-empty,
 * independently of each other. With no entry, white text on a fixed 0xFFFF4A7D background is used.
 */
package com.pririfen.seller.dvdbusiness.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.skin.SkinManager;

/**
 * 字体颜色换肤
 */
public class Skin7TextView extends AppCompatTextView{
    public Skin7TextView(Context context) {
        super(context);
        loadSkin();
    }

    public Skin7TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSkin();
    }

    public Skin7TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSkin();
    }

    private void loadSkin() {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("7");
        if (skinBean != null) {
            if (!TextUtils.isEmpty(skinBean.getTextColor())) {
                setTextColor(ColorParser.parseColor(skinBean.getTextColor(), 0xFFFFFF));
            }
            if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // A background value that fails to parse falls back to 0, and the shape is filled
                // with that value.
                gradientDrawable.setColor(ColorParser.parseColor(skinBean.getBackgroundColor(),0));
                // GradientDrawable limits the radius to half of the shorter side, so any view up
                // to 200 dp tall gets fully rounded ends.
                gradientDrawable.setCornerRadius(ScreenUtils.dpToPxFloat(100.0F));
                setBackgroundDrawable(gradientDrawable);
            }
        } else {
            // Without an entry, the same shape is built with fixed colors, so the view still gets
            // a styled look.
            setTextColor(Color.WHITE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0xFFFF4A7D);
            gradientDrawable.setCornerRadius(ScreenUtils.dpToPxFloat(100.0F));
            setBackgroundDrawable(gradientDrawable);
        }
    }
}
