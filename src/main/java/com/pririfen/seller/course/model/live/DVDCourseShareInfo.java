/*
 * Share info for a live course: a list of DVDCourseLiveBaseInfoShareTop entries and one
 * DVDCourseShareCommand.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.DVDCourseShareCommand;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoShareTop;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can sit inside DVDCourseLiveBaseInfoData when that is serialized; the list
 * and command values must be Serializable as well or writing fails.
 */
public class DVDCourseShareInfo implements Serializable {

    private List<DVDCourseLiveBaseInfoShareTop> shareTopList;
    private DVDCourseShareCommand command;

    public List<DVDCourseLiveBaseInfoShareTop> getShareTopList() {
        return shareTopList;
    }

    public void setShareTopList(List<DVDCourseLiveBaseInfoShareTop> shareTopList) {
        this.shareTopList = shareTopList;
    }

    public DVDCourseShareCommand getCommand() {
        return command;
    }

    public void setCommand(DVDCourseShareCommand command) {
        this.command = command;
    }
}
