/*
 * Player contract: prepare with the host Activity, then start a url.
 */
package com.pririfen.seller.video.adapter.base;

import android.app.Activity;

public interface DVCZBVideo {
    void prepare(Activity activity);
    void start(String url);
}
