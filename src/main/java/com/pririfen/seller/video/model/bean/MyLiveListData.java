/*
 * Plain holder for a list of MyLive entries that, unlike the sibling data classes, extends no base
 * class; the list stays null until it is set.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;

public class MyLiveListData {

    private List<MyLive> liveList;

    public List<MyLive> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<MyLive> liveList) {
        this.liveList = liveList;
    }

}
