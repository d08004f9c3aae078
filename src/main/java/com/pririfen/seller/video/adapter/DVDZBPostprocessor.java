/*
 * Makes ICycleAdapter instances, either reflectively from a given class through its no-argument
 * constructor, or through the overridable onCreate hook when no class is given. release
 * disconnects an adapter and then passes it through onRelease, which subclasses can override.
 */
package com.pririfen.seller.video.adapter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pririfen.seller.video.adapter.base.ICycleAdapter;

public class DVDZBPostprocessor implements IPostprocessor {
    private static final String TAG = "Postprocessor";

    private Class mClass;

    public DVDZBPostprocessor(Class mClass) {
        this.mClass = mClass;
    }

    public DVDZBPostprocessor() {

    }

    @Override
    public ICycleAdapter create() {

        ICycleAdapter adapter = null;
        if (mClass == null) {
            adapter = onCreate();
        } else {
            try {
                ClassLoader cl = mClass.getClassLoader();
                Class clazz = cl.loadClass(mClass.getName());
                // The class needs an accessible no-argument constructor. Failures are logged and
                // create returns null. A class that is not an ICycleAdapter throws
                // ClassCastException, which is not caught here.
                adapter = (ICycleAdapter) mClass.newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                Log.e(TAG, "create: ", e);
            }
        }

        return adapter;
    }

    @Override
    public ICycleAdapter release(@NonNull ICycleAdapter adapter) {

        adapter.disconnect();

        return onRelease(adapter);
    }

    protected ICycleAdapter onRelease(ICycleAdapter recyclable) {
        return recyclable;
    }

    /**
     * By default this returns null, so an instance built without a class yields null from create
     * unless a subclass overrides this.
     */
    public ICycleAdapter onCreate() {
        return null;
    }
}
