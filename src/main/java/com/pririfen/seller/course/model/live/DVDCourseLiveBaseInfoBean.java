package com.pririfen.seller.course.model.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveBaseInfoBean extends ApiResponse<DVDCourseLiveBaseInfoData> {
}
