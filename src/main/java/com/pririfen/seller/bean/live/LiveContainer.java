/*
 * Abstract holder for a list of LiveEntity items that derives a count and the last entry's live id
 * from the list, while the data time goes through the globalTimeRegistrar field. Subclasses give a
 * container type and pass the list in via setLiveEntityList.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.GlobalTimeRegistrar;

import java.util.List;

public abstract class LiveContainer {
    private int count;
    private int lastId;
    private List<LiveEntity> liveEntityList;
    /**
     * Not assigned here; it must be set before getDataTime or setDataTime, which otherwise throw
     * NullPointerException.
     */
    GlobalTimeRegistrar globalTimeRegistrar;

    public abstract int getContainerType();

    /**
     * 注意每个liveEntityList都会更新count
     */
    private void updateCount() {
        if (liveEntityList != null) {
            count = liveEntityList.size();
        } else {
            count = 0;
        }
    }


    public int getCount() {
        return count;
    }

    public long getDataTime() {
        return globalTimeRegistrar.getDateSecond();
    }

    public int getLastId() {
        return lastId;
    }

    public List<LiveEntity> getLiveEntityList() {
        return liveEntityList;
    }

    public void setDataTime(long dataTime) {
        globalTimeRegistrar.setDateSecond(dataTime);
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    protected void setLiveEntityList(List<LiveEntity> liveEntityList) {
        this.liveEntityList = liveEntityList;
        updateCount();
        // lastId becomes the final entry's live id, e.g. ids 3, 7, 9 give 9; a null or empty list
        // keeps the previous lastId while count drops to 0.
        setLastId(liveEntityList);
    }

    public void setLastId(List<LiveEntity> liveEntityList) {
        if (liveEntityList != null) {
            int size = liveEntityList.size();
            if (size > 0) {
                setLastId(liveEntityList.get(size - 1).getLiveId());
            }
        }
    }
}
