/*
 * ApiResponse wraps a MediaPlayerData, which holds the track list, a MediaAttr with album-level
 * figures and an XMLYToken. None of the nested classes has setters, so their values are read-only
 * to callers.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 专辑播放列表的一页：曲目、专辑属性与喜马拉雅的令牌
 */
public class MediaPlayerBean extends ApiResponse<MediaPlayerBean.MediaPlayerData> {

    /**
     * Extends ApiResponseMsgData, so it carries that class's fields alongside the list, the
     * attributes and the token; any of the three can be null, so check before use.
     */
    public static class MediaPlayerData extends ApiResponseMsgData {
        private List<MediaPlayerListChild> dataList;
        private MediaAttr attr;
        private XMLYToken xmlyToken;

        public List<MediaPlayerListChild> getDataList() {
            return dataList;
        }

        public MediaAttr getAttr() {
            return attr;
        }

        public XMLYToken getXmlyToken() {
            return xmlyToken;
        }
    }

    /**
     * 专辑的属性：曲目数、价格、收益与专辑链接
     */
    public static class MediaAttr {
        /**
         * count, price and income are strings, so arithmetic needs parsing first, for example
         * Integer.parseInt on count.
         */
        private String count;
        private String price;
        private String income;
        private String albumLink;

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getIncome() {
            return income;
        }

        public String getAlbumLink() {
            return albumLink;
        }
    }

    public static class XMLYToken {
        /**
         * These snake-case string names match the access_token and expires_in setters of
         * MediaPlayerRequest and MediaTrackRequest, so the values can be passed straight into
         * either request.
         */
        private String access_token;
        private String expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
