/*
 * Holds one share payload for the ShareData contract, built through the nested Builder. The
 * Builder collects optional fields; when neither an image URL nor an image path is set, build
 * fills one of them from a default image string kept in app shared preferences. getTitleUrl,
 * getUrl and getSiteUrl all return the single link value.
 */
package com.pririfen.service.dvdshare.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.dvdshare.model.ShareData;

public class DVDSimpleShareData implements ShareData {
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String link;
    private String site;

    public static class Builder {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String link;
        private String site;

        /**
         * The stored default is sorted by prefix: a value starting with "http" becomes imageUrl,
         * and anything else becomes imagePath. A missing or empty preference leaves both null. The
         * default is written into the Builder's own fields, so a second build from the same
         * Builder keeps it.
         */
        public DVDSimpleShareData build() {
            // 未设置图片时使用本地缓存的默认分享图片
            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
                String defaultImg = CommonApplication.getAppContext().getSharedPreferences("dvd_share_default_img_sp", Context.MODE_PRIVATE).getString("dvd_share_default_img", "");
                if (!TextUtils.isEmpty(defaultImg)) {
                    if (defaultImg.startsWith("http")) {
                        imageUrl = defaultImg;
                    } else {
                        imagePath = defaultImg;
                    }
                }
            }
            return new DVDSimpleShareData(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }
    }


    /**
     * Package-private, so instances come from Builder.build. The fields are copied after build has
     * applied any default image.
     */
    DVDSimpleShareData(Builder builder) {
        this.title = builder.title;
        this.text = builder.text;
        this.imageUrl = builder.imageUrl;
        this.imagePath = builder.imagePath;
        this.link = builder.link;
        this.site = builder.site;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * This getter, getUrl and getSiteUrl all return the same link field, so a caller cannot give
     * them different values.
     */
    @Override
    public String getTitleUrl() {
        return link;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getUrl() {
        return link;
    }

    @Override
    public String getSite() {
        return site;
    }

    @Override
    public String getSiteUrl() {
        return link;
    }


}
