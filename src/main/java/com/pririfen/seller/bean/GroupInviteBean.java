/*
 * Simple result type whose payload is a GroupInviteData.
 */
package com.pririfen.seller.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

public class GroupInviteBean extends DVDSimlpleResult<GroupInviteData> {
}
