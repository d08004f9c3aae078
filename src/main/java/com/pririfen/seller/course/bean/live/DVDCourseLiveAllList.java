/*
 * API response whose payload is a DVDCourseLiveAllListData object.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveAllList extends ApiResponse<DVDCourseLiveAllListData> {
}
