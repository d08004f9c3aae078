/*
 * Response wrapper that types the payload as DVDApplyAnchorData; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.pririfen.seller.httpV3.model.vlive.apply;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

public class DVDApplyAnchorReceive extends ApiResponse<DVDApplyAnchorData> implements Serializable {
    private static final long serialVersionUID = -3146525928291954626L;
}
