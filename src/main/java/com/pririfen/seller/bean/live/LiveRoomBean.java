/*
 * Response bean that stores and returns a single LiveRoomData payload, nothing more.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

public class LiveRoomBean extends Bean {
    private LiveRoomData data;

    public void setData(LiveRoomData data) {
         this.data = data;
     }
     public LiveRoomData getData() {
         return data;
     }

}
