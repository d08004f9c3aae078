package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述:  编辑客座老师数据
 */
public class DVDCourseGuestBean extends ApiResponse<DVDCourseGuestData> {
}
