/*
 * Draws a solid downward-pointing triangle that fills the view: its base runs along the top edge
 * and its tip sits at the bottom center. The fill color comes from the ClosedAngleColor attribute
 * and is gray when that attribute is absent.
 */
package com.lanvovio.templibrary.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.lanvovio.templibrary.R;

public class ClosedAngle extends View
{
    private Paint paint;
    private Path path;

    private int defaultColor = Color.GRAY;
    private int defaultCorner = 4;
    int cornerSize;

    public ClosedAngle(Context context)
    {
        super(context);
        // init runs even without attributes, so paint and path exist before the first onDraw.
        init(context, null);
    }

    public ClosedAngle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ClosedAngle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.FILL);
        // Converts the default of 4 dp to pixels for the current screen density.
        cornerSize = DimensUtils.dipToPx(context, defaultCorner);

        if (attrs != null)
        {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClosedAngle);
            int mColor = mTypedArray.getColor(R.styleable.ClosedAngle_ClosedAngleColor, defaultColor);
            cornerSize = mTypedArray.getColor(R.styleable.ClosedAngle_ClosedAngleCorner, cornerSize);
            paint.setColor(mColor);
            mTypedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Uses the measured size, so the triangle stretches with layout. For example, 20x10 gives
        // the points (0,0), (20,0) and (10,10), and an odd width of 21 puts the tip at x 10 by
        // integer division.
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The path object is reused across draws, so it is reset first; otherwise each draw would
        // append another triangle to it.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2, height);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
