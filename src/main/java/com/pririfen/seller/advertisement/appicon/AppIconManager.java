/*
 * Keeps the promotional app icon set. It saves icon data from an update response as JSON in local
 * settings, then loads that JSON back and fetches each part's normal and focus images through the
 * image loader. From those it builds one state-based drawable per part. The single instance is
 * created by init and reached through getInstance, and creating it starts a background load that
 * warms the image caches. Saving clears the cached icon so that the next listener request rebuilds
 * it from storage. The cached icon is reused only while the current time in seconds lies strictly
 * between its start and end times.
 */
package com.pririfen.seller.advertisement.appicon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionData;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateResponseListData;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:App图标管理
 */
public class AppIconManager {
    private static final String TAG = "AppIconManager";
    /**
     * Set once by init and stays null until then.
     */
    public static AppIconManager sAppIconManager;
    /**
     * Last icon set fully built with drawables, filled only by a successful background load.
     */
    private AppIcon activeAppIcon;

    private AppIconManager() {


        // With a null listener this only runs the background load, which pulls the icon images
        // into the image loader's memory and disk caches. The result is kept as the cached icon
        // but not delivered to any listener.
        getActiveAppIcon(null);

    }

    /**
     * init must run first; until it does, this throws instead of creating the instance.
     */
    public static AppIconManager getInstance() {
        if (sAppIconManager == null) {
            throw new IllegalArgumentException();
        }
        return sAppIconManager;
    }

    /**
     * A second call does nothing, so the warm-up load in the constructor runs once.
     */
    public static void init() {
        if (sAppIconManager == null) {
            sAppIconManager = new AppIconManager();
        }
    }

