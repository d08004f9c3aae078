/*
 * Binds the generic ApiResponse payload type to VLiveSearchData and leaves the class body empty.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class VLiveSearch extends ApiResponse<VLiveSearchData> {

}
