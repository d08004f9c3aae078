/*
 * Keeps one application Context in a static slot for access from anywhere. init must be called
 * exactly once before getInstance; getInstance throws until then. A second init throws unless
 * deinit has first cleared the slot, which allows a fresh init.
 */
package com.pririfen.seller.global;

import android.content.Context;

public class DVDApplicationContext {

    private static DVDApplicationContext instance;

    public static DVDApplicationContext getInstance() {
        if(instance == null) {
            throw new RuntimeException(DVDApplicationContext.class.getSimpleName() + " has not been initialized!");
        }
        return instance;
    }

    private Context applicationContext;
    private DVDApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static void init(Context applicationContext) {
        if(instance != null) {
            throw new RuntimeException(DVDApplicationContext.class.getSimpleName()
                    + " can not be initialized multiple times!");
        }
        instance = new DVDApplicationContext(applicationContext);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void deinit() {
        instance = null;
    }
}
