/*
 * Share payload implementing ShareData, built only through its nested Builder and with no setters
 * of its own. The builder collects title, text, link, images, video, QR image and other fields;
 * build() supplies a fallback image path when neither image URL nor path was given, then copies
 * every field into a new instance. A single link value answers getUrl, getTitleUrl and getSiteUrl,
 * while the file path is always null and both coordinates are always zero.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import android.text.TextUtils;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.images.cache.naming.FileNameGenerator;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.util.LocalSettings;

import java.io.File;
import java.util.List;

public class DVDSimpleShareData implements ShareData {
    private String title;
    private String text;
    private String linkDesc;
    private String imageUrl;
    private List<String> imageList;
    private String link;
    private String imagePath;

    private String site;
    private String comment;
    private String twoCodeUrl;
    private String videoUrl;

    /**
     * Package-private, so outside code gets instances only from Builder.build(), which applies the
     * fallback image. The image list is kept as the same object the builder was given.
     */
    DVDSimpleShareData(Builder builder) {
        imageUrl = builder.imageUrl;
        title = builder.title;
        text = builder.text;
        link = builder.link;
        imagePath = builder.imagePath;
        site = builder.site;
        comment = builder.comment;
        twoCodeUrl = builder.twoCodeUrl;
        linkDesc = builder.linkDesc;
        videoUrl = builder.videoUrl;
        imageList = builder.imageList;
    }

    @Override
    public String get2CodeImg() {
        return twoCodeUrl;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        return imageList;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Location is not carried; latitude and longitude are both fixed at zero.
     */
    @Override
    public float getLatitude() {
        return 0;
    }

    @Override
    public String getLinkDesc() {
        return linkDesc;
    }

    @Override
    public float getLongitude() {
        return 0;
    }

    @Override
    public String getSite() {
        return site;
    }

    /**
     * Not part of ShareData; it returns the same link as getUrl and getTitleUrl.
     */
    public String getSiteUrl() {
        return link;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getTitleUrl() {
        return link;
    }

    @Override
    public String getUrl() {
        return link;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Every setter returns this for chaining, and any field never set stays null.
     */
    public static class Builder {
        private String imageUrl;
        private String title;
        private String text;
        private String link;
        private String imagePath;
        private String site;
        private String comment;
        private String twoCodeUrl;
        private String videoUrl;
        private String linkDesc;
        private List<String> imageList;

        /**
         * The fallback runs only when imageUrl and imagePath are both null or empty. If the cached
         * launcher file is not on disk, imagePath stays unset and the payload has no image at all.
         */
        public DVDSimpleShareData build() {
            // 没有图片时使用本地缓存的应用图标
            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
                // Index 4 of the cache_strs array is passed to getSubDir as the directory name;
                // the array needs at least five entries or this throws.
                String[] cache_strs = ResourceUtils.getResources().getStringArray(R.array.cache_strs);
                File subDir = LocalSettings.getInstance().getSubDir(cache_strs[4]);
                String fileName = FileNameGenerator.generate("ic_launcher_v2");
                File file = new File(subDir, fileName);
                // Checked on disk at every build, so the result can differ between calls.
                if (file.exists()) {
                    imagePath = file.getPath();
                }
            }
            return new DVDSimpleShareData(this);
        }

        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Same effect as setImageUrl; both write the one imageUrl field, so whichever is called
         * last wins.
         */
        public Builder setImageUrlOriginal(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Stored as twoCodeUrl and returned by get2CodeImg.
         */
        public Builder set2CodeImg(String twoCodeUrl) {
            this.twoCodeUrl = twoCodeUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setLinkDesc(String linkDesc) {
            this.linkDesc = linkDesc;
            return this;
        }

        public Builder setImageList(List<String> imageList) {
            this.imageList = imageList;
            return this;
        }
    }
}
