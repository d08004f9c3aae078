/*
 * Response wrapper that types the ApiResponse payload as HotWordsData and is marked Serializable.
 */
package com.pririfen.seller.httpV3.model.search;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

public class HotWordsReceive extends ApiResponse<HotWordsData> implements Serializable{

}
