/*
 * Daily player that never fetches or shows anything: fetch returns null, and showData and
 * isShowing return false, so its inherited day record never changes.
 */
package com.pririfen.seller.advertisement.adplayer;

import java.io.IOException;

/**
 * 新版本引导提示
 */

public class NewVersionGuideAdPlayer extends AbstractDayAdPlayer {
    @Override
    public boolean showData(Object o) {
        return false;
    }

    @Override
    public Object fetch() throws IOException {
        return null;
    }

    @Override
    public boolean isShowing() {
        return false;
    }
}
