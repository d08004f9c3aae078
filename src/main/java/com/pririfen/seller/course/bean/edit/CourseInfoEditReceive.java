package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程编辑信息返回的bean类
 */

public class CourseInfoEditReceive extends ApiResponse<CourseInfoData> {
}
