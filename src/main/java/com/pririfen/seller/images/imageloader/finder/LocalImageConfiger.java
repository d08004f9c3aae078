/*
 * Holds the five parts of a MediaStore query as package-private fields, so code in the same
 * package can read or replace them before running the query.
 */
package com.pririfen.seller.images.imageloader.finder;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 查询本地图片的语句：默认是外部存储中的全部图片，取路径、大小、宽高与角度，最新修改的在前。
 */
public class LocalImageConfiger {
    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION
    };
    /**
     * A null selection and null args apply no filter, so every image row matches.
     */
    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
}
