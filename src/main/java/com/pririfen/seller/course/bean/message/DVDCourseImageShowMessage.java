/*
 * Serializable description of one image to show from a course message: its position in a list, its
 * source, remote and thumbnail URIs, a uuid and the course id.
 */
package com.pririfen.seller.course.bean.message;

import java.io.Serializable;

public class DVDCourseImageShowMessage implements Serializable {
	/**
	 * A fixed serialVersionUID lets instances written earlier still deserialize after compatible
	 * edits to this class; getSerialVersionUID just returns it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 图片在列表中的位置
	 */
	private int position;
	/**
	 * 图片的sourceUri
	 */
    private String sourceUri;
    /**
     * 图片的remoteUri
     */
    private String remoteUri;
    
    /**
     * 缩略图
     */
    private String thumbUri;
    /**
     * 图片的uuID
     */
    private String uuID;
    /**
     * The course id is plain data here; nothing in this class links it to the other fields.
     */
    private String courseID;
	public int getPosition() {
		return position;
	}
	public String getSourceUri() {
		return sourceUri;
	}
	public String getRemoteUri() {
		return remoteUri;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setSourceUri(String sourceUri) {
		this.sourceUri = sourceUri;
	}
	public void setRemoteUri(String remoteUri) {
		this.remoteUri = remoteUri;
	}
	public String getUuID() {
		return uuID;
	}
	public void setUuID(String uuID) {
		this.uuID = uuID;
	}
	public String getCourseID() {
		return courseID;
	}
	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getThumbUri() {
		return thumbUri;
	}
	public void setThumbUri(String thumbUri) {
		this.thumbUri = thumbUri;
	}

}
