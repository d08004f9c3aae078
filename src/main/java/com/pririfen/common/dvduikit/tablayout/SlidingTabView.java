/*
 * A LinearLayout of tab views that paints the selection indicator and restyles the tabs as a
 * ViewPager scrolls. updateSelection stores the current position and swipe fraction and
 * invalidates the view. dispatchDraw reads that state to draw a curved indicator under the active
 * tab, sliding toward the next tab and cross-fading the two text colors. Tab data supplies
 * selected and unselected icon URLs, but only when it holds exactly one entry per child.
 */
package com.pririfen.common.dvduikit.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.R;
import com.pririfen.common.dvduikit.tablayout.bean.SlidingTabData;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabView extends LinearLayout {

    private final Paint bottomLinePaint;
    private final float bottomLineHeight;

    private int selectBarColor = Color.WHITE;
    private int selectTextColor = Color.WHITE;
    private int defaultTextColor = Color.WHITE;

    private ArrayList<SlidingTabData> tabDataList = new ArrayList<>();

    private final Paint selectBarPaint;

    /**
     * Index of the tab the indicator starts from; updateSelection writes it and dispatchDraw reads
     * it together with the fraction below, which is 0 at rest.
     */
    private int selectedPosition;
    private float selectionOffset;//选中viewPager翻页时 tab指示器过渡动画的偏移量

    private final Paint dividerPaint;

    /**
     * Read on every draw; SlidingTabLayout.setShowBottomLine sets it directly.
     */
    public boolean showBottomLine = true;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Reads the same attribute set as the outer tab layout; each color keeps its white default
        // when its attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_DvDTabLayout);
        selectBarColor = a.getColor(R.styleable.stl_DvDTabLayout_dvd_tb_selectbar_color, selectBarColor);
        selectTextColor = a.getColor(R.styleable.stl_DvDTabLayout_dvd_tb_selecttext_color, selectTextColor);
        defaultTextColor = a.getColor(R.styleable.stl_DvDTabLayout_dvd_tb_defaulttext_color, defaultTextColor);

        final float density = getResources().getDisplayMetrics().density;
        //根据主题获取前景色
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

        //父布局底部之间
        bottomLineHeight = Math.max(1, (int) (0.5f * density));
        bottomLinePaint = new Paint();
        bottomLinePaint.setColor(getResources().getColor(R.color.white));

        selectBarPaint = new Paint();
        selectBarPaint.setColor(selectBarColor);
        // A 2 dp stroke in STROKE style, so the indicator arc is drawn as a line rather than a
        // filled shape.
        selectBarPaint.setStrokeWidth(ScreenUtils.dpToPx(2));
        selectBarPaint.setAntiAlias(true);
        selectBarPaint.setStyle(Paint.Style.STROKE);
        selectBarPaint.setTextSize(ScreenUtils.dpToPx(16));

        //分割线
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
        dividerPaint.setColor(getResources().getColor(R.color.line));

        a.recycle();

    }

    /**
     * Sets the unselected text color, not a bar color; a string that fails to parse gives white.
     */
    public void setDefaultBarColor(String bg_tab) {
        this.defaultTextColor = TabViewUtils.parseColorOrDefault(bg_tab, Color.WHITE);
    }

    /**
     * Updates the paint as well, so the next draw uses the new indicator color.
     */
    public void setSelectBarColor(String selectTabColor) {
        this.selectBarColor = TabViewUtils.parseColorOrDefault(selectTabColor, Color.WHITE);
        this.selectBarPaint.setColor(this.selectBarColor);
    }

    public void setSelectTextColor(String selectTabTextColor) {
        this.selectTextColor = TabViewUtils.parseColorOrDefault(selectTabTextColor, Color.WHITE);
    }

    /**
     * Copies the list. isTabDataValid compares its size with the child count before any icon
     * lookup.
     */
    public void setTabDataArrayList(List<SlidingTabData> tabDataList) {
        this.tabDataList.clear();
        this.tabDataList.addAll(tabDataList);
    }

    /**
     * ViewPager和父布局的滚动状态监听
     *
     * @param position       当前选中页
     * @param positionOffset 翻页过渡动画的偏移量
     */
    public void updateSelection(int position, float positionOffset) {
        // Stores the position and fraction for dispatchDraw and invalidates on every call, so the
        // indicator moves with each scroll callback.
        try {
            selectedPosition = position;
            selectionOffset = positionOffset;
            /**
             * 重置颜色，字体
             */
            if (positionOffset == 0.0f) {
                // Styles are reset only when the pager rests at offset 0. Every tab goes back to
                // its unselected icon, or to the default color at 14 sp without fake bold. Then
                // the selected tab gets its selected icon, or 16 sp, the selected color and fake
                // bold.
                for (int i = 0; i < getChildCount(); i++) {
                    // Icon tabs are recognized only when the tab data matches the child count,
                    // which also keeps tabDataList.get(i) in range.
                    if (getChildAt(i) instanceof ILImageView && isTabDataValid() && !TextUtils.isEmpty(tabDataList.get(i).getUnselected_icon())) {
                        ((ILImageView) getChildAt(i)).loadUrl(tabDataList.get(i).getUnselected_icon());
                    } else if (getChildAt(i) instanceof TextView) {
                        TextView textView = (TextView) getChildAt(i);
                        textView.setTextColor(defaultTextColor);
                        textView.setTextSize(14);
                        textView.getPaint().setFakeBoldText(false);
                    }
                }

                if (getChildAt(selectedPosition) instanceof ILImageView && isTabDataValid() && !TextUtils.isEmpty(tabDataList.get(selectedPosition).getSelected_icon())) {
                    ((ILImageView) getChildAt(selectedPosition)).loadUrl(tabDataList.get(selectedPosition).getSelected_icon());
                } else if (getChildAt(position) instanceof TextView) {
                    TextView textView = (TextView) getChildAt(position);
                    textView.setTextSize(16);
                    textView.setTextColor(selectTextColor);
                    textView.getPaint().setFakeBoldText(true);
                }
            }
            invalidate();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the indicator and the bottom line appear on top of them.
        super.dispatchDraw(canvas);
        final int height = getHeight();
        final int childCount = getChildCount();

        int selectedTitleLeft = 0;
        int selectedTitleRight = 0;
        if (childCount > 0) {
            // Icon tabs span their full view bounds; text tabs span only their measured text,
            // centered in the view. Example: left 100, width 200 and text 80 px wide give a span
            // from 160 to 240.
            if (getChildAt(selectedPosition) instanceof ILImageView && isTabDataValid() && !TextUtils.isEmpty(tabDataList.get(selectedPosition).getUnselected_icon())) {
                final ILImageView selectedChild = (ILImageView) getChildAt(selectedPosition);
                selectedTitleLeft = selectedChild.getLeft();
                selectedTitleRight = selectedChild.getRight();
            } else if (getChildAt(selectedPosition) instanceof TextView) {
                final TextView selectedChild = (TextView) getChildAt(selectedPosition);
                //计算出字体占据的宽高
                String textStr = selectedChild.getText().toString();
                Rect textValue = new Rect();
                selectedChild.getPaint().getTextBounds(textStr, 0, textStr.length(), textValue);
                int textWidth = textValue.width();
                int titleLeft = selectedChild.getLeft();
                int titleRight = selectedChild.getRight();
                //根据view的位置，和文字的位置计算出来应该显示的位置（屏幕的位置）
                selectedTitleLeft = titleLeft + (selectedChild.getWidth() - textWidth) / 2;
                selectedTitleRight = titleRight - (selectedChild.getWidth() - textWidth) / 2;
                // This blend yields the selected color at offset 0 and shifts toward the default
                // color as the next page scrolls in; the next tab below gets the reverse blend.
                selectedChild.setTextColor(blendColor(defaultTextColor, selectTextColor, selectionOffset));
            }

            //设置指示器的渐变滚动
            if (selectionOffset > 0.0f && selectedPosition < (getChildCount() - 1)) {
                // While swiping toward the next tab, each edge moves linearly from the current
                // span to the next tab's span. Example: offset 0.25 with left edges 160 and 360
                // gives 0.25 × 360 + 0.75 × 160 = 210.
                float offset = selectionOffset;
                if (getChildAt(selectedPosition + 1) instanceof ILImageView && isTabDataValid() && selectedPosition + 1 < tabDataList.size() && !TextUtils.isEmpty(tabDataList.get(selectedPosition + 1).getUnselected_icon())) {

                    final ILImageView nextChild = (ILImageView) getChildAt(selectedPosition + 1);
                    selectedTitleLeft = (int) (offset * nextChild.getLeft() + (1.0f - offset) * selectedTitleLeft);
                    selectedTitleRight = (int) (offset * nextChild.getRight() + (1.0f - offset) * selectedTitleRight);
                } else if (getChildAt(selectedPosition + 1) instanceof TextView) {
                    final TextView nextChild = (TextView) getChildAt(selectedPosition + 1);

                    String textStr = nextChild.getText().toString();
                    Rect textValue = new Rect();
                    nextChild.getPaint().getTextBounds(textStr, 0, textStr.length(), textValue);
                    int textWidth = textValue.width();

                    int titleLeft = nextChild.getLeft();
                    int titleRight = nextChild.getRight();
                    selectedTitleLeft = (int) (offset * (titleLeft + ((nextChild.getWidth() - textWidth) / 2)) + (1.0f - offset) * selectedTitleLeft);
                    selectedTitleRight = (int) (offset * (titleRight - ((nextChild.getWidth() - textWidth) / 2)) + (1.0f - offset) * selectedTitleRight);
                    nextChild.setTextColor(blendColor(selectTextColor, defaultTextColor, selectionOffset));
                }
            }
            // The oval is inset 7 dp from each end of the span and lies between 15 dp and 7 dp
            // above the bottom edge. A 180° sweep starting at 360° (3 o'clock) runs clockwise
            // through 6 o'clock, drawing the lower half as an upward-opening curve.
            RectF rightArcRectF = new RectF(selectedTitleLeft + ScreenUtils.dpToPx(7), height - ScreenUtils.dpToPx(15), selectedTitleRight - ScreenUtils.dpToPx(7), height - ScreenUtils.dpToPx(7));
            canvas.drawArc(rightArcRectF, 360, 180, false, selectBarPaint);

        }
        //tab底部划线
        if (showBottomLine) {
            // A full-width strip, bottomLineHeight tall, along the bottom edge.
            canvas.drawRect(0, height - bottomLineHeight, getWidth(), height, bottomLinePaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * 计算根据滑动变化，指示器，tab 渐进效果的颜色变化
     */
    private static int blendColor(int color1, int color2, float scale) {
        // A linear mix of each channel, weighted toward color1 by scale. Alpha is dropped, so the
        // result is opaque. Example: white and black at scale 0.25 give 63 per channel (255 ×
        // 0.25, truncated).
        final float inverseRatio = 1f - scale;
        float r = (Color.red(color1) * scale) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * scale) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * scale) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * 判断是否有必要进行tab的选中状态的设置
     */
    private boolean isTabDataValid() {
        // Tab data is usable only with one entry per child; otherwise icon lookups are skipped and
        // tabs are handled by their view type alone.
        return !CollectionUtils.isEmpty(tabDataList) && tabDataList.size() == getChildCount();
    }

}
