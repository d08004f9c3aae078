/*
 * Keeps one serialized course feed string in a private shared-preferences file, parses it back
 * into an IndexFeedItemBean on demand and derives a version string from it. A single instance,
 * created when the class loads, opens the preferences through the application context and keeps
 * one editor for every save.
 */
package com.pririfen.seller.course.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.JSONHandler;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

public class DVDCourseLocalCache {
    private static final String LOG_TAG = DVDCourseLocalCache.class.getSimpleName();
    private static final String SP_POOL = "dvd_course_local_cache";
    private static final String COURSE_DATA = "dvd_course_data";

    private final static DVDCourseLocalCache instance = new DVDCourseLocalCache();

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static DVDCourseLocalCache getInstance(){
        return instance;
    }

    private DVDCourseLocalCache(){
        sharedPreferences = DVDApplicationContext.getInstance().getApplicationContext()
                .getSharedPreferences(SP_POOL, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Parses again on every call. An absent, empty or unparseable value yields null, and a parse
     * error is only logged.
     */
    public IndexFeedItemBean getData(){
        String data = sharedPreferences.getString(COURSE_DATA, "");
        if(data == null || "".equals(data)){
            return null;
        }

        try {
            return JSONHandler.parse(data, IndexFeedItemBean.class);
        }catch (Exception e){
            Log.e(LOG_TAG, "", e);
            return null;
        }

    }

    /**
     * Returns "0" both when nothing is cached and when the cached bean has no version.
     */
    public String getDataVersion(){
        IndexFeedItemBean itemBean = getData();
        return itemBean == null ? "0" : (itemBean.getData_version() == null ? "0" : itemBean.getData_version());
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so a later getData already
     * sees the new string.
     */
    public void saveData(String data){
        editor.putString(COURSE_DATA, data).apply();
    }

}
