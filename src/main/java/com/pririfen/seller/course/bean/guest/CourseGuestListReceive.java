package com.pririfen.seller.course.bean.guest;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 文件描述：获取课程嘉宾列表数据的bean类
 */

public class CourseGuestListReceive extends ApiResponse<CourseGuestListData> {
}
