/*
 * API response whose payload is a PerusalListData browse list.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class PerusalListDataBean extends ApiResponse<PerusalListData> {

}
