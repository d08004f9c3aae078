/*
 * Creates the live room's barrage and countdown components, each bound to a host and the parent
 * view it works in. The factory keeps no state, so one instance can serve any number of calls.
 */
package com.pririfen.seller.course.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pririfen.seller.course.component.DVDCourseLiveBarrageComponent;
import com.pririfen.seller.course.component.DVDCourseLiveCountdownComponent;

public class DVDCourseComponentFactory {
    /**
     * 获得直播间的弹幕组件
     */
    public DVDCourseLiveBarrageComponent createDVDCourseBarrageComponent(Activity mActivity, View parentView) {
        // Each call builds a new component, so the caller has to keep the reference it gets back.
        return new DVDCourseLiveBarrageComponent(mActivity, parentView);
    }

    /**
     * 获得课程倒计时组件
     */
    public DVDCourseLiveCountdownComponent createCountdownComponent(Context mContext, View parentView) {
        return new DVDCourseLiveCountdownComponent(mContext, parentView);
    }
}
