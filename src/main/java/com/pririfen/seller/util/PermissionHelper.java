/*
 * Checks and requests the microphone, camera and storage runtime permissions, checks whether the
 * app may post notifications, and shows a one-button prompt dialog. The checks return booleans
 * from the support ContextCompat. The request methods pass to ActivityCompat, whose answer arrives
 * later in the activity's permission-result callback under the given request code. The dialog's
 * button calls whatever ConfirmListener is set at the moment it is clicked.
 */
package com.pririfen.seller.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionHelper {

    /**
     * Read when the button is clicked, not when the dialog is built, so setting it after
     * showConfirmDialog still takes effect; while null, the button only dismisses.
     */
    private ConfirmListener confirmListener;

    public boolean hasRecordAudioPermission(Activity activity){
        int audioPermission = android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
        return audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission(Activity activity){
        int writePermission = android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // True only if both read and write are granted; missing either one gives false.
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasCameraPermission(Activity activity){
        int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPostNotificationAllowed(Context context){
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClazz;
        try {
            // Reads the OP_POST_NOTIFICATION constant and calls checkOpNoThrow(op, uid, package)
            // by reflection; the app counts as allowed only when the result equals MODE_ALLOWED.
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");

            // For a static field the object passed to get is ignored, so Integer.class only fills
            // the parameter.
            int value = (int)opPostNotificationValue.get(Integer.class);
            return ((int)checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    public void requestRecordAudioPermission(Activity activity, int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    public void requestCameraPermission(Activity activity, int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, requestCode);
    }

    public void requestStoragePermission(Activity activity, int requestCode){
        // Both storage permissions go in one request, matching hasStoragePermission, which needs
        // both.
        ActivityCompat.requestPermissions(activity,new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},requestCode);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showConfirmDialog(String text, Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(text);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so the listener can show
                // another dialog or close the activity.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        builder.setTitle("提示");

        Dialog dialog = builder.create();
        // A dialog just made by create is not yet showing, so this check passes and show runs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showDeniedDialog(String text, Activity activity) {
        // Shows the same dialog with the same listener as showConfirmDialog; only the name
        // differs.
        showConfirmDialog(text, activity);
    }

    /**
     * Takes no arguments and runs after the dialog has been dismissed.
     */
    public interface ConfirmListener {
        void onClick();
    }
}
