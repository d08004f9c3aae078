/*
 * A ViewGroup that places its children left to right in rows, wrapping to a new row when the next
 * child would pass the right edge, and stops after maxRows rows. setHistoryItems fills it with one
 * text item per search history entry. onMeasure pads each child and measures it at its natural
 * size to count rows, and onLayout repeats the same wrap walk to place them, giving children
 * beyond the row limit empty bounds. Taps go to the listener set through
 * setAutoItemClickInterface.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.SearchHistoryBean;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.view.SimpleTextView;

import java.util.List;

/**
 * 自动换行ViewGroup
 *
 */
public class AutoView extends ViewGroup {
    /**
     * Effectively unlimited until setHistoryItems supplies a limit.
     */
    private int maxRows = 1000;
    private Context context;
    private AutoItemClickListener itemClickListener;
    /**
     * -1 selects the default gray corner background in onLayout.
     */
    private int itemBackgroundRes = -1;
    private static final int itemPaddingHorizontal = ScreenUtils.dpToPx(13);
    private static final int itemPaddingVertical = ScreenUtils.dpToPx(4);
    private static final int sidePadding = ScreenUtils.dpToPx(0);
    private final static int itemSpacing = ScreenUtils.dpToPx(10);

    public AutoView(Context context) {
        super(context);
        this.context = context;
    }

    public AutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AutoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 增加历史搜索其他搜索内容list
     *
     * @param list
     * @param maxRowSize
     */
    public void setHistoryItems(List<SearchHistoryBean> list, int maxRowSize) {
        // An empty list returns early, leaving the existing items and row limit in place.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.maxRows = maxRowSize;
        removeAllViews();
        for (SearchHistoryBean sb : list) {
            SimpleTextView tv = new SimpleTextView(context);
            tv.setText(sb.getKey());
            tv.setClickable(true);
            tv.setTextSize(14);
            tv.setMaxEms(8);
            tv.setMaxLines(1);
            tv.hotCommand = sb.getCommand();
            tv.label = sb.getType();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The type string doubles as a text color: "0xFF3300" becomes "#FF3300" for
            // Color.parseColor. A string that fails to parse is logged, and the item keeps its
            // default color.
            if (!TextUtils.isEmpty(sb.getType())) {
                try {
                    String type = sb.getType();
                    if (type.contains("0x")) {
                        type = "#" + type.replace("0x", "");
                    }
                    tv.setTextColor(Color.parseColor(type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tv.setTextColor(0xff666666);
            }

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleTextView tv = (SimpleTextView) v;
                    UmengUtil.onEventByResId(context, R.string.um_home_search_hot_count);
                    // The listener must be set before any item is tapped.
                    itemClickListener.onItemClick(tv);
                }
            });
            addView(tv);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = sidePadding;
        int childTop = 0;

        int actualRows = 1;// 实际有多少行
        final int childCount = getChildCount();
        int parentWidth = r - l;// 本view的宽度
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Each layout pass reapplies the chosen background to every child.
            if (itemBackgroundRes != -1) {
                childView.setBackgroundResource(itemBackgroundRes);
            } else {
                childView.setBackgroundResource(R.drawable.corner_gray_bg);
            }
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            if (i == 0) {
                // The first item starts at sidePadding.
                childLeft = sidePadding;
            }
            // childLeft is the item's right edge plus itemSpacing. Example with spacing 10, width
            // 300 and three items 100 wide: the first spans 10 to 110 and the second 120 to 220.
            // The third would end at 330, past 300, so it wraps to row 2 and spans 0 to 100.
            childLeft = childLeft + width + itemSpacing;
            // 一个子view放不下时就换行
            if (childLeft > parentWidth) {
                childLeft = sidePadding + width;
                // 需要换下一行,childTop就要调整
                actualRows++;
                // Items past maxRows are given empty bounds.
                if (actualRows > maxRows) {
                    for (int j = i; j < childCount; j++) {
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
            }
            // Each row is one item height plus spacing tall. With height 40 and spacing 10, row 1
            // spans 10 to 50 and row 2 spans 60 to 100.
            childTop = actualRows * (height + itemSpacing);
            childView.layout(childLeft - width, childTop - height, childLeft, childTop);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);// 经过系统计算的宽度
        int childLeft = 0;

        int viewWidth = parentWidth - 2 * sidePadding;// 本view需要设置的宽度,左右各减掉一个padding
        int childCount = getChildCount();
        int childHeight = 0;
        int viewHeight = 0;
        int rows = 1;// 总共有多少行
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size,
            // including the item padding set just above.
            childView.measure(0, 0);
            int childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();
            childLeft = childLeft + childWidth + itemSpacing;
            // 一个子view放不下时就换行处理
            if (childLeft > viewWidth) {
                rows++;
                // Past maxRows the loop stops before updating viewHeight, so the height covers
                // exactly maxRows rows.
                if (rows > maxRows) {
                    break;
                }
                childLeft = childWidth;
            }
            // Every row uses the last measured child's height; with no children the height stays
            // 0.
            viewHeight = rows * (childHeight + itemSpacing);
        }
        // The width is the spec size minus side padding, whatever the spec mode.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * @param autoItemClickListener 接口获取点击效果
     */
    public void setAutoItemClickInterface(AutoItemClickListener autoItemClickListener) {
        this.itemClickListener = autoItemClickListener;
    }

    public void setDrawable(int drawable) {
        this.itemBackgroundRes = drawable;
    }

    public interface AutoItemClickListener {
        abstract void onItemClick(SimpleTextView simpleTextView);
    }
}
