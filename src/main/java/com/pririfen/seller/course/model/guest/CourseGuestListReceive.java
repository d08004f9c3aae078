package com.pririfen.seller.course.model.guest;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseGuestListReceive extends ApiResponse<CourseGuestListData> {
}
