/*
 * Payload of the live course base info response, holding the course, its series info, the user's
 * role and the sharing info as plain fields with accessors.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

/**
 * Java serialization of an instance also requires each non-null nested object to be serializable.
 */
public class DVDCourseLiveBaseInfoData extends ApiResponseMsgData implements Serializable {
	private DVDCourseLiveBaseInfoCourse course;
	private DVDSeriesInfoBean seriesInfo;
	private DVDCourseUserRole user;
	private DVDCourseShareInfo shareInfo;


	public DVDCourseLiveBaseInfoCourse getCourse() {
		return course;
	}
	public DVDSeriesInfoBean getSeriesInfo() {
		return seriesInfo;
	}


	public DVDCourseUserRole getUser() {
		return user;
	}
	
	public DVDCourseShareInfo getShareInfo() {
		return shareInfo;
	}


	public void setCourse(DVDCourseLiveBaseInfoCourse course) {
		this.course = course;
	}
	public void setSeriesInfo(DVDSeriesInfoBean seriesInfo) {
		this.seriesInfo = seriesInfo;
	}


	public void setUser(DVDCourseUserRole user) {
		this.user = user;
	}

	public void setShareInfo(DVDCourseShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
}
