/*
 * Response type for the image compose request; its data carries the composed image URL.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

public class ComposeImageBean extends DVDSimlpleResult<ComposeImageData> {

}
