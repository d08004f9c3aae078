/*
 * One page of course list entries from a live list response, with the more flag and the next page
 * index kept as raw strings.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.course.bean.list.CourseListData;

import java.util.List;

public class DVDCourseLiveAllListCourse {
	private List<CourseListData> dataList;

	public List<CourseListData> getDataList() {
		return dataList;
	}

	public String getMore() {
		return more;
	}

	public String getNextPageIndex() {
		return nextPageIndex;
	}

	public void setDataList(List<CourseListData> dataList) {
		this.dataList = dataList;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public void setNextPageIndex(String nextPageIndex) {
		this.nextPageIndex = nextPageIndex;
	}

	/**
	 * Declared after the accessors; both values stay null until their setters run.
	 */
	private String more;
	private String nextPageIndex;

}
