package com.pririfen.seller.course;

import app.http.call.ResultCall;

import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

import j.p.o;

import java.util.Map;

/**
 * Each entry of params is sent with the request to the recommend course list path.
 */
public interface CourseRecommendApi {

    @j.p.e_2
    @o("/api/mg/content/course/recommend_course_list")
    ResultCall<IndexFeedItemBean> getRecommendCourses(@j.p.d_2 Map<String, String> params);
}
