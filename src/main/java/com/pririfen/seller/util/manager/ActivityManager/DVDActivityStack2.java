/*
 * Keeps a stack of weak references to activities, with the newest at the head of a LinkedList. Any
 * entry whose activity was collected, is finishing or, from API 17, is destroyed is treated as
 * dead and skipped. Reads copy live activities into a new list. Pops replace the backing list and
 * rebuild it from the entries the filter keeps. Several methods return null rather than an empty
 * list when the stack is empty.
 */
package com.pririfen.seller.util.manager.ActivityManager;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DVDActivityStack2 {

    private LinkedList<Reference<Activity>> activityReferenceList = new LinkedList<>();

    public void putActivity(Activity activity) {
        Reference<Activity> ref = new WeakReference<Activity>(activity);
        // push inserts at the head, so iteration runs from newest to oldest.
        activityReferenceList.push(ref);
    }

    /**
     * Get a cloned ArrayList of activities.
     */
    public List<Activity> getActivityList(){
        return getActivityList(null);
    }

    /**
     * Get a cloned ArrayList of activities.
     *
     * @param filter Activity that want to be filter and removed.
     */
    public List<Activity> getActivityList(ActivityFilter filter) {
        // Null here, but a stack holding only dead entries yields an empty list.
        if(activityReferenceList.size() == 0) {
            return null;
        }
        List<Activity> activityList = new ArrayList<>();
        Activity activity;
        for (Reference<Activity> ref : activityReferenceList) {
            activity = ref.get();
            boolean isAlive = isAlive(activity);
            if (isAlive && (filter == null || !filter.filter(activity))) {
                activityList.add(activity);
            }
        }
        return activityList;
    }

    public Activity popActivity() {
        if (activityReferenceList.size() == 0) {
            return null;
        }
        // poll removes the head even when it is dead, so a null result does not mean the stack is
        // empty.
        Reference<Activity> ref = activityReferenceList.poll();
        Activity result = null;
        if (ref != null) {
            result = ref.get();
            if (!isAlive(result)) {
                result = null;
            }
        }
        return result;
    }

    public Activity peekActivity() {
        if(activityReferenceList.size() == 0) {
            return null;
        }
        Reference<Activity> ref;
        // Discards dead entries from the top until a live one is found or the list runs out.
        while ((ref = activityReferenceList.peek()) != null) {
            Activity activity = ref.get();
            boolean isAlive = isAlive(activity);
            if (isAlive) {
                return activity;
            } else {
                activityReferenceList.remove(ref);
            }
        }
        return null;
    }

    /**
     * Remove the activity from stack.
     */
    public Activity remove(Activity activity) {
        if (activityReferenceList.size() == 0) {
            return null;
        }
        Activity activity1;
        // The entry is removed during the for-each, but the method returns at once, so iteration
        // never resumes after the change. The match is by identity and ignores isAlive, so a
        // finishing activity can still be removed on destroy.
        for (Reference<Activity> ref : activityReferenceList) {
            activity1 = ref.get();
            if (activity1 == activity) {
                activityReferenceList.remove(ref);
                return activity1;
            }
        }
        return null;
    }

    /**
     * Remove the activity from stack according to it's class.
     */
    public Activity remove(Class c) {
        if (activityReferenceList.size() == 0) {
            return null;
        }
        Activity activity;
        for (Reference<Activity> ref : activityReferenceList) {
            activity = ref.get();
            // Only a live activity of exactly class c matches, and only the newest such entry is
            // removed.
            if (isAlive(activity) && c.equals(activity.getClass())) {
                activityReferenceList.remove(ref);
                return activity;
            }
        }
        return null;
    }


    public List<Activity> popActivityList() {
        return popActivityList(null);
    }

    public List<Activity> popActivityList(ActivityFilter filter) {
        if (this.activityReferenceList.size() == 0) {
            return null;
        }
        LinkedList<Reference<Activity>> oList = this.activityReferenceList;
        // Swapping in a fresh list lets kept entries be pushed back without changing the list
        // being drained.
        this.activityReferenceList = new LinkedList<>();
        List<Activity> activities = new ArrayList<>();
        Reference<Activity> ref;
        // walk from the oldest entry so that kept references end up in their original order
        while ((ref = oList.pollLast()) != null) {
            Activity activity = ref.get();
            if (isAlive(activity)) {
                if(filter == null || !filter.filter(activity)) {
                    // Popped activities are collected oldest first, the reverse of
                    // getActivityList's order.
                    activities.add(activity);
                } else {
                    // Pushing onto the head while walking oldest first restores the order: for a
                    // stack of C, B, A (C newest), A, B and C are pushed in turn, leaving C at the
                    // head again.
                    this.activityReferenceList.push(ref);
                }
            }
        }
        return activities;
    }

    private static boolean isAlive(Activity activity) {
        boolean isAlive = activity != null && !activity.isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on the finishing check alone.
        if (isAlive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !activity.isDestroyed();
        }
        return isAlive;
    }
}
