/*
 * Holds one course download's state: a status code, the course info and its raw JSON, the raw page
 * lines and the parsed messages, and a progress record created on first use. CourseCacheService
 * mutates it on the download thread while pauseCache can change the status from another caller.
 * The message lists are created on the first add, so their getters return null until then.
 */
package com.pririfen.seller.course.cache;

import android.text.TextUtils;

import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoBean;
import com.pririfen.seller.course.bean.live.IMMessageContentList;

import java.util.ArrayList;
import java.util.List;

//缓存下载课程对象
public class CourseCacheTask {

    /**
     * Created by getProgress on first access, so it never needs setting.
     */
    private CourseCacheProgress progress;
    private int status;//1 排队中, 2 下载中, 4 已暂停, 8 已完成, 10 失败
    private List<IMMessageContentList> messages;//一问一答和弹幕资源
    /**
     * The raw JSON of each fetched page, one entry per page, in fetch order.
     */
    private List<String> messageLines;
    private DVDCourseLiveBaseInfoBean baseInfo;//课程详细信息
    private String infoJson;
    private String courseId;

    public CourseCacheTask() {
        // A new task starts as queued, which is the only status processQueue downloads.
        this.status = 1;
    }

    /**
     * Strips one leading newline, so "\n{...}" becomes "{...}". Null, empty and other strings pass
     * through unchanged.
     */
    private String cleanLine(String line) {
        if (!TextUtils.isEmpty(line) && line.startsWith("\n")) {
            return line.replaceFirst("\\n", "");
        }
        return line;
    }

    /**
     * 添加问答或弹幕资源
     */
    public void addMessage(IMMessageContentList content) {
        if (messages == null) messages = new ArrayList<>();
        // Entries without a message or a time are dropped, because the last message's time serves
        // as the paging cursor for the next request.
        if (content != null && content.getMsg() != null &&
                !TextUtils.isEmpty(content.getMsg().getTime()))
            messages.add(content);
    }

    public void addMessageLine(String line) {
        if (messageLines == null) messageLines = new ArrayList<>();
        messageLines.add(cleanLine(line));
    }

    public DVDCourseLiveBaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = cleanLine(infoJson);
    }

    public String getCourseId() {
        return courseId;
    }

    public List<IMMessageContentList> getMessages() {
        return messages;
    }

    public List<String> getMessageLines() {
        return messageLines;
    }

    public CourseCacheProgress getProgress() {
        if (progress == null) progress = new CourseCacheProgress();
        return progress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 设置课程基本信息
     */
    public void setBaseInfo(DVDCourseLiveBaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
