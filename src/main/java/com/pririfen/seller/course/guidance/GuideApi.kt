package com.pririfen.seller.course.guidance

import app.http.call.ResultCall
import com.pririfen.seller.course.guidance.bean.GuideInformationReceive
import com.pririfen.seller.httpV3.model.FinalApiResponse

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 引导相关 Api
 */
interface GuideApi {
    /**
     * 获取引导信息
     */
    @POST("api/mg/content/course/user_basic_info")
    fun fetchBasicInfo(): ResultCall<GuideInformationReceive>

    /**
     * 提交引导信息
     */
    @POST("api/mg/content/course/user_basic_info_submit")
    @FormUrlEncoded
    fun submitBasicInfo(@FieldMap params: Map<String, String>): ResultCall<FinalApiResponse>
}
