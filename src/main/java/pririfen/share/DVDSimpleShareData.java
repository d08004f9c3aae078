/*
 * Immutable share payload built by a fluent Builder and read through the DVDShareData getters.
 * Builder setters only record values; build() supplies a fallback local image when neither an
 * image URL nor an image path was given, then passes the builder to the protected constructor,
 * which copies every field. The single link value serves as title URL, URL and site URL alike,
 * while location is fixed at 0,0 and the file path at null.
 */
package pririfen.share;

import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.ResourcesUtil;

import java.io.File;

public class DVDSimpleShareData implements DVDShareData {
    private String comment;
    private String link;
    private String imagePath;
    private String text;
    private String title;
    private String imageUrl;
    private String site;
    /**
     * Protected, so instances come from Builder.build() or a subclass; fields are copied once here
     * and never reassigned.
     */
    protected DVDSimpleShareData(Builder builder) {
        this.imageUrl = builder.imageUrl;
        this.title = builder.title;
        this.text = builder.text;
        this.link = builder.link;
        this.imagePath = builder.imagePath;
        this.site = builder.site;
        this.comment = builder.comment;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitleUrl() {
        return link;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getUrl() {
        return link;
    }

    @Override
    public float getLatitude() {
        return 0;
    }

    @Override
    public float getLongitude() {
        return 0;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getSite() {
        return site;
    }

    @Override
    public String getSiteUrl() {
        return link;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    /**
     * Unset fields stay null, and build() does not clear anything, so the same builder can produce
     * several instances.
     */
    public static class Builder {
        private String imageUrl;
        private String text;
        private String title;
        private String link;
        private String imagePath;
        private String site;
        private String comment;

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

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }


        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        /**
         * Writes the same field as setImageUrl, so whichever of the two is called last wins.
         */
        public Builder setImageUrlOriginal(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public DVDSimpleShareData build() {
            // TextUtils.isEmpty treats null and "" alike, so the fallback runs when both image
            // fields are null or empty; the found path is stored in the builder's own imagePath,
            // so later build() calls on this builder keep it.
            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
                String icon = ResourcesUtil.getResources().getStringArray(R.array.cache_strs)[4];
                File appIcon = new File(LocalSettingsUtil.getInstance().getCacheRoot(icon),
                        ImageUtils.md5("ic_launcher_v2"));
                // If the cached icon file is absent, both image fields stay empty in the result.
                if (appIcon.exists()) {
                    imagePath = appIcon.getPath();
                }
            }
            return new DVDSimpleShareData(this);
        }
    }
}
