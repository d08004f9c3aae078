/*
 * Typed response for course classifications: an ApiResponse whose CourseClassify payload adds one
 * dataList of CourseClassifyList entries to the common message data.
 */
package com.pririfen.seller.course.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class CourseClassifyBean extends ApiResponse<CourseClassifyBean.CourseClassify> {
    public static class CourseClassify extends ApiResponseMsgData {
        private List<CourseClassifyList> dataList;

        public List<CourseClassifyList> getDataList() {
            return dataList;
        }

        public void setDataList(List<CourseClassifyList> dataList) {
            this.dataList = dataList;
        }
    }
}
