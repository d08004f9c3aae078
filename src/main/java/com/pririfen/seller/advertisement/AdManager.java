/*
 * Decides when to show the splash ad after the app returns from the background, and launches
 * AdV2Activity for it. It watches every activity's lifecycle: a pause schedules a background flag
 * three seconds later, and a resume cancels it. A resume that finds the flag already set schedules
 * an ad check on the main thread. The check throttles by ad version and a four-hour window, then
 * picks the first cached ad whose time window is open and whose image file is on disk. It also
 * starts downloads for eligible ads that lack a file.
 */
package com.pririfen.seller.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.Cache;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;

import java.io.File;
import java.util.List;

public class AdManager {

    private static final int MSG_SHOW_AD = 10010;
    private static final int MSG_CHECK_BACKGROUND = 10086;
    private final Context context;

    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;
    /**
     * Version last shown, compared with the splash info in LocalSettings to throttle repeat ads.
     */
    private String adVersion;
    /**
     * Time of the last shown ad in ms; because it starts at 0, the four-hour gate never blocks the
     * first check.
     */
    private long lastAdTime = 0;
    /**
     * Set to true only by the delayed MSG_CHECK_BACKGROUND, that is, after three seconds with no
     * activity resumed.
     */
    private boolean inBackground;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_AD:
                    checkAndShowAd();
                    break;
                case MSG_CHECK_BACKGROUND:
                    setBackground(true);
                    break;
            }
        }
    };

    /**
     * 标记接口：实现它的Activity恢复时不会触发广告检查
     */
    public interface AdManagerListener {

    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityCreated() called with: activity = [" + activity.getClass().getSimpleName() + "], savedInstanceState = [" + savedInstanceState + "]");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityStarted() called with: activity = [" + activity.getClass().getSimpleName() + "]");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityResumed() called with: activity = [" + activity.getClass().getSimpleName() + "]");
            }

            // A resume within three seconds of the last pause cancels the pending flag, so moving
            // between activities never counts as leaving the app.
            handler.removeMessages(MSG_CHECK_BACKGROUND);
            // not AdActivity;
            if (!(activity instanceof AdManagerListener) && inBackground) {
                handler.removeMessages(MSG_SHOW_AD);
                handler.sendEmptyMessageDelayed(MSG_SHOW_AD, 300L);
            }
            setBackground(false);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityPaused() called with: activity = [" + activity.getClass().getSimpleName() + "]");
            }
            // Each pause schedules the flag and only a resume cancels it, so staying paused for
            // 3000 ms marks the app as in the background.
            handler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 3000L);

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityStopped() called with: activity = [" + activity.getClass().getSimpleName() + "]");

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivitySaveInstanceState() called with: activity = [" + activity.getClass().getSimpleName() + "], outState = [" + outState + "]");
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("AdManager", "onActivityDestroyed() called with: activity = [" + activity.getClass().getSimpleName() + "]");
            }
        }
    };

    private AdManager(Application application) {
        this.context = application.getApplicationContext();
    }

    private void checkAndShowAd() {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AdManager", "checkAndShowAd() called");
        }

        // An expired splash triggers a refresh request, but the check still goes on with the
        // cached data.
        if (LocalSettings.getInstance().isSplashExpired()) {
            AppUpdateManager.newInstance().requestLocationAndUpdate(context);
        }

        String savedAdVersion = LocalSettings.getInstance().getSplashAdInfo();
        // 广告版本号相同且距上次展示不超过4小时，不展示
        long now = System.currentTimeMillis();
        // Skips when the version is unchanged and at most 14,400,000 ms (4 h) have passed; a
        // return after 3 h with the same version shows nothing, while a return after 5 h or with a
        // new version goes on.
        if (TextUtils.equals(adVersion, savedAdVersion) && (now - lastAdTime) <= 4 * (60 * 60 * 1000)) {
            return;
        }

        AdData adData = findAvailableAd();


        if (adData == null) {
            return;
        }

        if (DVDDebugToggle.DEBUGD) {
            Log.i("AdManager", "checkAndShowAd() called >> show ad[+" + adVersion + ":" + savedAdVersion + "+]");
        }
        Activity activity = ActivityTracker.getInstance().getTopActivity();

        // 记录弹出广告的时间和版本号 只有到版本不一致或者时间超过4小时，才会重新弹出
        setLastAdTime(now);
        setAdVersion(savedAdVersion);

        if (activity != null && activity instanceof DVDCourseLiveActivity) {
            // 课程直播页不弹出广告
            return;
        } else {

            Intent intent = new Intent(context, AdV2Activity.class);
            // NEW_TASK is required because the activity is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Double-checked creation; the first call also seeds adVersion from settings and registers the
     * lifecycle callbacks, so background tracking begins only once getInstance has been called.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    Application app = EssentialManager.getApplication();
                    instance = new AdManager(app);
                    instance.setAdVersion(LocalSettings.getInstance().getSplashAdInfo());
                    app.registerActivityLifecycleCallbacks(instance.lifecycleCallbacks);

                }
            }
        }
        return instance;
    }

    private void setAdVersion(String pLocalVersion) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AdManager", "setAdVersion() called with: pLocalVersion = [" + pLocalVersion + "]");
        }
        this.adVersion = pLocalVersion;
    }

    private void setBackground(boolean pBackground) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AdManager", "setBackground() called with: pBackground = [" + pBackground + "]");
        }
        inBackground = pBackground;
    }

    /**
     * 查找可用的广告
     */
    public AdData findAvailableAd() {

        AdDataList adList = AdLocalDataManager.getInstance().getCachedList();
        if (adList == null) {
            return null;
        }
        List<AdData> arrAd = adList.getList();
        if (CollectionUtils.isEmpty(arrAd)) {
            return null;
        }

        Cache<File> iCache = ImageLoader.getFileCache(context);

        for (AdData data : arrAd) {

            //查遍所有缓存广告
            long now = System.currentTimeMillis();
            // Stored times are in seconds, so 1700 becomes 1,700,000 ms; both bounds of the window
            // are exclusive.
            long startTime = data.getStartTime() * 1000L;
            long endTime = data.getEndTime() * 1000L;
            if (now > startTime && now < endTime) {
                String imgUrl = data.getImgUrl();
                // 这个广告没有图片
                if (TextUtils.isEmpty(imgUrl)) {
                    //无图片
                    continue;
                }

                File f = iCache.get(imgUrl);

                // An eligible ad without a cached file starts a download and the loop moves on, so
                // that ad can be picked on a later check.
                if (f == null || !f.exists()) {
                    //找到可用的，但是没有图片的记录。下载图片。
                    ImageLoader.downloadImage(context, imgUrl);
                } else {
                    //有效且有图片的广告
                    //存文件的uri
                    data.set_imageUri(Uri.fromFile(f));
                    // Sets the file Uri on the AdData object from the parsed list before returning
                    // it.
                    return data;
                }

            }
        }
        return null;
    }

    public void setLastAdTime(long lastTime) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("AdManager", "setLastAdTime() called with: pLastAdTime = [" + lastTime + "]");
        }
        lastAdTime = lastTime;
    }
}
