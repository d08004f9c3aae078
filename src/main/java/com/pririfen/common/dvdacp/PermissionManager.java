/*
 * Keeps one process-wide manager built on the application context. request() parks each request
 * that still lacks permissions under a fresh numeric id and starts PermissionActivity with that
 * id. The activity takes the request back with take() and hands its result to deliver(). deliver
 * always runs the callback on the main thread, posting it there when called from any other thread.
 */
package com.pririfen.common.dvdacp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions from any context. Permissions already held are granted at once;
 * otherwise PermissionActivity asks the system and the answer goes to the callback.
 */
public class PermissionManager {

    private static PermissionManager instance;

    /**
     * Using the application context means the singleton holds no activity, but starting a screen
     * from it then needs FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests waiting for PermissionActivity, keyed by id; all access goes through a lock on this
     * map because request and take may run on different threads.
     */
    private final SparseArray<Pending> pending = new SparseArray<>();
    private int nextId;

    static class Pending {
        final PermissionRequest request;
        final PermissionCallback callback;

        Pending(PermissionRequest request, PermissionCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    private PermissionManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    public static PermissionManager with(Context context) {
        return getInstance(context);
    }

    public static PermissionManager from(Context context) {
        return getInstance(context);
    }

    public static PermissionManager get(Context context) {
        return getInstance(context);
    }

    public void requestPermission(PermissionRequest request, PermissionCallback callback) {
        request(request, callback);
    }

    public void request(final PermissionRequest request, final PermissionCallback callback) {
        final List<String> denied = getDenied(request.getPermissions());
        if (denied.isEmpty()) {
            deliver(callback, denied);
            return;
        }
        // Ids count up from 1 (the first two parked requests get 1 and 2), so the activity's
        // default of 0 never matches a request.
        int id;
        synchronized (pending) {
            id = ++nextId;
            pending.put(id, new Pending(request, callback));
        }
        Intent intent = new Intent(appContext, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_ID, id);
        // Required because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Keeps the input order. An empty input gives an empty list, which request and deliver treat
     * as all granted.
     */
    List<String> getDenied(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Removes the entry as it reads it, so each request is served at most once; an unknown id
     * returns null.
     */
    Pending take(int id) {
        synchronized (pending) {
            Pending p = pending.get(id);
            pending.remove(id);
            return p;
        }
    }

    /**
     * A null callback drops the result. An empty list leads to onGranted, and any entry leads to
     * onDenied with that list.
     */
    void deliver(final PermissionCallback callback, final List<String> denied) {
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (denied.isEmpty()) {
                    callback.onGranted();
                } else {
                    callback.onDenied(denied);
                }
            }
        };
        // On the main thread the callback runs synchronously inside this call; from any other
        // thread it runs later through the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
