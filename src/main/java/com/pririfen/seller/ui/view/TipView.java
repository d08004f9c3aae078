/*
 * Draws a filled circle with centered text as a badge and places itself inside another view's
 * parent. onMeasure computes the circle and text geometry from the view's current size, but only
 * while needMeasure is set; setText and both anchoring paths raise that flag. One addTo overload
 * anchors a square to the top-right corner of a given view, and the other pins the badge to the
 * right edge of a group, centered vertically. Both wait for a global layout pass, store the bounds
 * in boundLeft through boundBottom, and rely on the overridden layout to force those bounds.
 * Nothing is drawn until setVisibility(true).
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public class TipView extends View {

    private Paint mPaint = new Paint();

    private int mWidth;
    private int mHeight;

    private static final String TAG = "lanvovio";

    /**
     * While false, onMeasure keeps the previous geometry and only re-applies the stored size.
     */
    private boolean needMeasure;


    private int mCx;
    private int mCy;
    private int measureRadius;
    private int customRadius;

    /**
     * The circle radius actually drawn. It is customRadius when that is positive and smaller than
     * measureRadius; otherwise it is measureRadius.
     */
    private int myRadius;

    /**
     * Subtracted from the fitting width in refitText, so the text has margin inside the circle.
     */
    private static final float BOUND = 10;
    private float mBound = BOUND; //上下左右留白的边距
    private static final int COLOR_NORMAL = Color.WHITE;

    // 标记绘制数字的位置
    private float mTx;
    private float mTy;
    private static final float STARTSIZE = 10;

    /**
     * The color currently drawn; drawableStateChanged switches it between the normal and selected
     * colors.
     */
    private int tipColor = COLOR_NORMAL;
    private int tipColorNormal = COLOR_NORMAL;
    private int tipColorSelected = COLOR_NORMAL;

    private int textColor = COLOR_NORMAL;

    @NonNull
    private String text = "";
    private Gravity mGravity;
    private boolean tipVisibility;


    @NonNull
    public TipView setVisibility(boolean visibility) {
        tipVisibility = visibility;
        invalidate();
        return this;
    }

    @NonNull
    public TipView setText(@Nullable String id) {
        needMeasure = id == null || !id.equals(text);
        if (needMeasure) {
            this.text = id != null ? id : "";
        }
        return this;
    }

    @NonNull
    public TipView setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    @NonNull
    public TipView setTipColor(int colorNormal, int colorSelected) {
        tipColorNormal = colorNormal;
        tipColor = tipColorNormal;
        tipColorSelected = colorSelected;
        return this;
    }

    @NonNull
    public TipView setRadius(int radius) {
        customRadius = radius;
        return this;
    }

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, View.LAYOUT_DIRECTION_RTL);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Fits the text size to width - mBound, starting from size 10. Too-wide text shrinks one step
     * at a time until it fits. Narrower text grows until its width first reaches the available
     * width. For example, a diameter of 40 leaves 30. Empty text measures 0 and keeps size 10, and
     * a width of 0 or less changes nothing.
     */
    private void refitText(String str, int width) {
        if (width > 0) {
            int trySize = (int) STARTSIZE;
            int availableWidth = (int) (width - mBound);
            mPaint.setTextSize(trySize);
            float textWidth = mPaint.measureText(str);

textout:
            if (textWidth > 0 && availableWidth > 0) {
                if (textWidth > availableWidth) {
                    while (mPaint.measureText(str) > availableWidth && ((trySize -= 1) >= 0)) {
                        mPaint.setTextSize(trySize);
                    }
                    mPaint.setTextSize(1);
                    break textout;
                }
                while (
                        textWidth < availableWidth &&
                                ((trySize += 1) >= 0)) {
                    mPaint.setTextSize(trySize);
                    textWidth = mPaint.measureText(str);
                }
            }
            mPaint.setTextSize(trySize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (needMeasure) {
            Log.i(TAG, "onMeasure");
            mWidth = getWidth();
            mHeight = getHeight();
            Log.i(TAG, "width:" + mWidth + "|height:" + mHeight);
            measureRadius = (mWidth < mHeight) ? mWidth : mHeight;
            measureRadius = (int) (measureRadius / 2.0f + 0.5);
            myRadius = customRadius > 0 && customRadius < measureRadius ? customRadius : measureRadius;
            mCx = (int) (mWidth / 2.0f + 0.5); // 四舍五入获取圆心x坐标
            mCy = (int) (mHeight / 2.0f + 0.5);

            refitText(text, myRadius * 2);
            // Subtracting half the measured text width centers the text horizontally on mCx.
            mTx = mCx - mPaint.measureText(text) / 2;
            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            // The baseline sits half the glyph-bounds height below the center, which puts the
            // glyphs roughly in the vertical middle.
            mTy = mCy + rect.height() / 2.0f;
            needMeasure = false;
        }
        // Once a layout has given the view a size, it measures to exactly that size. Before then,
        // the parent's specs pass through unchanged.
        if (mWidth != 0 && mHeight != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Log.i(TAG, "onDraw");
        if (tipVisibility && myRadius > 0) {
            mPaint.setColor(tipColor); // 设置背景颜色
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充样式
            canvas.drawCircle(mCx, mCy, myRadius, mPaint);
            mPaint.setColor(textColor);
            canvas.drawText(text, mTx, mTy, mPaint);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isSelected()) {
            tipColor = tipColorSelected;
        } else {
            tipColor = tipColorNormal;
        }
    }

    public void frush() {
        invalidate();
    }

    /**
     * Removes the tip from any current parent first. A ViewGroup argument uses group-relative
     * placement; any other view adds the tip to that view's parent and anchors to the view.
     */
    public void addTo(View view, boolean over) {
        releaseSelf();
        if (view instanceof ViewGroup) {
            addToGroup((ViewGroup) view);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                addToGroup(view, (ViewGroup) parent);
            }
        }
    }

    //相对于view
    protected void addToGroup(@Nullable final View view, @NonNull final ViewGroup group) {
        Log.i(TAG, "addToGroup..pre");
        group.addView(this);
        Log.i(TAG, "addToGroup..post");
        allotLayout(view != null ? view : group);
    }
    int boundLeft;
    int boundRight;
    int boundTop;
    int boundBottom;
    /**
     * This is a one-shot listener that waits for a pass where the anchor has a width. It builds a
     * square with side equal to the anchor's smaller dimension, at the anchor's top-right corner
     * in its parent's coordinates. For an anchor with left 100, right 180, top 20 and height 40,
     * the square spans 140 to 180 across and 20 to 60 down.
     */
    protected void allotLayout(@NonNull View view){
        final ViewTreeObserver treeObserver = view.getViewTreeObserver();
        final TipView tip = this;
        final View keyView = view;
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i(TAG, "OnGlobalLayoutListener");
                if (keyView.getWidth() != 0) {
                    keyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = keyView.getWidth();
                    int height = keyView.getHeight();
                    int side = width < height ? width : height;
                    boundRight = keyView.getRight();
                    boundLeft = boundRight - side;
                    boundTop = keyView.getTop();
                    boundBottom = boundTop + side;
                    Log.i(TAG, "l:" + boundLeft + "|r:" + boundRight +"|s:" + side);
                    needMeasure = true;
                    // Passes through the overridden layout below, so the radius offset is applied
                    // to these bounds.
                    tip.layout(boundLeft, boundTop, boundRight, boundBottom);
                }
            }
        });
    }

    /**
     * Requests pass through unchanged until bounds are stored. Then the arguments are ignored in
     * favour of the stored bounds. These are shifted right and up by measureRadius - myRadius, so a
     * smaller custom circle sits toward the corner. With radii 20 and 12, the shift is 8.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        // A zero-width stored rectangle means no anchoring pass has finished yet.
        if(boundRight - boundLeft == 0){
            super.layout(l, t, r, b);
        } else {
            int ofs = (measureRadius - myRadius);
            super.layout(boundLeft + ofs, boundTop - ofs, boundRight + ofs, boundBottom - ofs);
        }
    }


    /**
     * In the non-group branch, the view's parent becomes the group, and the tip is placed relative
     * to that whole group.
     */
    public void addTo(View view) {
        if (view instanceof ViewGroup) {
            releaseSelf();
            addToGroup((ViewGroup) view);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                addToGroup((ViewGroup) parent);
            }
        }
    }
    //相对于整个
    protected void addToGroup(@NonNull ViewGroup viewGroup) {
        viewGroup.addView(this);
        final TipView tip = this;
        final ViewGroup group = viewGroup;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tip.getWidth() != 0 && group.getWidth() != 0) {
                    tip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    boundLeft = (group.getWidth() - tip.getWidth());
                    boundTop = (group.getHeight() / 2 - tip.getHeight() / 2);
                    boundRight = (group.getWidth());
                    boundBottom = (group.getHeight() / 2 +  tip.getHeight() / 2);
                    needMeasure = true;
                    tip.frush();
                }
            }
        });
    }

    /**
     * Lets the tip be moved to another parent without adding a view that already has one.
     */
    protected void releaseSelf() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
