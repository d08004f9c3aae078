/*
 * Converts a combined course search response into a course-list search response. convertFrom maps
 * each source item to a CourseSearchResultList holding the course, price, share income, start
 * time, teacher, command and read count fields, and wraps them in a new CourseSearchResultData.
 * Unlike the audio and collection converters, it parses nowPage and total into numbers instead of
 * copying them as they are.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 搜索结果:  课程列表
 */

public class CourseResultBean extends ApiResponse<CourseSearchResultData> {
    public static CourseResultBean convertFrom(CourseSearchTotalBean bean){
        // A null bean or null payload yields null, not an empty response.
        if(null==bean || null==bean.getData()){
            return null;
        }
        CourseResultBean courseResultBean=new CourseResultBean();
        CourseSearchTotalData data=bean.getData();
        CourseSearchResultData courseSearchResultData=new CourseSearchResultData();
        // Created before the emptiness check, so a payload with no items still gives an empty,
        // non-null list.
        List<CourseSearchResultList> courseSearchResultLists=new ArrayList<>();
        if(!CollectionUtils.isEmpty(data.getDataList())){
            List<CourseSearchTotalListBean> courseSearchTotalList=data.getDataList();
            // One output item per source item, in the same order; for example five source rows
            // give five course rows.
            for(int i=0;i<courseSearchTotalList.size();i++){
                CourseSearchResultList courseSearchResultList=new CourseSearchResultList();
                courseSearchResultList.setCourseCover(courseSearchTotalList.get(i).getCourseCover());
                courseSearchResultList.setCourseId(courseSearchTotalList.get(i).getCourseId());
                courseSearchResultList.setCoursePrice(courseSearchTotalList.get(i).getCoursePrice());
                courseSearchResultList.setCourseTitle(courseSearchTotalList.get(i).getCourseTitle());
                courseSearchResultList.setCourseType(courseSearchTotalList.get(i).getCourseType());
                courseSearchResultList.setShareIncome(courseSearchTotalList.get(i).getShareIncome());
                courseSearchResultList.setStartTime(courseSearchTotalList.get(i).getStartTime());
                courseSearchResultList.setTeacherId(courseSearchTotalList.get(i).getTeacherId());
                courseSearchResultList.setTeacherName(courseSearchTotalList.get(i).getTeacherName());
                courseSearchResultList.setCommand(courseSearchTotalList.get(i).getCommand());
                courseSearchResultList.setReadTimes(courseSearchTotalList.get(i).getReadTimes());
                courseSearchResultLists.add(courseSearchResultList);
            }
        }


        courseSearchResultData.setDataList(courseSearchResultLists);
        // nowPage is parsed through parseIntOrDefault with 1 as the default, so a page value that
        // fails to parse falls back to page 1.
        courseSearchResultData.setNowPage(StringUtilsKt.parseIntOrDefault(data.getNowPage(),1));
        courseSearchResultData.setSearchType(data.getSearchType());
        // total also gets 1 as its default, not 0, so an unreadable total is reported as one
        // result.
        courseSearchResultData.setTotal(StringUtilsKt.parseIntOrDefault(data.getTotal(),1));
        courseSearchResultData.setWebUrl(data.getWebUrl());
        courseResultBean.setData(courseSearchResultData);
        return courseResultBean;
    }

}
