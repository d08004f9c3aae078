/*
 * Tracks the app's activities through application lifecycle callbacks: each created activity is
 * pushed onto one ActivityStack and removed when destroyed, and the last resumed one is held
 * weakly until it pauses. A single instance is made either by init with the given Application or
 * lazily by getInstance from CommonApplication. It must exist before the activities it should
 * track are created, because activities created earlier are never pushed. The query and finish
 * methods read or pop that stack; class checks compare the exact runtime class, so subclasses of
 * the given class never count as matches.
 */
package com.pririfen.common.dvdutils.activityManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>用法：只需在自定义的Application里面执行init方法即可，
 * 通过ActivityTracker.getInstance()获取实例，再查询或关闭Activity的生命周期栈中的Activity</p>
 */
public class ActivityTracker {

    private ActivityStack activityStack;
    private Reference<Activity> resumedActivity;
    private static ActivityTracker instance;

    private ActivityTracker(Application app) {
        activityStack = new ActivityStack();
        app.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        resumedActivity = new WeakReference<Activity>(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Cleared only when the pausing activity is still the one recorded, so a
                        // late pause of another activity cannot wipe out a newer resumed one.
                        if (resumedActivity != null && resumedActivity.get() == activity) {
                            resumedActivity.clear();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activityStack.remove(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activityStack.push(activity);
                    }
                });
    }

    /**
     * Null and empty lists are ignored, which covers the null that ActivityStack returns for an
     * empty stack.
     */
    private void finishActivities(List<Activity> activities) {
        if (activities != null && activities.size() > 0) {
            for (Activity a : activities) {
                a.finish();
            }
        }
    }

    public static ActivityTracker getInstance() {
        // Without an earlier init, creation goes through CommonApplication.getApp, which throws
        // RuntimeException when no CommonApplication has been constructed.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker(CommonApplication.getApp());
                }
            }
        }
        return instance;
    }

    public static void init(Application app) {
        // A later call with another Application is ignored once an instance exists.
        if (instance == null) {
            instance = new ActivityTracker(app);
        }
    }


    public static boolean hasResumedActivity() {
        boolean flag = false;
        // Catches the RuntimeException that getInstance can throw, so the answer is false rather
        // than a crash.
        try {
            if(getInstance().getResumedActivity()!=null) {
                flag = true;
            }
        }catch (Exception e){
            flag = false;
        }
        return flag;
    }

    public void finishAll() {
        // Activities are popped before they are finished, so the stack is already empty when their
        // destroy callbacks later try to remove them.
        List<Activity> poped = activityStack.popAll();
        finishActivities(poped);
    }

    public void finishOtherActivities(final Class clazz) {
        List<Activity> poped = activityStack.popActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                // Activities of exactly clazz match and stay in the stack; every other live
                // activity is popped and finished.
                return activity.getClass() == clazz;
            }
        });
        finishActivities(poped);
    }

    public List<Activity> getActivities(ActivityFilter filter) {
        return activityStack.getActivities(filter);
    }

    public Activity getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    public <T extends Activity> T getActivityOfClass(final Class<T> clazz) {
        List<Activity> list = activityStack.getActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                // Inverted check: everything not of exactly clazz is filtered out, which leaves
                // that class's activities newest first, so the newest one is returned.
                return activity.getClass()!=clazz;
            }
        });
        if(list!=null&&list.size()>0){
            return (T) list.get(0);
        }
        return null;
    }

    public Activity getTopActivity() {
        return activityStack.getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public <T extends Activity> T getActivity(Class<T> clazz) {
        return getActivityOfClass(clazz);
    }

    public <T extends Activity> T findActivity(Class<T> clazz) {
        return getActivityOfClass(clazz);
    }

    public boolean finishActivity(Class clazz) {
        return finishActivitiesOfClass(clazz);
    }

    /**
     * Finishes every activity opened after the newest one of exactly clazz; nothing when there is
     * none of clazz.
     */
    public void finishActivitiesAbove(Class clazz) {
        // The list is newest first, so the activities collected before the first one of clazz are
        // exactly those opened after it. They are finished but stay in the stack until their
        // destroy callbacks remove them.
        List<Activity> activities = getActivities(null);
        if (activities == null) {
            return;
        }
        List<Activity> above = new ArrayList<Activity>();
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                finishActivities(above);
                return;
            }
            above.add(activity);
        }
    }

    /**
     * Whether some tracked activity is still alive.
     */
    public static boolean isAppAlive() {
        // Never creates the instance, and getTopActivity also prunes dead references from the top
        // of the stack.
        return instance != null && instance.getTopActivity() != null;
    }

    public boolean hasActivityOfClass(final Class clazz) {
        List<Activity> activities = getActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                return activity.getClass() != clazz;
            }
        });
        return activities != null && activities.size() > 0 ;
    }

    /** 指定类的Activity是否只有一个 */
    public boolean isSingleActivityOfClass(final Class clazz){
        List<Activity> activities = getActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                return activity.getClass() != clazz;
            }
        });
        return activities != null && activities.size() == 1 ;
    }

    public boolean finishActivitiesOfClass(final Class clazz) {
        List<Activity> pop = activityStack.popActivities(new ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                // Only activities of exactly clazz are popped and finished; false means no live
                // one was in the stack.
                return activity.getClass() != clazz;
            }
        });
        if(CollectionUtils.isEmpty(pop)){
            return false;
        }
        finishActivities(pop);
        return true;
    }
}
