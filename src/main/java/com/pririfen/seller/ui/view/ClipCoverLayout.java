/*
 * A RelativeLayout that stacks a zoomable image view under a border overlay, both filling the
 * layout, and gives them the same horizontal padding read from XML. Images go in through
 * setBitmap, and the cropped result comes from the image view's clip().
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

public class ClipCoverLayout extends RelativeLayout {

    private ClipZoomImageView clipZoomImageView;
    private int horizontalPadding = 0;

    public ClipCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        clipZoomImageView = new ClipZoomImageView(context);
        ClipCoverBorderView clipCoverBorderView = new ClipCoverBorderView(context);

        // Because of the order they are added in, the border view is drawn over the image.
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(clipZoomImageView, lp);
        this.addView(clipCoverBorderView, lp);

        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.ClipCoverLayout);
        // Reads attribute index 0 and defaults to 20dp, converted to pixels for this display.
        horizontalPadding = (int) ta.getDimension(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        //set horizontal padding to the clip image view and layout
        clipZoomImageView.setHorizontalPadding(horizontalPadding);
        clipCoverBorderView.setHorizontalPadding(horizontalPadding);
        ta.recycle();
    }

    public Bitmap getClippedBitmap() {
        return clipZoomImageView.clip();
    }

    public void setBitmap(Bitmap bitmap) {
        clipZoomImageView.setImageBitmap(bitmap);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
