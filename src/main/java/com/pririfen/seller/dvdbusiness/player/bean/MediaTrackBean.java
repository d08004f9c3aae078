/*
 * Types this API response's payload as MediaTrackData, a message-data subclass that holds one
 * MediaPlayerBean.XMLYToken field with plain getter and setter.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class MediaTrackBean extends ApiResponse<MediaTrackBean.MediaTrackData> {
    public static class MediaTrackData extends ApiResponseMsgData {
        private MediaPlayerBean.XMLYToken xmlyToken;

        public MediaPlayerBean.XMLYToken getXmlyToken() {
            return xmlyToken;
        }

        public void setXmlyToken(MediaPlayerBean.XMLYToken xmlyToken) {
            this.xmlyToken = xmlyToken;
        }
    }
}
