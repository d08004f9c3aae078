/*
 * Browser-page commands sent from H5: copying a text param to the clipboard, returning to the main
 * screen, and forwarding a marginRight value to native UI as an EventBus BrowserEvent. Where a
 * callback is given, the page receives 1 or 0.
 */
package com.pririfen.seller.command;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.bean.BrowserEvent;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器导航栏命令
 */


public class DVDBrowserTouchCommand extends DVDCommand {

    /**
     * 复制内容待粘贴板
     */
    public void copyText(){
        try {
            JSONObject object = new JSONObject(params);
            // A missing text key throws, and the catch reports 0.
            String text = object.getString("text");
            StatusBarUtil.copyToClipboard(context, text);
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * 回到一览首页
     */
    public void goBackToRootPage(){
        // Asks the tracker to finish activities other than MainActivity; no H5 callback is sent.
        ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
    }

    /**
     * 浏览器内课程的编辑视图
     */
    public void showCourseEdit(){
        try {
            JSONObject js = new JSONObject(params);
            // marginRight is passed on as a string; when it is absent, an empty string is sent.
            String rightMargin = js.optString("marginRight");
            BrowserEvent event = new BrowserEvent();
            event.setMarginRight(rightMargin);
            EventBus.getDefault().post(event);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }
}
