package com.pririfen.seller.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and tells its listeners once the application has run its initialisers.
 */
public class EssentialManager {

    public interface ReadyListener {
        void essentialReady();
    }

    private static final EssentialManager instance = new EssentialManager();

    private final List<ReadyListener> listeners = new ArrayList<>();
    private boolean ready;

    public static EssentialManager getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return CommonApplication.getApp();
    }

    public static Context getContext() {
        return CommonApplication.getAppContext();
    }

    public Context getAppContext() {
        return CommonApplication.getAppContext();
    }

    /**
     * Starts the activity from the top activity, or from the application in a new task when none
     * is open.
     */
    public static void launchActivity(Class<? extends Activity> cls, Bundle extras) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        Context context = top != null ? top : getContext();
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A listener added after the essentials are ready is told at once.
     */
    public void addListener(ReadyListener listener) {
        if (ready) {
            listener.essentialReady();
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReadyListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the application when its initialisers have run.
     */
    void setReady() {
        ready = true;
        for (ReadyListener listener : new ArrayList<>(listeners)) {
            listener.essentialReady();
        }
        listeners.clear();
    }
}
