package com.pririfen.seller.profile;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Callback pair for one API call: the parsed success response, or the failure response.
 */
public interface IApiReceiver<T extends ApiResponse> {

    void onReceive(T receive);

    void onFailure(ApiResponse response);

}
