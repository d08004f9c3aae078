package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Desc:上下架 data 类
 */

public class DVDCourseSwitchedData extends ApiResponseMsgData {
}
