/*
 * Paints a FrameLayout's background with a RoundDrawable built from XML attributes: fill color,
 * four corner radii, stroke and an overall radius. When the IsButton attribute is true, init
 * builds a second RoundDrawable from the Press* attributes and wraps both in a StateListDrawable,
 * so the background follows the pressed and selected states. All of this happens once, during
 * construction. The single-argument constructor skips init and leaves the default background.
 */
package com.lanvovio.templibrary.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvovio.templibrary.R;

public class BnRoundLayout extends FrameLayout
{

    public BnRoundLayout(Context context)
    {
        super(context);
    }

    public BnRoundLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public BnRoundLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Does nothing when attrs is null. Unset colors fall back to white and unset sizes to 0, so a
     * bare tag gives a white fill with radii and stroke width of 0.
     */
    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BnRoundLayout);
            // This is the normal-state drawable. Its stroke width is rounded to whole pixels by
            // getDimensionPixelSize.
            RoundDrawable mDrawable = new RoundDrawable.Builder()
                    .setFillColor(mTypedArray.getColor(R.styleable.BnRoundLayout_FillColor, Color.WHITE))
                    .setCornerRadii(mTypedArray.getDimension(R.styleable.BnRoundLayout_LeftTopRound, 0), mTypedArray.getDimension(R.styleable.BnRoundLayout_RightTopRound, 0),
                            mTypedArray.getDimension(R.styleable.BnRoundLayout_RightBottomRound, 0),
                            mTypedArray.getDimension(R.styleable.BnRoundLayout_LeftBottomRound, 0))
                    .setStroke(mTypedArray.getColor(R.styleable.BnRoundLayout_StrokeColor, Color.WHITE),
                            mTypedArray.getDimensionPixelSize(R.styleable.BnRoundLayout_StrokeWidth, 0))
                    .setRadius(mTypedArray.getDimension(R.styleable.BnRoundLayout_RoundRadius, 0))
                    .build();

            boolean isButton = mTypedArray.getBoolean(R.styleable.BnRoundLayout_IsButton, false);
            boolean showPressState = mTypedArray.getBoolean(R.styleable.BnRoundLayout_showPressState, true);

            if (!isButton)
            {
                setBackground(mDrawable);
            }
            else
            {
                // The pressed/selected drawable reads the matching Press* attributes. Its stroke
                // width comes from getDimension cast to int, which drops the fraction: 2.7px
                // becomes 2.
                RoundDrawable mPressDrawable = new RoundDrawable.Builder()
                        .setFillColor(mTypedArray.getColor(R.styleable.BnRoundLayout_PressFillColor, Color.WHITE))
                        .setCornerRadii(mTypedArray.getDimension(R.styleable.BnRoundLayout_PressLeftTopRound, 0), mTypedArray.getDimension(R.styleable.BnRoundLayout_PressRightTopRound, 0),
                                mTypedArray.getDimension(R.styleable.BnRoundLayout_PressRightBottomRound, 0),
                                mTypedArray.getDimension(R.styleable.BnRoundLayout_PressLeftBottomRound, 0))
                        .setStroke(mTypedArray.getColor(R.styleable.BnRoundLayout_PressStrokeColor, Color.WHITE),
                                (int) mTypedArray.getDimension(R.styleable.BnRoundLayout_PressStrokeWidth, 0))
                        .setRadius(mTypedArray.getDimension(R.styleable.BnRoundLayout_PressRoundRadius, 0))
                        .build();

                StateListDrawable mStateListDrawable = new StateListDrawable();
                // StateListDrawable uses the first entry whose state set matches. With press
                // feedback, the normal drawable shows only when the view is neither pressed nor
                // selected; pressed, selected or both show the press drawable.
                if (showPressState)
                {
                    mStateListDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected}, mDrawable);
                    mStateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_selected}, mPressDrawable);
                    mStateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, mPressDrawable);
                    mStateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, mPressDrawable);
                }
                else
                {
                    // Without press feedback only selection matters, so a pressed but unselected
                    // view keeps the normal drawable.
                    mStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, mDrawable);
                    mStateListDrawable.addState(new int[]{android.R.attr.state_selected}, mPressDrawable);
                }

                this.setBackground(mStateListDrawable);
            }
            // Recycled only after every attribute has been read, since reading from a recycled
            // TypedArray throws.
            mTypedArray.recycle();
        }
    }
}
