/*
 * Reads course feed data stored as a JSON string in a private SharedPreferences file and returns
 * it as an IndexFeedItemBean, together with its data version. The single instance is created when
 * the class loads, so EssentialManager's application context must already be available at that
 * point. Each call reads and parses the stored string again.
 */
package com.pririfen.seller.course.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

public class CourseLocalCache {

    private SharedPreferences sp;
    private static final CourseLocalCache instance = new CourseLocalCache();
    private CourseLocalCache() {
        sp = EssentialManager.getInstance().getAppContext().getSharedPreferences("dvd_course_local_cache",Context.MODE_PRIVATE);
        sp.edit();
    }

    public static CourseLocalCache getInstance(){
        return instance;
    }

    /**
     * 从本地获取课堂数据
     */
    public IndexFeedItemBean readCourseData(){
        String courseData = sp.getString("dvd_course_data", "");
        // Missing or empty data means there is no cache, and the method returns null.
        if (courseData==null||"".equals(courseData)){
            return null;
        }
        IndexFeedItemBean ib = null;
        try {
            ib = ApiJsonParser.parseJson(courseData, IndexFeedItemBean.class);
        } catch (Exception e) {
            Log.e("DVDCourseLocalCache","",e);
        }
        return ib;
    }

    /**
     * 得到课堂数据版本,没有缓存时为"0"
     */
    public String getDataVersion(){
        IndexFeedItemBean indexFeedItemBean = readCourseData();
        if (indexFeedItemBean==null){
            return "0";
        }
        // The version is also "0" when cached data exists but has no version field.
        return indexFeedItemBean.getData_version()!=null?indexFeedItemBean.getData_version():"0";
    }


}
