/*
 * Lazily created singleton that builds list item views for live rooms; each item it creates is a
 * new VLiveItemView built with the context given to the first getInstance call.
 */
package com.pririfen.seller.liveroom;

import android.content.Context;

import com.pririfen.seller.video.model.bean.VLiveUserInfo;

/**
 * 生产直播列表中的直播item view
 */
public class LiveItemFactory {

    private static LiveItemFactory instance;

    private Context context;

    private LiveItemFactory(Context context) {

        this.context = context;
    }


    /**
     * Double-checked locking on the class object; once the instance exists, the context passed on
     * later calls is ignored.
     */
    public static LiveItemFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveItemFactory.class) {
                if (instance == null) {
                    instance = new LiveItemFactory(context);
                }
            }
        }
        return instance;
    }


    public LiveListItem<VLiveUserInfo> createItem() {
        return new VLiveItemView(context);
    }
}
