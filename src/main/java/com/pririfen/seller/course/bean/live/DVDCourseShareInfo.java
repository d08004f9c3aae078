/*
 * Sharing details for a course: one command object and a list of top share entries, both held
 * exactly as set.
 */
package com.pririfen.seller.course.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * Because it is Serializable, its non-null nested objects must be serializable as well.
 */
public class DVDCourseShareInfo implements Serializable{
	private DVDCourseShareCommand command;
	private List<DVDCourseLiveBaseInfoShareTop> shareTopList;

	public DVDCourseShareCommand getCommand() {
		return command;
	}

	public List<DVDCourseLiveBaseInfoShareTop> getShareTopList() {
		return shareTopList;
	}

	public void setCommand(DVDCourseShareCommand command) {
		this.command = command;
	}

	public void setShareTopList(List<DVDCourseLiveBaseInfoShareTop> shareTopList) {
		this.shareTopList = shareTopList;
	}
}
