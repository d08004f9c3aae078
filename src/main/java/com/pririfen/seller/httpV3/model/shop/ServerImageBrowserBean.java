/*
 * Response wrapper whose payload is a list of ServerImageBrowserData entries rather than a single
 * object.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

public class ServerImageBrowserBean extends ApiResponse<List<ServerImageBrowserData>> {

}
