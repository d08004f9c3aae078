/*
 * Wraps Android runtime-permission checks and requests for audio, storage, camera, location and
 * phone state, plus a one-button alert for a missing permission. Each check method asks
 * ContextCompat or ActivityCompat for the current grant state and returns true only when every
 * permission it reads is PERMISSION_GRANTED. Each request method passes a fixed permission array
 * and the caller's request code to ActivityCompat.requestPermissions, and the outcome reaches the
 * activity's onRequestPermissionsResult under that code. The only instance state is the optional
 * listener from setPermissionMsgListener, which showMessageOKCancel runs after its positive button
 * closes the dialog.
 */
package com.pririfen.seller.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * The listener field is the only per-instance state, so a caller that needs the dialog callback
 * must call showMessageOKCancel on the same instance it gave the listener to.
 */
public class PermissionsUtil {

    public static final String LOG_TAG = PermissionsUtil.class.getSimpleName();

    /**
     * Returns true only when RECORD_AUDIO is granted; it never prompts the user, so a false result
     * is answered by calling one of the request methods.
     */
    public boolean checkAudioPermission(Activity activity){
        int audioPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        return audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the grant result arrives later in the activity's onRequestPermissionsResult
     * carrying this requestCode.
     */
    public void requestAudioPermission(Activity activity ,int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    /**
     * Both the write and the read storage permissions must be granted; if either one is denied the
     * result is false.
     */
    public boolean checkExternalStoragePermission(Activity activity){
        int externalStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalReadStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return externalReadStoragePermission == PackageManager.PERMISSION_GRANTED &&  externalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the same two storage permissions that checkExternalStoragePermission tests, under
     * one request code.
     */
    public void requestStoragePermission(Activity activity, int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    public boolean checkPermissionCamera(Activity activity){
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tests fine location only; coarse location is not consulted here, unlike
     * checkGetMacAddrState.
     */
    public boolean checkLocationPermission(Activity activity){
        int locationPermission   = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return locationPermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkReadPhoneState(Activity activity){
        int readPhoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        return readPhoneState == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns true only when both fine and coarse location are granted.
     */
    public boolean checkGetMacAddrState(Activity activity){
        int fineLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        return fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location, storage and phone-state permissions go out under one request code, so the result
     * callback gets all their grant values in one array, in this order.
     */
    public void requestLocationAndStoragePermission(Activity activity,int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public void requestCameraPermission(Activity activity,int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Camera comes first and fine location second, and the grant array in the result callback
     * follows that order.
     */
    public void requestCameraAndLocationPermission(Activity activity,int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA
                , Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }



    /**
     * 弹窗提示没有权限
     * @param message
     * @param activity
     */
    public void showMessageOKCancel(String message , Activity activity) {

        // Builds the dialog with only a positive button, so the user can close it through that
        // button.
        AlertDialog build = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is allowed; the button then only closes the dialog.
                        if (permissionMsgListener != null) {
                            permissionMsgListener.onClick();
                        }
                    }
                })
                .setTitle("提示")
                .create();
            if (!build.isShowing()) {
                build.show();
            }
    }

    /**
     * Callback run by the positive button of showMessageOKCancel.
     */
    public interface PermissionMsgListener{

        void onClick();
    }

    /**
     * Kept until replaced; passing null to the setter turns the callback off.
     */
    private PermissionMsgListener permissionMsgListener ;
    public void setPermissionMsgListener(PermissionMsgListener listener){
        this.permissionMsgListener = listener;
    }



    /**
     * 录音权限
     * @param activity
     * @return
     */
    public boolean checkRecordAudioPermission(Activity activity) {
        // Same test as checkAudioPermission, made through ContextCompat instead of ActivityCompat.
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        return permission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Like requestAudioPermission, the answer comes back in onRequestPermissionsResult with this
     * requestCode.
     */
    public void requestRecordAudioPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}
