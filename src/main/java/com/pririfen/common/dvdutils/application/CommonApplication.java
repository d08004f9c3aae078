/*
 * Keeps the Application object in a static field that is set in the constructor, so it is
 * available as soon as the platform builds the application. Both getters throw RuntimeException
 * when no instance exists, such as when the app's application class is neither this class nor a
 * subclass of it.
 */
package com.pririfen.common.dvdutils.application;

import android.app.Application;
import android.content.Context;

public class CommonApplication extends Application {
    private static CommonApplication instance;

    public CommonApplication() {
        instance = this;
    }

    public static CommonApplication getApp() {
        if (instance == null) {
            throw new RuntimeException(CommonApplication.class.getSimpleName() + "you must use CommonApplication or extends for your application");
        }
        return instance;
    }

    public static Context getAppContext() {
        if (instance == null) {
            throw new RuntimeException(CommonApplication.class.getSimpleName() + "you must use CommonApplication or extends for your application");
        }
        return instance.getApplicationContext();
    }
}
