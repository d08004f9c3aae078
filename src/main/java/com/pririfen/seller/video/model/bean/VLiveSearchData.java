/*
 * Payload class that holds three result lists next to the ApiResponseMsgData base: generic search
 * entries, video entries of type VLiveLiveInfo and voice entries of type LiveVoiceInfo.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class VLiveSearchData extends ApiResponseMsgData {

    /**
     * Each list is independent of the others and is null until its setter runs, so one kind of
     * result can be present while the others are absent.
     */
    private List<VLiveSearchInfo> list;
    private List<VLiveLiveInfo> videoLiveList;
    private List<LiveVoiceInfo> voiceLiveList;

    public List<VLiveSearchInfo> getList() {
        return this.list;
    }

    public List<VLiveLiveInfo> getVideoLiveList() {
        return this.videoLiveList;
    }

    public List<LiveVoiceInfo> getVoiceLiveList() {
        return this.voiceLiveList;
    }

    public void setList(List<VLiveSearchInfo> list) {
        this.list = list;
    }

    public void setVideoLiveList(List<VLiveLiveInfo> videoLiveList) {
        this.videoLiveList = videoLiveList;
    }

    public void setVoiceLiveList(List<LiveVoiceInfo> voiceLiveList) {
        this.voiceLiveList = voiceLiveList;
    }

}
