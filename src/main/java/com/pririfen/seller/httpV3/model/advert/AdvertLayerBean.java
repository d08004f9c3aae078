package com.pririfen.seller.httpV3.model.advert;

import android.graphics.Bitmap;
import com.pririfen.seller.bean.HotCommand;

/**
 * An advert layer's image URL, id and command as parsed. It also has a public bitmap that is
 * transient, so serialisation skips it and code assigns it directly.
 */
public class AdvertLayerBean {
    public transient Bitmap mBitmap;
    private String imageUrl;
    private String id;
    private HotCommand command;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public HotCommand getCommand() {
        return command;
    }
}
