/*
 * Request for one page of a course's messages: setters fill the course id, room type, direction,
 * time and data_version, and the public constants give the String values used for room type,
 * direction and time.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDCourseLiveInfoRequest extends ApiRequest {
    /** roomType: 讲师（直播）会话房间与评论房间，同群聊的 ROOM_TYPE_TEACHER / ROOM_TYPE_ALL **/
    public static final String LIVE_ROOM_MESSAGE = "1";
    public static final String COMMENT_ROOM_MESSAGE = "0";
    /** direction: 0 取 time 之前的消息，1 取之后的 **/
    public static final String OLD_MESSAGE = "0";
    public static final String NEW_MESSAGE = "1";
    /** time: 1 从最新的消息起；0 从第一条起 **/
    public static final String TIME_NEW_MESSAGE = "1";
    public static final String TIME_FIRST_MESSAGE = "0";
    /**
     * Shares the value "0" with TIME_FIRST_MESSAGE, so a request built with either constant
     * carries the same time value.
     */
    public static final String TIME_FIRST_VOICE_MESSAGE = "0";
    /**
     * The setters take any String and the constants above are not enforced; "0", for example, is
     * the comment room as roomType, older messages as direction and the first message as time.
     */
    private String courseId;
    private String direction;
    private String roomType;
    private String time;
    private String data_version;

    public DVDCourseLiveInfoRequest(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getDirection() {
        return direction;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getTime() {
        return time;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
