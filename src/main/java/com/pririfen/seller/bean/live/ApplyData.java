/*
 * Plain data holder for one live session's details, with a getter and setter for each field and no
 * logic between them. Fields are private and each setter or getter only stores or returns its
 * value, so no field is validated or derived from another.
 */
package com.pririfen.seller.bean.live;

public class ApplyData{
    /**
     * datetime, startTime and expectedEndTime are long here, while ApplyNewBean.DataEntity holds
     * the same fields as int.
     */
    private long datetime;
    private int liveId;
    private String title;
    private String imageUrl;
    private String smallImageUrl;
    private String typeName;
    private long startTime;
    private long expectedEndTime;
    private int applyNum;
    /**
     * Exposed as the pair setIsApply and isIsApply, so bean-style tools see the property name
     * isApply.
     */
    private boolean isApply;
    private int userRole;
    private int status;
    private String teacherIntro;
    private String intro;
    /**
     * Reference fields left unset, such as reserveUrl, stay null and their getters return null as
     * is; unset numbers read as 0 and isApply as false.
     */
    private String reserveUrl;

    public String getReserveUrl() {
        return reserveUrl;
    }

    public void setReserveUrl(String reserveUrl) {
        this.reserveUrl = reserveUrl;
    }

    public void setDatetime(long datetime) {
         this.datetime = datetime;
     }
     public void setLiveId(int liveId) {
         this.liveId = liveId;
     }
     public void setTitle(String title) {
         this.title = title;
     }
     public void setImageUrl(String imageUrl) {
         this.imageUrl = imageUrl;
     }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }



    public void setTypeName(String typeName) {
         this.typeName = typeName;
     }
     public void setStartTime(long startTime) {
         this.startTime = startTime;
     }
     public void setExpectedEndTime(long expectedEndTime) {
         this.expectedEndTime = expectedEndTime;
     }
     public void setApplyNum(int applyNum) {
         this.applyNum = applyNum;
     }
     public void setIsApply(boolean isApply) {
         this.isApply = isApply;
     }
     public void setUserRole(int userRole) {
         this.userRole = userRole;
     }
     public void setStatus(int status) {
         this.status = status;
     }
     public void setTeacherIntro(String teacherIntro) {
         this.teacherIntro = teacherIntro;
     }
     public void setIntro(String intro) {
         this.intro = intro;
     }
     public long getDatetime() {
         return datetime;
     }

    public int getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpectedEndTime() {
        return expectedEndTime;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public boolean isIsApply() {
        return isApply;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getIntro() {
        return intro;
    }

}
