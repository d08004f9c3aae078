/*
 * Lays out the tab views in a row and, after drawing them, paints an underline under the selected
 * tab's text plus a thin border along the bottom. viewPagerChange, called by SlidingTabLayout,
 * stores the page position and swipe offset and requests a redraw; dispatchDraw then slides the
 * underline and blends text colors between the current and next tab using that offset. Colors come
 * from the same styleable that SlidingTabLayout reads, and the children are cast to TextView
 * throughout.
 */
package com.pririfen.seller.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public class SlidingTabView extends LinearLayout {
    private static final float DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0.5f;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;

    /**
     * Underline height of 2.5 dp, 7.5 pixels at density 3.
     */
    private static final float SELECTED_INDICATOR_THICKNESS_DIPS = 2.5f;

    /**
     * 自定义textcolor & barcolor
     */
    private int selectBarColor = 0xFFFF1322;
    private int selectTextColor = 0xFFFF1322;

    private int defaultTextColor = 0xFF666666;

    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private final Paint mBottomBorderPaint;
    private final float mBottomBorderThickness;
    private final float mDividerHeight;
    private final Paint mDividerPaint;
    private final Paint mSelectedIndicatorPaint;
    private final float mSelectedIndicatorThickness;
    /**
     * Current page and swipe progress toward the next page, both set by viewPagerChange and read
     * by dispatchDraw.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.stl_DvDTabLayout);

        // Indices 0 to 2 hold the underline, selected text and normal text colors; each default
        // stays when its attribute is absent.
        selectBarColor = a.getColor(0, selectBarColor);

        selectTextColor = a.getColor(1, selectTextColor);

        defaultTextColor = a.getColor(2, defaultTextColor);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);

        mSelectedIndicatorThickness = SELECTED_INDICATOR_THICKNESS_DIPS * density;

        mSelectedIndicatorPaint = new Paint();
        mSelectedIndicatorPaint.setColor(selectBarColor);

        // Truncated to whole pixels: 1 at density 3, but 0 at density 1, where the border has no
        // height.
        mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(getResources().getColor(R.color.white));

        mDividerHeight = DEFAULT_DIVIDER_HEIGHT;
        mDividerPaint = new Paint();
        mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
        mDividerPaint.setColor(getResources().getColor(R.color.line));

        a.recycle();
    }

    void viewPagerChange(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;

        // At rest every tab is reset to the normal color and the selected one recolored; every
        // child must be a TextView and position a valid index, or the cast or lookup fails.
        if (positionOffset == 0.0F) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(defaultTextColor);
            }
            ((TextView) getChildAt(mSelectedPosition)).setTextColor(selectTextColor);
        }

        // Redraws so dispatchDraw can move the underline.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the underline and border appear on top of them.
        super.dispatchDraw(canvas);

        final int height = getHeight();
        final int childCount = getChildCount();
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, mDividerHeight), 1f) * height);

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // mSelectedPosition starts at 0 and is set only by viewPagerChange. It may exceed the
            // current tab count, so it is limited to the last child here.
            View selectedTitle = getChildAt(Math.min(mSelectedPosition, childCount - 1));

            TextView textView = (TextView) selectedTitle;
            String selectText = textView.getText().toString();
            Rect rect = new Rect();
            textView.getPaint().getTextBounds(selectText, 0, selectText.length(), rect);
            int selectTitle = rect.width();

            // Centers the underline on the text: a 216-pixel tab with 96-pixel-wide text gives
            // padding 60, so the line spans left + 60 to right - 60.
            int padding = (textView.getWidth() - selectTitle) / 2;

            int left = selectedTitle.getLeft() + padding;
            int right = selectedTitle.getRight() - padding;

            ((TextView) selectedTitle).setTextColor(blendColors(defaultTextColor, selectTextColor, mSelectionOffset));

            // During a swipe the underline edges move linearly toward the next tab's text, e.g. at
            // offset 0.25 left = 0.25 * next left + 0.75 * current left, while the current title
            // fades toward the normal color and the next one toward the selected color.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(mSelectedPosition + 1);

                TextView textView1 = (TextView) nextTitle;
                String selectText1 = textView1.getText().toString();
                Rect rect1 = new Rect();
                textView1.getPaint().getTextBounds(selectText1, 0, selectText1.length(), rect1);
                int selectTitle1 = rect1.width();

                int padding1 = (textView1.getWidth() - selectTitle1) / 2;

                left = (int) (mSelectionOffset * (nextTitle.getLeft() + padding1) + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * (nextTitle.getRight() - padding1) + (1.0f - mSelectionOffset) * right);
                ((TextView) nextTitle).setTextColor(blendColors(selectTextColor, defaultTextColor, mSelectionOffset));
            }

            // The bar sits at the bottom edge; the bottom border drawn next paints over its lowest
            // pixels.
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
        }

        // 底部色值
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
    }

    /**
     * 十六进制中，ARGB 的顺寻为 aarrggbb；红色色值为 0xffff0000
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // ratio weights color1 and 1 - ratio weights color2, so ratio 0 returns color2's channels;
        // alpha is dropped and the result is opaque. Blending 0xFF666666 and 0xFFFF1322 at 0.5
        // gives red 178, green 60 and blue 68 after truncation.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
