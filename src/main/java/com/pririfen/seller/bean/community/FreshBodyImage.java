/*
 * Lightweight handle on a news entry by id, plus a selected image position and a saved flag. It
 * keeps no FreshBody of its own: each call to getFreshBody looks the entry up again in the
 * FeedContent store, so the name and avatar it reports follow that store's current copy.
 */
package com.pririfen.seller.bean.community;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.ui.content.FeedContent;

public class FreshBodyImage implements FeedContent.IContentFeedNewsId {
    private String id;
    FeedContent feedContent;
    public boolean saved;
    private int imagesSelectedPoition;

    public int getImagesSelectedPoition() {
        return imagesSelectedPoition;
    }

    public void setImagesSelectedPoition(int imagesSelectedPoition) {
        this.imagesSelectedPoition = imagesSelectedPoition;
    }

    public FreshBodyImage(String id) {
        this.id = id;
        // The store is taken once here; later lookups by id may return null when the entry is not
        // present.
        feedContent = FeedContent.getFeedContent();
    }

    @Nullable
    public FreshBody getFreshBody() {
        return feedContent.getFreshBody(id);
    }

    @Override
    public String getNewsId() {
        return id;
    }

    /**
     * Tries the nickname, then the userName, skipping null or empty values, and returns the guest
     * label when there is no body, no user or neither name.
     */
    public String getShowName() {
        FreshBody body = getFreshBody();
        if (body != null) {
            UserInformation userInformation = body.userInfo;
            if (userInformation != null) {
                if (userInformation.nickname != null && userInformation.nickname.length() > 0) {
                    return userInformation.nickname;
                }
                if (userInformation.userName != null && userInformation.userName.length() > 0) {
                    return userInformation.userName;
                }
            }
        }
        return "游客";
    }

    @Nullable
    public Uri getUserHeadUri() {
        FreshBody body = getFreshBody();
        if (body != null) {
            UserInformation userInformation = body.userInfo;
            if (userInformation != null && userInformation.headImage != null && userInformation.headImage.length() > 0) {
                return Uri.parse(userInformation.headImage);
            }
        }
        return null;
    }
}
