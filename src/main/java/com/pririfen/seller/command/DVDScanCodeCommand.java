/*
 * Opens QRCaptureActivity from the current activity, passing the camera-permission prompt title
 * and text as extras. Code 1 is reported right after the screen starts, before any scan result
 * exists.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;

public class DVDScanCodeCommand extends DVDCommand {

    public void openScanCode() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, QRCaptureActivity.class);
        intent.putExtra("per_title", "授权设备摄像头权限？");
        intent.putExtra("per_content", "为了方便您能通过摄像头扫码快速地获取到图书信息，请您允许授权");
        activity.startActivity(intent);
        callH5WithCode(1);
    }
}
