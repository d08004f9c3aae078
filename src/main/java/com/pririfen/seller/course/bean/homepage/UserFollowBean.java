package com.pririfen.seller.course.bean.homepage;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * UserFollow  Bean类 ，主页关注
 */

public class UserFollowBean extends ApiResponse<UserFollowData> {
}
