/*
 * Event object posted on the EventBus to tell subscribers that a feed item changed. It carries the
 * item's FreshBody, the news id copied from that body at construction, and a state code that is
 * state_update unless the two-argument constructor overrides it.
 */
package com.pririfen.seller.mvp.UtilityMVP.Community;

import android.support.annotation.NonNull;

import com.pririfen.seller.bean.community.FreshBody;

/**
 * 某个具体的页面的更改更新状态同步
 */
public class FreshDataUpdate {
    public static int state_update = 1;
    public static int state_delete = 2;
    public static int state_pulish = 3;
    public static int state_edit = 5;
    public static int state_collect = 4;

    String newsId;
    FreshBody body;
    int mUpdateState;//1 更新当前的内容；2删除当前的内容；

    public FreshDataUpdate(@NonNull FreshBody body) {
        this.body = body;
        newsId = body.newsId;
        mUpdateState = state_update;
    }

    public FreshDataUpdate(@NonNull FreshBody body, int mUpdateState) {
        this(body);
        this.mUpdateState = mUpdateState;
    }

    public int getState(){
        return mUpdateState;
    }
    public String getNewsId() {
        return newsId;
    }


    public FreshBody getBody() {
        return body;
    }
}
