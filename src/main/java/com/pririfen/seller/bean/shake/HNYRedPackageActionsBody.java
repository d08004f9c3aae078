/*
 * Holds a timestamp, an invite count and a list of timeline entries. getList returns that same
 * timeline list, so code working through IContentList reads the entries without knowing this type.
 */
package com.pririfen.seller.bean.shake;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class HNYRedPackageActionsBody implements IContentListObject.IContentList {

    private long datetime;
    private int invite;
    private List<TimelineEntity> timeline;


    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public void setTimeline(List<TimelineEntity> timeline) {
        this.timeline = timeline;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getInvite() {
        return invite;
    }

    public List<TimelineEntity> getTimeline() {
        return timeline;
    }

    /**
     * Returns the same field as getTimeline, not a copy, so changes to the returned list show
     * through both getters.
     */
    @Override
    public List<TimelineEntity> getList() {
        return timeline;
    }
}
