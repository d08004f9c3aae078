/*
 * Holds a target width and height in pixels and their width/height ratio, and resizes views so
 * they take the target width while keeping the proportions of their original design size.
 */
package com.pririfen.service.dvdfeedlist.item.base;

import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;

/***
 * 尺寸高度比例
 *
 */

public class LayoutScale {
    private final int height;
    private final int width;
    private final float ratio;

    public LayoutScale(int width, int height) {
        this.width = width;
        this.height = height;
        // Float division, so a height of 0 gives Infinity or NaN instead of throwing.
        this.ratio = (float) this.width / this.height;
    }

    /***
     * 按照频率和原有，创建新的尺寸
     *
     * @param marginDp 边距，单位：dp
     * @param scaleA   频率分子
     * @param scaleB   频率分母
     */
    public LayoutScale scaleWithMargin(float marginDp, int scaleA, int scaleB) {
        // The margin is taken off both width and height before scaling; e.g. scaleWithMargin(0, 1,
        // 2) on 1080x750 gives 540x375.
        float ratio = (float) scaleA / scaleB;
        int margin = ScreenUtils.dpToPx(marginDp);
        int rWidth = (int) ((width - margin) * ratio + 0.5f);
        int rHeight = (int) ((height - margin) * ratio + 0.5f);
        return new LayoutScale(rWidth, rHeight);
    }

    public float getRatio() {
        return ratio;
    }

    public int computeHeight(float iWidth, float iHeight) {
        // Scales the design height by target width over design width; e.g. target 1080 with design
        // 375x200 gives round(200*2.88)=576.
        int rHeight = (int) (iHeight * (width / iWidth) + 0.5f);
        return rHeight;
    }

    public int getWidth() {
        return width;
    }

    public void applyToView(View targetView) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // The view's current params serve as the design size, so they must hold pixel dimensions
        // before the call.
        float lOriWidth = params.width;
        float lOriHeight = params.height;
        params.width = width;
        params.height = computeHeight(lOriWidth, lOriHeight);
        targetView.setLayoutParams(params);
    }

    /**
     * 按照原有设计尺寸，更改为目标值
     *
     * @param layoutParams View原定尺寸
     * @param oriWidth     原定宽度，单位：dp
     * @param oriHeight    原定高度，单位：dp
     */
    public void applyToParams(ViewGroup.LayoutParams layoutParams, float oriWidth, float oriHeight) {
        float lOriWidth = ScreenUtils.dpToPx(oriWidth);
        float lOriHeight = ScreenUtils.dpToPx(oriHeight);
        layoutParams.width = width;
        layoutParams.height = (int) ((width / lOriWidth) * lOriHeight + 0.5f);
    }

    public int scaleValue(int value) {
        // Multiplies by the width/height ratio, not by a width scale factor.
        return (int) (ratio * value + 0.5f);
    }
}
