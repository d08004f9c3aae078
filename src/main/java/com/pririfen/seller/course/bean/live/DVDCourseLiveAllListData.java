package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class DVDCourseLiveAllListData extends ApiResponseMsgData {
}
