package com.pririfen.seller.mvp.UtilityMVP.Publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import java.io.File;
import java.util.ArrayList;

/**
 * tool of can get photo with {@link ImagesGetter#fromPhotos(Context, IActivityLauncher, int, ArrayList, int)}
 * and {@link ImagesGetter#takePoto(Context, IActivityLauncher, int)}
 */
public class ImagesGetter {
    /**
     * Preference file and key that keep the last camera output path, so getCacheFile can find it
     * when the camera result comes back.
     */
    @NonNull
    private static String spName = "com.pririfen.seller.mvp.UtilityMVP.Publish";
    @NonNull
    private static String tag_photo = "photo";
    /**
     * opens the photo picker, the result comes back to onActivityResult with the given request code
     *
     * @param context
     * @param launcher
     * @param REQUEST_PHOTOS the request code
     */
    public static void fromPhotos(@NonNull Context context, @NonNull IActivityLauncher launcher, int REQUEST_PHOTOS, @Nullable ArrayList<String> oldSelected, int maxSelect) {
        Intent intent = new Intent(context.getApplicationContext(), SkanV2Activity.class);
        intent.putExtra("image_max_select", maxSelect);
        // The list is sent only when it is non-empty; otherwise the picker gets no
        // "image_selected" extra.
        if (oldSelected != null && oldSelected.size() > 0) {
            intent.putExtra("image_selected", oldSelected);
        }
        launcher.startActivityForResult(intent, REQUEST_PHOTOS);
    }

    public static void fromPhotos(@NonNull Context context, @NonNull IActivityLauncher launcher, int REQUEST_PHOTOS, int maxSelect) {
        ImagesGetter.fromPhotos(context, launcher, REQUEST_PHOTOS, null, maxSelect);
    }

    /**
     * starts the camera, the photo is written out as {@link Uri#fromFile(File)}
     * to the file returned by {@link ImagesGetter#getCacheFile(Context)}.
     *
     * @param context
     * @param launcher
     * @param REQUEST_TAKEPHOTO
     */
    public static void takePoto(@NonNull Context context, @NonNull IActivityLauncher launcher, int REQUEST_TAKEPHOTO) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = ImagesGetter.writeCacheFile(context.getApplicationContext());
        // Without a cache file a toast is shown and the camera is not started.
        if (file == null) {
            ToastCommom.createToastConfig().ToastShow(context.getApplicationContext(), R.string.dialog_nosupport_getpicture);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            launcher.startActivityForResult(intent, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Names the file by the current time in milliseconds plus ".jpg". Each call overwrites the
     * stored path, so getCacheFile only finds the latest one. Returns null when no file can be
     * made.
     */
    public static File writeCacheFile(Context context) {
        File file = DiskUtil.getFile(context, "temp", System.currentTimeMillis() + ".jpg");
        if (file == null) {
            return null;
        }
        DiskUtil.mkdirs(file.getParentFile());
        PreferenceUtil.getPreferences(context, spName).edit().putString(tag_photo, file.getAbsolutePath()).apply();
        return file;
    }

    /**
     * Returns null when no path was stored; a returned File may not exist.
     */
    public static File getCacheFile(Context context) {
        String path = PreferenceUtil.getPreferences(context, spName)
                .getString(tag_photo, null);
        BLog.log("getCacheFile:" + path);
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
