/*
 * Event wrapping a DVDRunnableInActivity that is run by whichever Activity receives it; the
 * private constructor leaves obtainVlivePush, which sets the entity and EVENT_CODE_VLIVE_PUSH, as
 * the only way to create one.
 */
package com.pririfen.seller.mvc;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 调用方法需要Activity的回调事件
 */
public class DVDRunnableEvent extends DVDEvent<DVDRunnableInActivity> {
    private DVDRunnableEvent(){}

    /**应用来源：微直播推送标题修改。事件标识*/
    public static int EVENT_CODE_VLIVE_PUSH = 100;
    /**应用来源：将应用跳转到最前端。事件标识*/
    public static int EVENT_CODE_MOVE_TASK_TO_FRONT = 200;

    private boolean isRunned;


    public void run(Activity activity){
        getEventEntity().run(activity);
    }
    public static  DVDRunnableEvent obtainVlivePush(@NonNull DVDRunnableInActivity runnableInActivity){
        DVDRunnableEvent dvdRunnableEvent = new DVDRunnableEvent();
        dvdRunnableEvent.setEventEntity(runnableInActivity);
        dvdRunnableEvent.setEventCode(EVENT_CODE_VLIVE_PUSH);

        return dvdRunnableEvent;
    }
}
