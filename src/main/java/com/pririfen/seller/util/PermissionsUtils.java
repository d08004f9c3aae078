/*
 * Checks and requests runtime permissions for an Activity: audio, external storage, camera and
 * fine location. It also offers a one-button prompt dialog. Each check returns true only when
 * every permission it covers is granted. Each request passes its permission array and the caller's
 * code to ActivityCompat, so the answer arrives in the Activity's onRequestPermissionsResult with
 * that code. The dialog's confirm button calls the listener set through setPermissionMsgListener,
 * if one is set.
 */
package com.pririfen.seller.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionsUtils {

    public final static String LOG_TAG = "PermissionsUtils";

    // 需要在清单文件中配置权限申请
    public boolean checkAudioPermission(Activity activity) {
        // The permission must also be declared in the manifest, or the check never reports
        // granted.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public void requestAudioPermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                code);
    }

    /**
     * 检查sd卡读写权限
     */
    public boolean checkExternalStoragePermission(Activity activity) {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both read and write must be granted; either one alone returns false.
        return (permission2 == PackageManager.PERMISSION_GRANTED)
                && (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 申请sd卡读写权限
     * <p/>
     * 需要在清单文件添加 WRITE_EXTERNAL_STORAGE 和 READ_EXTERNAL_STORAGE 权限
     */
    public void requestStoragePermission(Activity activity, final int requestCode) {
        // Both storage permissions go in one request, and the result arrays list them in this
        // order.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }


    //    照相权限
    public boolean checkPermissionCamera(Activity activity) {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        return hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查地理定位权限
     */
    public boolean checkLocationPermission(Activity activity) {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请地理定位和sd卡读写权限
     */
    public void requestLocationAndStoragePermission(Activity activity, final int requestCode) {
        // Three permissions in one request; the result arrays follow this order: location, write,
        // read.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    public void requestCameraPermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                code);
    }

    public void requestCameraAndLocationPermission(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION}, code);
    }

    /**
     * 显示提示对话框，点击确定后回调监听器
     */
    public void showMessageOKCancel(String message, Activity activity) {
        // Only a positive button is set. Cancelling with the back key closes the dialog without
        // calling the listener.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener is optional; without one the button only dismisses the
                        // dialog.
                        if (permissionMsgListener != null) {
                            permissionMsgListener.onClick();
                        }
                    }
                }).setTitle("提示").create();
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void setPermissionMsgListener(PermissionMsgListener permissionMsgListener) {
        this.permissionMsgListener = permissionMsgListener;
    }

    /**
     * Held until replaced, and shared by every dialog this instance shows.
     */
    private PermissionMsgListener permissionMsgListener;


    /**
     * Callback run when the positive button of showMessageOKCancel is clicked.
     */
    public interface PermissionMsgListener {
        void onClick();
    }


}
