/*
 * Typed response whose payload is a CourseIntroduceData; it adds no members.
 */
package com.pririfen.seller.course.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseIntroduceReceive extends ApiResponse<CourseIntroduceData> {
}
