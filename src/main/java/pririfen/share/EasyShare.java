/*
 * Fluent front end that collects a platform, a content kind and share fields, then delegates to
 * DVDDefaultShare. Setters write into one private ShareData; toShare() works on a clone, so the
 * fallback icon path is applied per call without altering the stored values. A platform or action
 * left at -1 is replaced by a default before delegation, and the listener goes straight to
 * DVDDefaultShare.toShare.
 */
package pririfen.share;

import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.ResourcesUtil;

import java.io.File;

public class EasyShare {
    private static final String TAG = "EasyShare";
    /**
     * 分享平台,{@see DVDShareType}
     */
    private int platType = -1;
    /**
     * 分享内容,{@see ShareAction}
     */
    private int shareAction = -1;
    /**
     * 分享数据
     */
    private ShareData mShareData = new ShareData();

    public EasyShare setPlatType(int platType) {
        this.platType = platType;
        return this;
    }

    public EasyShare setShareAction(int shareAction) {
        this.shareAction = shareAction;
        return this;
    }

    public EasyShare setTitle(String title) {
        mShareData.title = title;
        return this;
    }

    public EasyShare setText(String text) {
        mShareData.text = text;
        return this;
    }

    public EasyShare setImageUrl(String imageUrl) {
        mShareData.imageUrl = imageUrl;
        return this;
    }

    public EasyShare setLink(String link) {
        mShareData.link = link;
        return this;
    }

    public EasyShare setImagePath(String imagePath) {
        mShareData.imagePath = imagePath;
        return this;
    }

    public EasyShare setComment(String comment) {
        mShareData.comment = comment;
        return this;
    }

    public EasyShare setSite(String site) {
        mShareData.site = site;
        return this;
    }

    public void toShare(DVDShareable.IOnShareListener listener) {
        // Object.clone copies each field; because the fields are Strings, setting imagePath on the
        // copy leaves mShareData unchanged, so a later toShare call looks for the icon file again.
        ShareData shareData = mShareData.clone();
        // Same fallback as DVDSimpleShareData.Builder.build(): an existing cached icon file, named
        // by the MD5 helper applied to a fixed key, becomes the image path; if the file is
        // missing, no image is set.
        if (TextUtils.isEmpty(shareData.imageUrl) && TextUtils.isEmpty(shareData.imagePath)) {
            String icon = ResourcesUtil.getResources().getStringArray(R.array.cache_strs)[4];
            File appIcon = new File(LocalSettingsUtil.getInstance().getCacheRoot(icon),
                    ImageUtils.md5("ic_launcher_v2"));
            if (appIcon.exists()) {
                shareData.imagePath = appIcon.getPath();
            }
        }
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "toShare: shareData=" + shareData.toString());
        }
        // The constructor receives the raw platType, which may still be -1; the setPlatType calls
        // below then set the resolved value.
        DVDDefaultShare defaultShare = new DVDDefaultShare(shareData, platType);
        if (shareAction == -1) {
            Log.w(TAG, "toShare: shareAction is not set,then use default value ShareAction.SHARE_WEBPAGE");
            defaultShare.setShareAction(ShareAction.SHARE_WEBPAGE);
        } else {
            defaultShare.setShareAction(shareAction);
        }

        // Example: an EasyShare with only a title and link set shares with action 4 on platform 4
        // and logs both warnings.
        if (platType == -1) {
            Log.w(TAG, "toShare: platType is not set,then use default value DVDShareType.TYPE_WX");
            defaultShare.setPlatType(4);
        } else {
            defaultShare.setPlatType(platType);
        }

        defaultShare.toShare(listener);
    }

    /**
     * Holds plain fields written directly by the outer setters; as in DVDSimpleShareData, link
     * backs all three URL getters, location is 0,0 and the file path is null.
     */
    private static class ShareData implements DVDShareData, Cloneable {
        private static final String TAG = "ShareData";
        private String comment;
        private String link;
        private String imagePath;
        private String text;
        private String title;
        private String imageUrl;
        private String site;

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
         * The class implements Cloneable, so Object.clone does not throw here and the null return
         * in the catch path is not reached.
         */
        @Override
        public ShareData clone() {
            ShareData shareData = null;
            try {
                shareData = (ShareData) super.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "clone: ", e);
            }
            return shareData;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ShareData{");
            sb.append("title='").append(title).append('\'');
            sb.append(", text='").append(text).append('\'');
            sb.append(", imageUrl='").append(imageUrl).append('\'');
            sb.append(", link='").append(link).append('\'');
            sb.append(", imagePath='").append(imagePath).append('\'');
            sb.append(", comment='").append(comment).append('\'');
            sb.append(", site='").append(site).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
