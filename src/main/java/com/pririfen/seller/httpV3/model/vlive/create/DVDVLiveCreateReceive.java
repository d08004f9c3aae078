/*
 * Response wrapper that types the payload as DVDVLiveCreateData; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

public class DVDVLiveCreateReceive extends ApiResponse<DVDVLiveCreateData> implements Serializable {

    private static final long serialVersionUID = 2817878781330502537L;
}
