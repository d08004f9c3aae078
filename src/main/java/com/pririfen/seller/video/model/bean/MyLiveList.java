/*
 * Extends Bean with a single MyLiveListData field that is read and written through a plain getter
 * and setter pair.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class MyLiveList extends Bean {
    private MyLiveListData data;

    public MyLiveListData getData() {
        return data;
    }

    public void setData(MyLiveListData data) {
        this.data = data;
    }
    
}
