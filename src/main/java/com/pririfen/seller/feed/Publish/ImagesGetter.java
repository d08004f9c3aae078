/*
 * Starts the two image sources for publishing: the in-app picker activity, capped at a given count
 * and optionally preselected, and the system camera writing to a new cache file. writeCacheFile
 * stores the camera file's path in shared preferences and getCacheFile reads it back, so the
 * caller can locate the photo once the camera result returns.
 */
package com.pririfen.seller.feed.Publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.util.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;

public class ImagesGetter {

  /**
   * Preference file and key holding the most recent camera file path. Each writeCacheFile
   * overwrites the previous value.
   */
  @NonNull
  private static String spName = "com.pririfen.seller.feed.Publish";
  @NonNull
  private static String tag_photo = "photo";

  public static void fromPhotos(@NonNull Context context, @NonNull IActivityLauncher activityLauncher, int requestCode, @Nullable ArrayList<String> items, int num) {
    Intent intent = new Intent(context.getApplicationContext(), SkanV2Activity.class);
    intent.putExtra("image_max_select", num);
    // Preselected items are sent only when the list is non-empty, so null and empty lists behave
    // the same.
    if (items != null && items.size() > 0) {
      intent.putExtra("image_selected", items);
    }
    activityLauncher.startActivityForResult(intent, requestCode);
  }

  public static void fromPhotos(@NonNull Context context, @NonNull IActivityLauncher activityLauncher, int requestCode, int num) {
    fromPhotos(context, activityLauncher, requestCode, null, num);
  }

  public static void takePoto(@NonNull Context context, @NonNull IActivityLauncher activityLauncher, int requestCode) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File f = writeCacheFile(context.getApplicationContext());
    // A null file means no cache location is available. The user sees a toast and the camera is
    // not launched.
    if (f == null) {
      DVDToastUtil.toastLong(R.string.dialog_nosupport_getpicture);
    } else {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
      activityLauncher.startActivityForResult(intent, requestCode);
    }
  }

  public static File writeCacheFile(Context context) {
    // Named from the current millisecond count plus .jpg under temp, so two calls in the same
    // millisecond get the same name.
    File f = DiskUtil.getFile(context, "temp",System.currentTimeMillis() + ".jpg");
    if (f == null) {
      return null;
    }
    DiskUtil.mkdirs(f.getParentFile());
    SharePreferenceUtil.getConfigSP(context, spName).edit().putString(tag_photo, f.getAbsolutePath()).apply();
    return f;
  }

  public static File getCacheFile(Context context) {
    String path = SharePreferenceUtil.getConfigSP(context, spName).getString(tag_photo, null);
    BLog.log("getCacheFile:" + path);
    // A missing or empty stored path yields null.
    return !TextUtils.isEmpty(path) ? new File(path) : null;
  }
}
