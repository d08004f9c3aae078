package com.pririfen.seller.video.adapter.base;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether this device can encode the live video in hardware.
 */
public class HWSupportList {

    /**
     * True when the device has an H.264 encoder other than the software ones of the platform.
     */
    public static boolean isHWVideoEncodeSupport() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
