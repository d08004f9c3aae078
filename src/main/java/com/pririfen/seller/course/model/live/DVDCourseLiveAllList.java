package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.DVDCourseLiveAllListData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveAllList extends ApiResponse<DVDCourseLiveAllListData> {
}
