/*
 * Keeps weak references to activities in a linked list with the newest at the front, so tracked
 * activities can still be garbage collected. Reads and pops skip any reference whose activity was
 * collected, is finishing or, from API 17, destroyed; getTopActivity and popActivities also drop
 * such references, while getActivities leaves them in place. In every method that takes a filter,
 * an activity the filter matches is kept out of the returned list.
 */
package com.pririfen.common.dvdutils.activityManager;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>保存Activity弱引用的栈，一般被ActivityTracker维护，也可以<code>new ActivityStack()</code>
 */
public class ActivityStack {

    private LinkedList<Reference<Activity>> activities;

    /**
     * Null means the reference was already cleared by the collector; isDestroyed only exists from
     * API 17, so older devices rely on isFinishing alone.
     */
    private static boolean isActive(Activity activity) {
        boolean active = activity != null && !activity.isFinishing();
        if (active && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        } else {
            return active;
        }
    }

    public ActivityStack() {
        activities = new LinkedList<Reference<Activity>>();
    }

    /** @see ActivityFilter */
    public List<Activity> getActivities(ActivityFilter filter) {
        // An empty stack gives null, but a stack holding only dead references gives an empty list,
        // so callers must check for both.
        if (activities.size() == 0) {
            return null;
        }
        List<Activity> list = new ArrayList<Activity>();
        for (Reference<Activity> r : activities) {
            Activity activity = r.get();
            if (isActive(activity)) {
                // Matching activities are left out, so a null filter returns every live activity,
                // newest first.
                if (filter==null||!filter.matches(activity)) {
                    list.add(activity);
                }
            }
        }
        return list;
    }

    public Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        }
        // Dead references at the front are removed one at a time until a live one is found or the
        // list runs out.
        while (true) {
            Reference<Activity> reference = activities.peek();
            if (reference == null) {
                return null;
            }
            Activity activity = reference.get();
            if (isActive(activity)) {
                return activity;
            } else {
                activities.remove(reference);
            }
        }
    }

    /** 全部弹出 */
    public List<Activity> popAll() {
        return popActivities(null);
    }

    /** 按条件弹出多个Activity，符合filter的留在栈里 */
    public List<Activity> popActivities(ActivityFilter filter) {
        if (activities.size() == 0) {
            return null;
        }

        LinkedList<Reference<Activity>> old = activities;
        activities = new LinkedList<Reference<Activity>>();

        List<Activity> ret = new ArrayList<Activity>();
        while (true) {
            // pollLast walks from oldest to newest, so ret is oldest first, and pushing matches to
            // the front of the new list keeps them newest first. With C, B, A stored newest first
            // and a filter matching B, ret becomes A, C and the stack holds only B; dead
            // references go to neither.
            Reference<Activity> reference = old.pollLast();
            if (reference == null) {
                break;
            }
            Activity activity = reference.get();
            if (isActive(activity)) {
                if (filter != null) {
                    if (filter.matches(activity)) {
                        activities.push(reference);
                        continue;
                    }
                }
                ret.add(activity);
            }
        }

        return ret;
    }

    /** when onCreate */
    public void push(Activity activity) {
        Reference<Activity> r = new WeakReference<Activity>(activity);
        activities.push(r);
    }

    /** when onDestroy */
    public Activity remove(Activity activity) {
        if (activities.size() == 0) {
            return null;
        }

        for (Reference<Activity> r : activities) {
            Activity a = r.get();
            if (a == activity) {
                activities.remove(r);
                return a;
            }
        }

        return null;
    }

}
