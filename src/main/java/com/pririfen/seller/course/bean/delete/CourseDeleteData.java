package com.pririfen.seller.course.bean.delete;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 文件描述：删除线上课程 data bean 类
 */

public class CourseDeleteData extends ApiResponseMsgData {

}
