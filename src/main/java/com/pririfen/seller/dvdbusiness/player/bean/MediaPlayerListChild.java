/*
 * One entry of MediaPlayerData's dataList: ids, links, text, ordering, display flags and a nested
 * ShareBean, with every field a string except shareInfo. Getters cover most fields and setters a
 * subset, so an entry can also be built or changed locally, for example by setting musicId,
 * fileLink and sortNo. Flags such as isPlay and showXmlyIcon are text, so callers compare string
 * values rather than booleans.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

public class MediaPlayerListChild {
    private String type;
    private String musicId;
    private String albumId;
    private String fileLink;
    private String music;
    /**
     * time and startTime are strings; parse them before doing any arithmetic.
     */
    private String time;
    private String imageUrl;
    private String introduction;
    /**
     * sortNo is a string, so sorting entries by it as text puts "10" before "9"; parse it to get
     * numeric order.
     */
    private String sortNo;
    private String isPlay;
    /**
     * The only field that is not a string, and it stays null unless set.
     */
    private ShareBean shareInfo;
    private String musicDetail;
    /**
     * showXmlyIcon and xmlyIcon have getters but no setters, so no method here changes them.
     */
    private String showXmlyIcon;
    private String xmlyIcon;
    private String startTime;

    public String getAlbumId() {
        return albumId;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public String getMusic() {
        return music;
    }

    public String getMusicDetail() {
        return musicDetail;
    }

    public String getMusicId() {
        return musicId;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public String getShowXmlyIcon() {
        return showXmlyIcon;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getXmlyIcon() {
        return xmlyIcon;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
