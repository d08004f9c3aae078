package com.pririfen.seller.dvdservice.skinservice.bean;

/**
 * One skin-list entry, held as text: an activity value, its start and end times and the URL of an
 * image zip. It has getters only.
 */
public class ListDataBean {
    private String activity;
    private String startTime;
    private String endTime;
    private String imageZipUrl;

    public String getActivity() {
        return activity;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageZipUrl() {
        return imageZipUrl;
    }

    public String getStartTime() {
        return startTime;
    }
}
