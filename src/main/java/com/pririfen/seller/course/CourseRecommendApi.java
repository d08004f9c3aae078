/*
 * Declares one Retrofit endpoint that posts the given map as form-encoded fields to the
 * recommended course list path and returns a ResultCall of IndexFeedItemBean.
 */
package com.pririfen.seller.course;

import app.http.call.ResultCall;

import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

import retrofit2.http.POST;

import java.util.Map;

public interface CourseRecommendApi {

    @retrofit2.http.FormUrlEncoded
    @POST("/api/mg/content/course/recommend_course_list")
    ResultCall<IndexFeedItemBean> getRecommendCourses(@retrofit2.http.FieldMap Map<String, String> params);
}
