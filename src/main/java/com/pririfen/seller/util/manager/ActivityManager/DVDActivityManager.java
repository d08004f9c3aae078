/*
 * Tracks the app's activities through the Application's lifecycle callbacks: each created activity
 * is pushed onto a DVDActivityStack2 and dropped from it when destroyed, while the resumed
 * activity is held in a weak reference that is cleared when that same activity pauses. init must
 * run before getInstance, which throws otherwise. Query methods pass filters that return true for
 * activities to skip. Finish methods pop the matching activities out of the stack and then call
 * finish on each one.
 */
package com.pririfen.seller.util.manager.ActivityManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class DVDActivityManager {
    private static DVDActivityManager instance;

    private DVDActivityStack2 mActivityStack2 = new DVDActivityStack2();
    protected Reference<Activity> mResumedActivity;

    private DVDActivityManager(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityStack2.putActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Held weakly so the manager does not keep a resumed activity in memory.
                mResumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Reference<Activity> wr = mResumedActivity;
                // The reference is cleared only when the paused activity is the one held, so a
                // pause of any other activity leaves it in place.
                if (wr != null && wr.get() == activity) {
                    wr.clear();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityStack2.remove(activity);
            }
        });
    }

    public static DVDActivityManager getInstance() {
        // init must be called first, typically from Application setup.
        if (instance == null) {
            throw new IllegalStateException("manager is not init!!!");
        }
        return instance;
    }

    public static void init(Application context) {
        // A second init logs an error and replaces the instance, which starts again with an empty
        // stack.
        if (instance != null) {
            Log.e("ContentValues", "init: DVDActivityManager init twice, new instance be created!!!");
        }
        instance = new DVDActivityManager(context);
    }

    public MainActivity getMainActivity() {
        // The filter skips every activity whose class is not exactly MainActivity, so subclasses
        // are left out. The stack lists the newest first, so get(0) is the most recently created
        // live MainActivity. The result is null when the stack is empty.
        List<Activity> activities = mActivityStack2.getActivityList(new ActivityFilter() {
            @Override
            public boolean filter(Activity activity) {
                return activity.getClass() != MainActivity.class;
            }
        });
        if (activities != null && activities.size() > 0){
            return (MainActivity) activities.get(0);
        }
        return null;
    }

    public List<Activity> getActivities(ActivityFilter filter) {
        return mActivityStack2.getActivityList(filter);
    }

    public boolean isActivityExist(final Class pClass) {
        // The result is true only if at least one live activity of exactly this class is on the
        // stack.
        List<Activity> activities = getActivities(new ActivityFilter() {
            @Override
            public boolean filter(Activity activity) {
                return activity.getClass() != pClass;
            }
        });
        return activities != null && activities.size() > 0;
    }

    public Activity getResumedActivity(){
        // Null when nothing has resumed yet, after the held activity paused, or after it was
        // collected.
        return mResumedActivity == null ? null : mResumedActivity.get();
    }

    public Activity getTopActivity(){
        return mActivityStack2.peekActivity();
    }

    @Deprecated
    public Activity getCurContext() {
        return getTopActivity();
    }

    /**
     * @param given 要关闭的Activity类型
     * @return 关闭栈中所有该类型的Activity, true 存在该类型的Activity, false 不存在
     */
    public boolean removeGivenClassActivity(final Class given){
        // Only activities of exactly the given class are popped. All other live entries go back
        // onto the stack, so the result is false when nothing matched.
        List<Activity> activities = mActivityStack2.popActivityList(new ActivityFilter() {
            @Override
            public boolean filter(Activity activity) {
                return activity.getClass() != given;
            }
        });
        if (DVDCollections.isEmpty(activities)) {
            return false;
        }
        finishActivates(activities);
        return true;
    }

    public void finishMainTopActivities() {
        // The filter is inverted compared with the query methods: it pops and finishes everything
        // except MainActivity instances, which stay on the stack.
        List<Activity> activities = mActivityStack2.popActivityList(new ActivityFilter() {
            @Override
            public boolean filter(Activity activity) {
                return activity.getClass() == MainActivity.class;
            }
        });
        finishActivates(activities);
    }

    public void finishActivitiesWithoutClass(final Class pActivityClass) {
        List<Activity> activities = mActivityStack2.popActivityList(new ActivityFilter() {
            @Override
            public boolean filter(Activity activity) {
                // Activities of the given class stay on the stack, and all others are popped and
                // finished.
                return activity.getClass() == pActivityClass;
            }
        });
        finishActivates(activities);
    }

    public void exitApp(){
        // Pops every live entry and leaves an empty stack. Dead references are discarded.
        List<Activity> activities = mActivityStack2.popActivityList();
        finishActivates(activities);
    }

    private void finishActivates(List<Activity> activities) {
        // popActivityList returns null on an empty stack, hence the null check.
        if (activities != null && activities.size()>0){
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

}
