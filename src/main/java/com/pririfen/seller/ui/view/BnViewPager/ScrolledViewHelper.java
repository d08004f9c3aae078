/*
 * Drives a rotate-and-fade transition between two pager pages from scroll callbacks. onPagechanged
 * passes each offset to setOldOffset, which records whether the offset rose or fell. When that
 * direction flips, produceScrolledPackage looks up the current page and the other ("force") page
 * through the ViewFinder and caches them in scrolledPackage. Each callback then sets alpha,
 * rotation and translation on both views around the pivot in point, which must be set by setPoint
 * first. onPageSelected resets both views to alpha 1 with no rotation or translation.
 */
package com.pririfen.seller.ui.view.BnViewPager;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.pririfen.seller.log.BLog;

public class ScrolledViewHelper {
    private static float roatation = 20;

    public static float getRoatation() {
        return roatation;
    }

    Point point;

    public void setPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }

    private ViewFinder viewFinder;
    @NonNull
    private ScrolledPackage scrolledPackage;
    private float oldOffset;
    private boolean stateChanged;
    /**
     * Starts at 0, so the first accepted offset always flags a change; DRAGGING and SETTLING here
     * mark a rising and a falling offset, not the pager's real scroll state.
     */
    private int state;

    public ScrolledViewHelper(ViewFinder viewFinder) {
        this.scrolledPackage = new ScrolledPackage();
        this.viewFinder = viewFinder;
    }

    private boolean isStateChanged() {
        boolean tmp = stateChanged;
        stateChanged = false;
        return tmp;
    }

    private void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    private void setState(int state) {
        if (this.state != state)
            setStateChanged(true);
        this.state = state;
    }

    /**
     * Offsets outside (0, 1] are ignored; e.g. 0.3 after 0.2 sets DRAGGING, then 0.25 sets
     * SETTLING and flags a change.
     */
    public void setOldOffset(float offsetFactor) {
        if (offsetFactor > 1 || offsetFactor <= 0) {
            return;
        }
        if (offsetFactor > oldOffset)
            setState(ViewPager.SCROLL_STATE_DRAGGING);
        else
            setState(ViewPager.SCROLL_STATE_SETTLING);

        this.oldOffset = offsetFactor;
    }


    public void onPagechanged(int position, float offset, int pixels) {
        setOldOffset(offset);
        // isStateChanged clears the flag, so the package is rebuilt only once per direction flip.
        if (isStateChanged()) {
            produceScrolledPackage(position, offset);
        }
        animate(scrolledPackage, offset, pixels);
    }

    public void onPageSelected() {
        if (scrolledPackage.wrong)
            return;
        animate(scrolledPackage, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Example, forward, pixels 300 and offset 0.25: forcePos = 300 / 0.25 = 1200, so curPos = 300
     * and forcePos = -900; alpha becomes 0.75 and 0.25, and rotation becomes -5 and 15 degrees.
     */
    private void animate(@NonNull ScrolledPackage package4animate, float offsetFactor, int pixels) {
        if (scrolledPackage.wrong)
            return;
        float progress = offsetFactor;
        // The divisor falls back to 1 outside (0, 1), so the division never divides by zero.
        float forcePixels = offsetFactor > 0 && offsetFactor < 1 ? offsetFactor : 1;
        float forcePos = pixels / forcePixels;
        float curPos;
        float alphaProgress;
        float forceAlphaProgress;
        float forceRotation;
        float curRotation;
        if (scrolledPackage.forward) {
            curPos = pixels;
            forcePos = pixels - forcePos;
        } else {
            curPos = pixels - forcePos;
            forcePos = pixels;
        }

        // 当前页的alpha随进度变为0
        if (scrolledPackage.forward) {
            alphaProgress = 1 - progress;
            forceAlphaProgress = progress;
        } else {
            alphaProgress = progress;
            forceAlphaProgress = 1 - progress;
        }
        if (offsetFactor == 0) {
            forceAlphaProgress = 1;
            alphaProgress = 1;
        }

        if (scrolledPackage.forward) {
            curRotation = -roatation * progress;
            forceRotation = roatation * (1 - progress);
        } else {
            curRotation = roatation * (1 - progress);
            forceRotation = -roatation * progress;
        }

        if (offsetFactor == 0) {
            forceRotation = 0;
            curRotation = 0;
        }

        animate(package4animate, alphaProgress, forceAlphaProgress, curRotation, forceRotation, curPos, forcePos);
    }

    private void animate(@NonNull ScrolledPackage package4animate, float alphaProgress, float forceAlphaProgress, float curRotation, float forceRotation, float curPos, float forcePos) {
        ViewHelper.setAlpha(package4animate.curView, alphaProgress);
        ViewHelper.setAlpha(package4animate.forceView, forceAlphaProgress);

        // A null point throws NullPointerException here.
        ViewHelper.setPivotY(package4animate.curView, point.y);
        ViewHelper.setPivotY(package4animate.forceView, point.y);
        ViewHelper.setPivotX(package4animate.curView, point.x);
        ViewHelper.setPivotX(package4animate.forceView, point.x);

        ViewHelper.setRotation(package4animate.curView, curRotation);
        ViewHelper.setRotation(package4animate.forceView, forceRotation);

        ViewHelper.setTranslationX(package4animate.curView, curPos);
        ViewHelper.setTranslationX(package4animate.forceView, forcePos);
    }

    /**
     * Runs only when the direction flips: below 0.5 the page at position is current and position +
     * 1 is the other, otherwise the roles swap; offset 0 or outside [0, 1] sets wrong and blocks
     * animation until a later rebuild.
     */
    private void produceScrolledPackage(int position, float offset) {
        scrolledPackage.forward = offset < 0.5f;
        int curPostion;
        int forcePostion;

        if (scrolledPackage.forward) {
            curPostion = position;
            forcePostion = position + 1;
        } else {
            curPostion = position + 1;
            forcePostion = position;
        }

        scrolledPackage.wrong = offset > 1 || offset < 0 || offset == 0;

        BLog.log("curPostion:" + curPostion + "|forcePostion:" + forcePostion);
        if (!scrolledPackage.wrong) {
            // The finder returns the container tagged with the Integer position, and the page
            // inside it is tagged "viewpage:" plus that position.
            scrolledPackage.curView = viewFinder.findViewWithTag(curPostion);
            scrolledPackage.curView = scrolledPackage.curView.findViewWithTag("viewpage:" + curPostion);
            scrolledPackage.forceView = viewFinder.findViewWithTag(forcePostion);
            scrolledPackage.forceView = scrolledPackage.forceView.findViewWithTag("viewpage:" + forcePostion);
        }
    }

    public static class ScrolledPackage {
        View forceView;

        View curView;

        /**
         * Starts true so nothing animates before the first rebuild.
         */
        boolean wrong = true;

        boolean forward;
    }

    /**
     * Clamps value into [min, max]; e.g. mathIn(0, 1, 1.5) returns 1.
     */
    public double mathIn(double min, double max, double value) {
        return value > max ? max : value < min ? min : value;
    }


    public interface ViewFinder {
        View findViewWithTag(Object tag);
    }
}
