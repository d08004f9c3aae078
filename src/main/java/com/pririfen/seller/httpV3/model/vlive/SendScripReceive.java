/*
 * Response wrapper that types the ApiResponse payload as SendScripData, with an explicit
 * no-argument constructor.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class SendScripReceive extends ApiResponse<SendScripData>{
    public SendScripReceive(){
        super();
    }
}
