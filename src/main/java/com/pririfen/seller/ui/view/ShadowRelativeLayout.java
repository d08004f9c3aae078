/*
 * A RelativeLayout that paints a vertical black gradient over its whole area beneath its children.
 * The gradient is clear at the top, reaches the #4D000000 shade (black at alpha 77 of 255, about
 * 30%) at 15% of the height, and holds that shade to the bottom.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 底部带有阴影的RelativeLayout
 */

public class ShadowRelativeLayout extends RelativeLayout {

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so this flag must be cleared for the gradient to be
        // painted.
        setWillNotDraw(false);
    }

    private Paint mPaint = new Paint();
    private Rect mRect;

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#4D000000"), Color.parseColor("#4D000000")};
        float[] positions = new float[]{0f,0.15f,1f};
        // For a layout 200 px tall, alpha rises from 0 at y 0 to the full shade at y 30 and then
        // stays flat. The shader and rect are rebuilt on each draw so they follow the current
        // size.
        LinearGradient ls = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, positions, Shader.TileMode.CLAMP);
        mRect = new Rect(0,0,getMeasuredWidth(),getMeasuredHeight());
        mPaint.setShader(ls);
        canvas.drawRect(mRect,mPaint);
    }
}
