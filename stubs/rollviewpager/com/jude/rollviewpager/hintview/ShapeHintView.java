// Stand-in for RollViewPager's ShapeHintView: a row of dots, the current one drawn with the focus drawable.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;

public abstract class ShapeHintView extends LinearLayout implements HintView {

    private Drawable focusDrawable, normalDrawable;
    private int current = -1;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity);
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        int gap = Util.dip2px(getContext(), 4);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(normalDrawable);
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.setMargins(gap, 0, gap, 0);
            addView(dot, lp);
        }
        current = -1;
    }

    @Override
    public void setCurrent(int position) {
        if (position < 0 || position >= getChildCount()) return;
        if (current >= 0 && current < getChildCount()) {
            ((ImageView) getChildAt(current)).setImageDrawable(normalDrawable);
        }
        ((ImageView) getChildAt(position)).setImageDrawable(focusDrawable);
        current = position;
    }
}
