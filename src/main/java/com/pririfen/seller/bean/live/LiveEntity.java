/*
 * Mutable record of one live session, with one private field per property, a matching getter and
 * setter for each, and a toString that prints every field. Nothing here validates or converts
 * values, so the time fields keep whatever units the caller stores and ints such as status or
 * userRole take any value.
 */
package com.pririfen.seller.bean.live;

public class LiveEntity {
    /**
     * Stored apart from startTime and expectedEndTime; nothing in this class relates the three.
     */
    private long datetime;
    private int liveId;                 //直播id
    private String title;                //主题
    private String imageUrl;            //直播间大图
    private String smallImageUrl;       //直播间小图
    private String typeName;            //分类
    private long startTime;            //直播开始时间
    private long expectedEndTime;      //预期结束时间
    private int applyNum;               //报名人数
    private boolean isApply;             //是否报名 已经报名
    private int userRole;               //用户类型
    private int status;                  //当前状态
    private String reviewUrl;           //回顾地址
    private String shareUrl;
    private String intro;


    public int getApplyNum() {
        return applyNum;
    }

    public long getDatetime() {
        return datetime;
    }

    public long getExpectedEndTime() {
        return expectedEndTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * LiveContainer reads this from the last entry of its list to set its lastId.
     */
    public int getLiveId() {
        return liveId;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUserRole() {
        return userRole;
    }


    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setExpectedEndTime(long expectedEndTime) {
        this.expectedEndTime = expectedEndTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Getter for the isApply field; it is named isIsApply rather than isApply, and setIsApply
     * matches that naming.
     */
    public boolean isIsApply() {
        return isApply;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @Override
    public String toString() {
        // Numbers print bare and string fields inside single quotes, so a null string prints as
        // 'null' within the quotes.
        return "LiveEntity{" +
                "datetime=" + datetime +
                ", liveId=" + liveId +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", smallImageUrl='" + smallImageUrl + '\'' +
                ", typeName='" + typeName + '\'' +
                ", startTime=" + startTime +
                ", expectedEndTime=" + expectedEndTime +
                ", applyNum=" + applyNum +
                ", isApply=" + isApply +
                ", userRole=" + userRole +
                ", status=" + status +
                ", reviewUrl='" + reviewUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", intro='" + intro + '\'' +
                '}';
    }
}
