/*
 * On every measure pass, works out how many copies of the child view_praise_measure fit side by
 * side in this layout's width. It reports that count to an optional listener, keeps it as maxLimit
 * when it is positive, and then measures normally.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.util.BLog;

public class AutoContentRelativeLayout extends RelativeLayout {
    /**
     * 当前能显示的最大数量
     */
    private int maxLimit;
    private IOnMeasureLimitLisitener iOnMeasureLimitLisitener;

    private void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public interface IOnMeasureLimitLisitener{
        void onMaxLimitMeasured(int limit);
    }

    public void setOnMeasureLimitLisitener(IOnMeasureLimitLisitener iOnMeasureLimitLisitener) {
        this.iOnMeasureLimitLisitener = iOnMeasureLimitLisitener;
    }

    public AutoContentRelativeLayout(Context context) {
        super(context);
    }

    public AutoContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoContentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoContentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) returns the spec size only for an EXACTLY spec; AT_MOST and
        // UNSPECIFIED give 0, so the count becomes 0.
        final int widthSize = resolveSize(0, widthMeasureSpec);
        final View view_praise_measure = findViewById(R.id.view_praise_measure);
        int measuredWidth = view_praise_measure.getMeasuredWidth();
        // If no earlier pass has sized the child, it is measured here against this layout's specs.
        // The layout must contain that child.
        if(measuredWidth <= 0){
            final ViewGroup.LayoutParams layoutParams = view_praise_measure.getLayoutParams();
            view_praise_measure.measure(getChildMeasureSpec(widthMeasureSpec,0,layoutParams.width),getChildMeasureSpec(heightMeasureSpec,0,layoutParams.height));
            measuredWidth = view_praise_measure.getMeasuredWidth();
        }

        BLog.log("selfWidth:"+widthSize+"|view_measure:"+measuredWidth);
        if(measuredWidth > 0){
            // This is integer division: a width of 1080 with a 200-wide child gives 5.
            int maxCount = widthSize/measuredWidth;
            BLog.log("maxCount:"+maxCount);
            if(iOnMeasureLimitLisitener != null){
                iOnMeasureLimitLisitener.onMaxLimitMeasured(maxCount);
            }
            // The listener hears every count, including 0, but maxLimit keeps its last positive
            // value.
            if(maxCount > 0){
                setMaxLimit(maxCount);
            }
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
