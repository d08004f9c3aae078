/*
 * Extra data attached to a chat message: course id, uuid, userAsk, message type, a tips flag, and
 * optional image and video details in two static nested classes. Each field has a getter and a
 * setter except VideoInfo.duration, which can only be set. The tips flag and the video sizes are
 * Strings, so readers parse them before comparing or sizing.
 */
package com.pririfen.seller.course.bean.live;

/**
 * Written by IMMessageExtraInfo.toJsonString through Gson, so field names become JSON keys;
 * renaming one changes the output.
 */
public class IMMessageExtraInfoData {

    private String courseId;
    private String uuid;//消息标识
    private String userAsk;
    private String messageType;//消息类型
    private String isTips;//是否Tips消息
    /**
     * A null imageInfo is left out of the JSON by default Gson.
     */
    private ImageInfo imageInfo;//图片信息
    /**
     * Null until setVideoInfo is called; as with imageInfo, default Gson leaves a null value out
     * of the JSON, so readers check for it before reading the cover or sizes.
     */
    private VideoInfo videoInfo;//视频信息

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserAsk() {
        return userAsk;
    }

    public void setUserAsk(String userAsk) {
        this.userAsk = userAsk;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIsTips() {
        return isTips;
    }

    public void setIsTips(String isTips) {
        this.isTips = isTips;
    }

    /**
     * Static, so it needs no outer instance; height and width are Strings, so parse them before
     * sizing.
     */
    public static class ImageInfo {
        /**
         * Package-private rather than private, so code in this package can read height and width
         * directly as well as through the getters.
         */
        String height;
        String width;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Holder of a cover url, a duration and the video width and height, all Strings; duration has
     * a setter but no getter, so it reaches the JSON through Gson's field access but cannot be
     * read back through this class.
     */
    public static class VideoInfo {
        private String coverUrl;
        private String duration;
        /**
         * Sizes are Strings, so parse them before computing an aspect ratio; for example "720" and
         * "1280" give 720 / 1280 = 0.5625.
         */
        private String videoWidth;
        private String videoHeight;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getVideoWidth() {
            return videoWidth;
        }

        public void setVideoWidth(String videoWidth) {
            this.videoWidth = videoWidth;
        }

        public String getVideoHeight() {
            return videoHeight;
        }

        public void setVideoHeight(String videoHeight) {
            this.videoHeight = videoHeight;
        }
    }
}
