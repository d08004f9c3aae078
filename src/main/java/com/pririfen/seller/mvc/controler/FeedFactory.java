/*
 * Lazily created, process-wide factory that builds a new feed row item on each call, each bound to
 * the context stored when the factory was created.
 */
package com.pririfen.seller.mvc.controler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

public class FeedFactory {

    private Context mContext;
    private static FeedFactory mFeedFactoty;

    private FeedFactory(Context context) {
        mContext = context;
    }

    /**
     * Uses double-checked creation: only the first call's context is kept and later contexts are
     * ignored, so that first context stays referenced for the life of the process.
     */
    public static FeedFactory create(Context context) {
        if (mFeedFactoty == null) {
            synchronized (FeedFactory.class) {
                if (mFeedFactoty == null) {
                    mFeedFactoty = new FeedFactory(context);
                }
            }
        }
        return mFeedFactoty;
    }

    @NonNull
    public IFeedItem<VLiveLiveInfo> getVLiveIndexItem(VLiveLiveInfo vLiveLiveInfo) {
        return new DVDZBVLiveVideoItem(this.mContext);
    }

    @NonNull
    public IFeedItem<VLiveUserInfo> getUserLiveItem() {
        return new DVDZBUserVLiveVideoItem(this.mContext);
    }
}
