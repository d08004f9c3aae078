/*
 * Builds a FrameLayout whose background comes from XML attributes. A RoundDrawable supplies the
 * fill color, stroke and corner radii. When IsButton is true, a second RoundDrawable is built from
 * the Press* attributes, and both are combined in a StateListDrawable. Only the two- and
 * three-argument constructors read attributes; the one-argument constructor keeps the inherited
 * background. The showPressState attribute decides whether pressing, selecting or either state
 * switches to the second drawable.
 */
package com.pririfen.common.dvduikit.roundLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pririfen.common.dvduikit.R;

public class BnRoundLayout extends FrameLayout {
    public BnRoundLayout(Context context) {
        super(context);
    }

    /**
     * Returns at once for a null AttributeSet and leaves the inherited background. Every other
     * path sets a background and then recycles the TypedArray.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BnRoundLayout);

        RoundDrawable.RoundDrawableBuilder normalBuilder = new RoundDrawable.RoundDrawableBuilder();
        // Fill and stroke colors default to -1 when absent; as an ARGB int that is opaque white,
        // which matches the builder's own defaults.
        normalBuilder.setFillColor(ta.getColor(R.styleable.BnRoundLayout_FillColor, -1));
        // Per-corner radii must be set before RoundRadius. setCornerRadii resets the single
        // radius to 0, so swapping the calls would discard a positive RoundRadius.
        normalBuilder.setCornerRadii(ta.getDimension(R.styleable.BnRoundLayout_LeftTopRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_RightTopRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_RightBottomRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_LeftBottomRound, 0f));
        // A stroke width of 0 makes RoundDrawable apply a zero-width transparent stroke, so no
        // border shows.
        normalBuilder.setStroke(ta.getColor(R.styleable.BnRoundLayout_StrokeColor, -1),
                ta.getDimensionPixelSize(R.styleable.BnRoundLayout_StrokeWidth, 0));
        normalBuilder.setCornerRadius(ta.getDimension(R.styleable.BnRoundLayout_RoundRadius, 0f));
        RoundDrawable normalRoundDrawable = normalBuilder.build();

        // IsButton defaults to false and showPressState to true, so an attribute set without
        // IsButton gets a single static drawable.
        boolean isButton = ta.getBoolean(R.styleable.BnRoundLayout_IsButton, false);
        boolean showPressState = ta.getBoolean(R.styleable.BnRoundLayout_showPressState, true);
        if (!isButton) {
            setBackgroundDrawable(normalRoundDrawable);
            ta.recycle();
            return;
        }

        // The pressed/selected drawable repeats the normal build with the Press* attributes in the
        // same call order, so a PressRoundRadius above 0 also overrides the Press* per-corner
        // radii.
        RoundDrawable.RoundDrawableBuilder selectedBuilder = new RoundDrawable.RoundDrawableBuilder();
        selectedBuilder.setFillColor(ta.getColor(R.styleable.BnRoundLayout_PressFillColor, -1));
        selectedBuilder.setCornerRadii(ta.getDimension(R.styleable.BnRoundLayout_PressLeftTopRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_PressRightTopRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_PressRightBottomRound, 0f),
                ta.getDimension(R.styleable.BnRoundLayout_PressLeftBottomRound, 0f));
        selectedBuilder.setStroke(ta.getColor(R.styleable.BnRoundLayout_PressStrokeColor, -1),
                (int) ta.getDimension(R.styleable.BnRoundLayout_PressStrokeWidth, 0f));
        selectedBuilder.setCornerRadius(ta.getDimension(R.styleable.BnRoundLayout_PressRoundRadius, 0f));
        RoundDrawable selectedRoundDrawable = selectedBuilder.build();

        StateListDrawable selectorDrawable = new StateListDrawable();
        // The first state set that matches wins. Only a view that is neither pressed nor selected
        // shows the normal drawable; pressed, selected or both show the second one. Without press
        // feedback, only the selected state switches drawables.
        if (showPressState) {
            selectorDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected}, normalRoundDrawable);
            selectorDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_selected}, selectedRoundDrawable);
            selectorDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, selectedRoundDrawable);
            selectorDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, selectedRoundDrawable);
        } else {
            selectorDrawable.addState(new int[]{-android.R.attr.state_selected}, normalRoundDrawable);
            selectorDrawable.addState(new int[]{android.R.attr.state_selected}, selectedRoundDrawable);
        }
        setBackgroundDrawable(selectorDrawable);

        ta.recycle();
    }

    public BnRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BnRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

}
