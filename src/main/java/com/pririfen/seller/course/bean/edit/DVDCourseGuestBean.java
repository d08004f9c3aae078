package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 *  获取嘉宾信息 的bean 类
 */

public class DVDCourseGuestBean extends ApiResponse<DVDCourseGuestData> {
}
