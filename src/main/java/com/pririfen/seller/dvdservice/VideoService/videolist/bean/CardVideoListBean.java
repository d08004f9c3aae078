/*
 * Typed response whose DataBean payload wraps a list of VideoInfoBean entries, each read through
 * getters only.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

/**
 * 视频列表：每个视频的封面、地址、宽高与内容id
 */
public class CardVideoListBean extends ApiResponse<CardVideoListBean.DataBean> {

    public static class DataBean {
        private List<VideoInfoBean> videoInfo;

        public List<VideoInfoBean> getVideoInfo() {
            return videoInfo;
        }

        public static class VideoInfoBean {
            private String contentId;
            private String videoImg;
            private String videoUrl;
            /**
             * Width and height are strings, so convert them before computing an aspect ratio, e.g.
             * "720" and "1280" give 0.5625.
             */
            private String videoWidth;
            private String videoHeight;

            public String getContentId() {
                return contentId;
            }

            public String getVideoImg() {
                return videoImg;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoWidth() {
                return videoWidth;
            }

            public String getVideoHeight() {
                return videoHeight;
            }
        }
    }
}
