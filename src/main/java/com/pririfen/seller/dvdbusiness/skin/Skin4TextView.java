/*
 * A text view that, on construction, takes its text color from the specific text color of skin
 * entry "1". With no entry or an empty value it keeps its XML color.
 */
package com.pririfen.seller.dvdbusiness.skin;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.skin.SkinManager;

/**
 * 字体颜色换肤
 */
public class Skin4TextView  extends AppCompatTextView{
    public Skin4TextView(Context context) {
        super(context);
        loadSkin();
    }

    public Skin4TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSkin();
    }

    public Skin4TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSkin();
    }

    private void loadSkin() {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("1");
        if (skinBean == null) return;
        if (!TextUtils.isEmpty(skinBean.getSpecificTextColor())) {
            // A value that fails to parse falls back to the literal 0xFFFFFF.
            setTextColor(ColorParser.parseColor(skinBean.getSpecificTextColor(), 0xFFFFFF));
        }
    }
}