    /**
     * 保存Icon数据
     * @param pData 接口返回数据
     */
    public void saveAppIconsData(final AppUpdateResponseListData pData) {
        // Runs on a background thread, and the Boolean result decides in onPostExecute whether the
        // response's version is recorded.
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // Without a version nothing is stored and no version is recorded.
                if (pData == null || TextUtils.isEmpty(pData.getVersion())) {
                    return false;
                }
                List<AppUpdateActionData> listData = pData.getListData();
                if (listData == null || listData.size() == 0) {
                    // An empty action list clears the stored data, so the next load yields null.
                    return LocalSettingsUtil.getInstance().setPreAppIconData("");
                }
                // only the first action with a non-empty icon list is saved
                for (AppUpdateActionData appUpdateActionData : listData) {
                    List<AppUpdateActionData.IconBean> iconList = appUpdateActionData.getIconList();
                    if (iconList == null || iconList.size() == 0) {
                        continue;
                    }
                    AppIcon appIcon = new AppIcon();

                    // Times are kept as decimal text and parsed back with Long.valueOf when the
                    // window is checked.
                    appIcon.setStartTime(String.valueOf(appUpdateActionData.getStartTime()));
                    appIcon.setEndTime(String.valueOf(appUpdateActionData.getEndTime()));
                    appIcon.setBackgroundColor(appUpdateActionData.getBackgroundColor());

                    for (AppUpdateActionData.IconBean iconBean : iconList) {
                        AppIcon.IconPart iconPart = new AppIcon.IconPart();
                        iconPart.setDefaultIconUrl(iconBean.getIcon());
                        iconPart.setSelectIconUrl(iconBean.getFocusIcon());
                        iconPart.setPosition(iconBean.getPosition());
                        List<AppIcon.IconPart> iconPartList = appIcon.getIconPartList();
                        if (iconPartList == null) {
                            iconPartList = new ArrayList<>();
                            appIcon.setIconPartList(iconPartList);
                        }
                        iconPartList.add(iconPart);
                    }
                    String json = getGson().toJson(appIcon);
                    return !TextUtils.isEmpty(json) && LocalSettingsUtil.getInstance().setPreAppIconData(json);
                }
                // Reached when no action carries icons: the stored data is left as it was, yet the
                // result is true, so the new version is still recorded.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Cleared whatever the result, so the next listener request reads the stored JSON
                // again.
                activeAppIcon = null;
                if (result && !TextUtils.isEmpty(pData.getVersion())) {
                    LocalSettingsUtil.getInstance().setPreAppIconVersion(pData.getVersion());
                }
            }
        }.execute();
    }

    /**
     * Synchronous: it never starts a load and returns null when nothing is cached or the cached
     * icon is outside its window.
     */
    public AppIcon getActiveAppIcon() {
        return activeAppIcon != null && isValidAction(activeAppIcon.getStartTime(), activeAppIcon.getEndTime()) ? activeAppIcon : null;
    }

    public void getActiveAppIcon(final GetAppIconListener pResult) {
        // The cached path calls the listener directly on the calling thread; otherwise a
        // background reload runs, even when an icon is cached but outside its window.
        if (pResult != null && activeAppIcon != null && isValidAction(activeAppIcon.getStartTime(), activeAppIcon.getEndTime())) {
            pResult.onResultUiThread(activeAppIcon);
        } else {
            new AsyncTask<String, Drawable, AppIcon>() {
                @Override
                protected AppIcon doInBackground(String... params) {
                    try {
                        String preAppIconData = LocalSettingsUtil.getInstance().getPreAppIconData();
                        if (TextUtils.isEmpty(preAppIconData)) {
                            return null;
                        }
                        AppIcon appIcon = getGson().fromJson(preAppIconData, AppIcon.class);
                        // getDrawableList returns null for a null icon itself, so the null check
                        // on appIcon can follow this call.
                        List<Drawable> drawableList = getDrawableList(appIcon);
                        if (appIcon == null || drawableList == null) {
                            return null;
                        }
                        appIcon.setDrawableList(drawableList);
                        return appIcon;
                    } catch (Exception e) {
                        Log.e(TAG, "doInBackground: ", e);
                    }
                    return null;
                }

                private List<Drawable> getDrawableList(AppIcon pAppIcon) {
                    if (pAppIcon == null || pAppIcon.getIconPartList() == null) {
                        return null;
                    }
                    // ARGB_8888 keeps transparency, and caching in memory and on disk lets later
                    // loads reuse images fetched once.
                    DisplayImageOptions diskOptions = ImageloaderConfigConstants.builder().bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE_SAFE).cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    List<Drawable> drawableList = new ArrayList<>();
                    for (AppIcon.IconPart iconPart : pAppIcon.getIconPartList()) {
                        String defaultIconUrl = iconPart.getDefaultIconUrl();
                        String selectIconUrl = iconPart.getSelectIconUrl();
                        // loadImageSync blocks until the image is ready or has failed, which is
                        // why this runs inside doInBackground.
                        Bitmap defaultIconBitmap = imageLoader.loadImageSync(defaultIconUrl, diskOptions);
                        Bitmap selectIconBitmap = imageLoader.loadImageSync(selectIconUrl, diskOptions);
                        // all icons must load, otherwise none are used
                        if (defaultIconBitmap == null || selectIconBitmap == null) {
                            return null;
                        }
                        // States are matched in the order added and the empty set matches
                        // anything, so it goes last; pressed and selected both show the focus
                        // image.
                        StateListDrawable imageNetBgNew = new StateListDrawable();
                        BitmapDrawable pressedNew = new BitmapDrawable(ResourcesUtil.getResources(), selectIconBitmap);
                        imageNetBgNew.addState(new int[]{android.R.attr.state_pressed}, pressedNew);
                        imageNetBgNew.addState(new int[]{android.R.attr.state_selected}, pressedNew);
                        imageNetBgNew.addState(new int[]{}, new BitmapDrawable(ResourcesUtil.getResources(), defaultIconBitmap));
                        drawableList.add(imageNetBgNew);
                    }
                    return drawableList;
                }

                @Override
                protected void onPostExecute(AppIcon pAppIcon) {
                    // A failed load keeps any earlier cached icon and does not call the listener.
                    if (pAppIcon != null) {
                        activeAppIcon = pAppIcon;
                    }
                    if (pAppIcon != null && pResult != null) {
                        pResult.onResultUiThread(pAppIcon);
                    }
                }
            }.execute();
        }
    }

    @NonNull
    private Gson getGson() {
        // Fields marked transient or static are neither written to nor read from the JSON; a new
        // Gson is built on each call.
        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create();
    }

    private boolean isValidAction(String startTime, String endTime) {
        return isValidAction(Long.valueOf(startTime), Long.valueOf(endTime));
    }

    private boolean isValidAction(long startTime, long endTime) {

        // times are in seconds
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        // Both bounds are exclusive: with start 100 and end 200, a current time of 150 is valid,
        // while 100 or 200 is not.
        return currentTimeMillis > startTime && currentTimeMillis < endTime;
    }

    public interface GetAppIconListener {
        /**
         * The background path calls this from onPostExecute on the UI thread, while the cached
         * path calls it on whatever thread asked.
         */
        void onResultUiThread(AppIcon appIcon);
    }
}
