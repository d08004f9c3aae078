/*
 * Response type for the smart search call, carrying one SzyGoodsBean as data.
 */
package com.pririfen.seller.dvdbusiness.szy.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class SzySearchGoodsBean extends ApiResponse<SzyGoodsBean>{
}
