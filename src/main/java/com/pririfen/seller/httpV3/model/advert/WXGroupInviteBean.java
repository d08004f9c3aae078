/*
 * Response envelope for a group invitation, whose payload is WXGroupInviteData.
 */
package com.pririfen.seller.httpV3.model.advert;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.seller.httpV3.model.ApiResponse;

@KeepBean
public class WXGroupInviteBean extends ApiResponse<WXGroupInviteData> {
}
