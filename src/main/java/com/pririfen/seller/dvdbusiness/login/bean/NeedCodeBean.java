/*
 * Typed result wrapper carrying NeedCodeData, with all behavior inherited from DVDSimlpleResult.
 */
package com.pririfen.seller.dvdbusiness.login.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

public class NeedCodeBean extends DVDSimlpleResult<NeedCodeData> {
}
