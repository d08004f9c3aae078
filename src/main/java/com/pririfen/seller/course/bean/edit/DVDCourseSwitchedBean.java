package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Desc:上下架bean类
 */

public class DVDCourseSwitchedBean extends ApiResponse<DVDCourseSwitchedData>{
}
