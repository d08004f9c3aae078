/*
 * Response type whose payload is course share card data.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseShareCardReceive extends ApiResponse<CourseShareCardData>{
}
