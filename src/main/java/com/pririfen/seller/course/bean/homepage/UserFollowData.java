package com.pririfen.seller.course.bean.homepage;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 *  主页关注返回的 data 类
 */

public class UserFollowData extends ApiResponseMsgData {
}
