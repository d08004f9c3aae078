/*
 * Wraps a detached View so it can be drawn wherever a Drawable is expected. The constructor forces
 * margin layout params, turns the width and height into measure specs, and measures and lays out
 * the view at the origin; the drawable's bounds then follow the measured size. Any later bounds
 * change marks the view for re-measuring on the next draw.
 */
package com.pririfen.seller.util.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.logger.Logger;

public class ViewDrawable extends Drawable {
    private View view;
    private ViewGroup.MarginLayoutParams lp;
    private int widthSpec;
    private int heightSpec;
    private boolean needsMeasure = true;
    public ViewDrawable(View view){
        this.view=view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            this.view.setLayoutParams(this.lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else  if (lp instanceof ViewGroup.MarginLayoutParams) {
            this.lp = (ViewGroup.MarginLayoutParams) lp;
        } else {
            this.view.setLayoutParams(this.lp = new ViewGroup.MarginLayoutParams(lp));
        }

        // Negative sizes such as MATCH_PARENT or WRAP_CONTENT become UNSPECIFIED, so the view
        // sizes itself; a fixed 48 becomes EXACTLY 48.
        heightSpec = toMeasureSpec(this.lp.height);
        widthSpec = toMeasureSpec(this.lp.width);
        measureAndLayout();
    }

    private static int toMeasureSpec(int dim) {
        if (dim < 0) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(dim, View.MeasureSpec.EXACTLY);
    }

    private void measureAndLayout() {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // needsMeasure is cleared after setBounds, because setBounds triggers onBoundsChange,
        // which sets the flag again when the bounds differ.
        needsMeasure = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (needsMeasure) {
            measureAndLayout();
        }
        // A parentless view does not apply its own alpha, so apply it here with a layer.
        int alpha = Math.round(view.getAlpha() * 255);
        if (alpha < 255) {
            int saveCount = canvas.saveLayerAlpha(0, 0, view.getWidth(), view.getHeight(), alpha);
            view.draw( canvas);
            canvas.restoreToCount(saveCount);
        } else {
            view.draw( canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Drawable alpha is 0..255, View alpha is 0..1
        view.setAlpha(alpha / 255f);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Returns 0, which equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Logger.info("ViewToDrawable", "onBoundsChange() called with: " + "bounds = [" + bounds.toString() + "]");
        // The stored specs are reused on re-measure, so the view keeps its own measured size
        // rather than taking the new bounds.
        needsMeasure = true;
    }
}
