/*
 * Chooses between fitting and cropping a video by comparing its width-to-height ratio with that of
 * its container.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo;

import android.util.Pair;

public class ScaleTypeResolver {
    public enum ScaleType {
        FIT_CENTER,     // 最后显示居中的整个视频
        CENTER_CROP     // 居中裁剪的视频，注意可能会丢掉一些信息
    }

    /**
     * @param originSize 源视频尺寸
     * @param parentSize 父容器尺寸
     */
    public static ScaleType resolveScaleType(Pair<Integer, Integer> originSize,
                                             Pair<Integer, Integer> parentSize) {
        // Each Pair holds the height first and the width second.
        float height = originSize.first;
        float width = originSize.second;
        float parentHeight = parentSize.first;
        float parentWidth = parentSize.second;

        // A 1920x1080 video in a 1080x1920 container gives 1.78 / 0.5625 ≈ 3.16. The same portrait
        // video in that container gives 1.
        float radioDeviation = (width / height) / (parentWidth / parentHeight);
        ScaleType scaleType;
        // Only a video at least 1.6 times wider in proportion than its container is fitted whole;
        // everything else, including narrower videos, is cropped.
        if (radioDeviation >= 1.6f) {
            scaleType = ScaleType.FIT_CENTER;
        } else {
            scaleType = ScaleType.CENTER_CROP;
        }
        return scaleType;
    }
}
