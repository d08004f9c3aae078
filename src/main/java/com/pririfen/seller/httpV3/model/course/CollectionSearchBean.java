/*
 * Converts a combined course search response into a course-collection search response. convertFrom
 * takes the CourseSearchTotalData payload, maps each source item to a CollectionSearchDataListBean
 * holding the album fields, command and readTimes, and copies the paging fields unchanged into a
 * new CollectionSearchData that becomes the result's data.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果:课程集合
 */

public class CollectionSearchBean extends ApiResponse<CollectionSearchData> {

    public static CollectionSearchBean convertFrom(CourseSearchTotalBean bean){
        // A null bean or null payload returns null rather than an empty response.
        if(null==bean || null==bean.getData()){
            return null;
        }
        CollectionSearchBean collectionSearchBean=new CollectionSearchBean();
        CourseSearchTotalData data=bean.getData();
        CollectionSearchData collectionSearchData=new CollectionSearchData();
        // Stays an empty, non-null list when CollectionUtils.isEmpty reports no source items, so
        // no item is copied.
        List<CollectionSearchDataListBean> dataLists=new ArrayList<>();
        if( !CollectionUtils.isEmpty(data.getDataList())){
            List<CourseSearchTotalListBean> courseSearchTotalList=data.getDataList();
            for(int i=0;i<courseSearchTotalList.size();i++){
                CollectionSearchDataListBean collectionSearchDataListBean=new CollectionSearchDataListBean();
                collectionSearchDataListBean.setAlbumCount(courseSearchTotalList.get(i).getAlbumCount());
                collectionSearchDataListBean.setAlbumCover(courseSearchTotalList.get(i).getAlbumCover());
                collectionSearchDataListBean.setAlbumDesc(courseSearchTotalList.get(i).getAlbumDesc());
                collectionSearchDataListBean.setAlbumId(courseSearchTotalList.get(i).getAlbumId());
                collectionSearchDataListBean.setAlbumTitle(courseSearchTotalList.get(i).getAlbumTitle());
                collectionSearchDataListBean.setCommand(courseSearchTotalList.get(i).getCommand());
                // readTimes is carried over here as well, whereas the audio conversion keeps no
                // read count.
                collectionSearchDataListBean.setReadTimes(courseSearchTotalList.get(i).getReadTimes());
                dataLists.add(collectionSearchDataListBean);
            }
        }

        // Unlike CourseResultBean, nowPage and total are copied as they are, without parsing.
        collectionSearchData.setDataList(dataLists);
        collectionSearchData.setNowPage(data.getNowPage());
        collectionSearchData.setSearchType(data.getSearchType());
        collectionSearchData.setTotal(data.getTotal());
        collectionSearchData.setWebUrl(data.getWebUrl());
        collectionSearchBean.setData(collectionSearchData);
        return collectionSearchBean;
    }

}
