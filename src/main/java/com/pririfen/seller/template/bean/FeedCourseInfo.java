/*
 * Read-only holder of one course's display fields and its tap command. Every value except the
 * command is a string.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

/**
 * 课程模板中的一门课
 */
public class FeedCourseInfo {
    private String title;
    private String cover;
    private String teacherName;
    /**
     * pv, time and lastListenTime are plain strings, with no parsing here.
     */
    private String pv;
    private String time;
    private String lastListenTime;
    /**
     * The field name is spelled as it stands; renaming it changes the name that any field-based
     * reader sees.
     */
    private String recommandDesc;
    private FeedItemCommand command;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getPv() {
        return pv;
    }

    public String getTime() {
        return time;
    }

    public String getLastListenTime() {
        return lastListenTime;
    }

    public String getRecommandDesc() {
        return recommandDesc;
    }

    public FeedItemCommand getCommand() {
        return command;
    }
}
