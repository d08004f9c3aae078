/*
 * Converts a combined course search response into an audio-only search response. convertFrom reads
 * the CourseSearchTotalData payload, maps each source item to an AudioSearchDataListBean holding
 * only the music fields and command, and copies the paging fields across. The input bean is only
 * read.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 搜索结果 音频列表
 */

public class AudioSearchBean extends ApiResponse<AudioSearchData> {

    public static AudioSearchBean convertFrom(CourseSearchTotalBean bean){
        // A missing bean or missing payload yields null rather than an empty result, so callers
        // must check for null.
        if(null==bean || null==bean.getData()){
            return null;
        }
        AudioSearchBean audioSearchBean=new AudioSearchBean();
        CourseSearchTotalData data=bean.getData();
        AudioSearchData audioSearchData=new AudioSearchData();
        // Always a new list, so the result's data list is empty, not null, when the source has no
        // items.
        List<AudioSearchDataListBean> audioSearchDataLists=new ArrayList<>();
        if(!CollectionUtils.isEmpty(data.getDataList())){
            List<CourseSearchTotalListBean> courseSearchTotalList=data.getDataList();
            // Keeps source order: three source items give three audio items, with album and course
            // fields dropped.
            for(int i=0;i<courseSearchTotalList.size();i++){
                AudioSearchDataListBean audioSearchDataListBean=new AudioSearchDataListBean();
                audioSearchDataListBean.setMusicCover(courseSearchTotalList.get(i).getMusicCover());
                audioSearchDataListBean.setMusicDesc(courseSearchTotalList.get(i).getMusicDesc());
                audioSearchDataListBean.setMusicId(courseSearchTotalList.get(i).getMusicId());
                audioSearchDataListBean.setMusicTimes(courseSearchTotalList.get(i).getMusicTimes());
                audioSearchDataListBean.setMusicTitle(courseSearchTotalList.get(i).getMusicTitle());
                audioSearchDataListBean.setCommand(courseSearchTotalList.get(i).getCommand());
                audioSearchDataLists.add(audioSearchDataListBean);
            }
        }

        audioSearchData.setDataList(audioSearchDataLists);
        // nowPage, searchType, total and webUrl pass through unchanged, with no parsing or
        // defaults.
        audioSearchData.setNowPage(data.getNowPage());
        audioSearchData.setSearchType(data.getSearchType());
        audioSearchData.setTotal(data.getTotal());
        audioSearchData.setWebUrl(data.getWebUrl());
        audioSearchBean.setData(audioSearchData);
        return audioSearchBean;
    }
}
