/*
 * Builds DVDSimpleShareData objects for ShareClient.share. createImageContent sets only the image
 * path, while createContent also sets title, text and link. Each call uses a new Builder.
 */
package com.pririfen.service.dvdshare;

import com.pririfen.service.dvdshare.bean.DVDSimpleShareData;
import com.pririfen.service.dvdshare.model.ShareData;

/**
 * <p>Function:ShareFactory
 * <p>分享内容构造工厂
 */

public class ShareFactory {

    public static ShareData createImageContent(String imgPath) {
        return new DVDSimpleShareData.Builder()
                .setImageUrl(imgPath)
                .build();
    }

    /**
     * 组装分享中的Content
     */
    public static ShareData createContent(String title, String text, String imgPath, String link) {
        return new DVDSimpleShareData.Builder()
                .setTitle(title)
                .setText(text)
                .setLink(link)
                .setImageUrl(imgPath)
                .build();
    }
}
