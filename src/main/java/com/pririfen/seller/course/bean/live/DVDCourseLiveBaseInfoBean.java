/*
 * Response bean for one live course's base info, extended with local list state: a selection flag,
 * cache progress, a cache status and a position. Equality and hashing use only the course id in
 * the payload, so beans can be matched in collections whatever that local state holds.
 */
package com.pririfen.seller.course.bean.live;

import android.text.TextUtils;

import com.pririfen.seller.course.cache.CourseCacheProgress;
import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveBaseInfoBean extends ApiResponse<DVDCourseLiveBaseInfoData> {

    private boolean isSellected;
    private CourseCacheProgress cacheProgress;
    private int cacheStatus;
    private int position;

    @Override
    public boolean equals(Object o) {
        // Two beans whose courses carry the same id are equal even if their selection or cache
        // fields differ; two null ids also count as equal under TextUtils.equals.
        if(o != null && o instanceof DVDCourseLiveBaseInfoBean) {
            DVDCourseLiveBaseInfoBean bean = (DVDCourseLiveBaseInfoBean) o;
            if(getData() != null && getData().getCourse() != null) {
                if(bean.getData() != null && bean.getData().getCourse() != null) {
                    if(TextUtils.equals(bean.getData().getCourse().getCourseId(),getData().getCourse().getCourseId())) {
                        return true;
                    }
                }
            }
        }
        // When either side has no data or no course, equality falls back to the inherited
        // behaviour.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if(getData() != null && getData().getCourse() != null) {
            Object courseId = getData().getCourse().getCourseId();
            // Agrees with equals: beans with equal course ids get the same hash, and a null id
            // hashes to 0.
            return courseId != null ? courseId.hashCode() : 0;
        }
        return super.hashCode();
    }

    public boolean isSellected() {
        return isSellected;
    }

    public void setSellected(boolean sellected) {
        isSellected = sellected;
    }

    public CourseCacheProgress getCacheProgress() {
        return cacheProgress;
    }

    public void setCacheProgress(CourseCacheProgress cacheProgress) {
        this.cacheProgress = cacheProgress;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
