/*
 * An ApiResponse subtype that adds no fields or methods.
 */
package com.pririfen.seller.web.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class WebInfoUploadBean extends ApiResponse {}
