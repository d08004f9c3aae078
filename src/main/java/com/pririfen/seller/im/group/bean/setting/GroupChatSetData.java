/*
 * An empty subclass of ApiResponseMsgData, giving that response shape its own type.
 */
package com.pririfen.seller.im.group.bean.setting;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class GroupChatSetData extends ApiResponseMsgData {
}
