/*
 * Pairs a read-only server message and image URL with two public transient fields, a Bitmap and a
 * user id, that callers set directly.
 */
package com.pririfen.seller.httpV3.model.sign;

import android.graphics.Bitmap;

public class DVDSignItemDataSign {
    public transient Bitmap mBitmap;
    public transient String mUserId;
    private String msg;
    private String imageUrl;

    public String getMsg() {
        return msg;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
