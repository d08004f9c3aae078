/*
 * Persistable form of LiveEntity that adds its own storage id and a liveFamilyId. swallow copies a
 * LiveEntity's fields into a new instance, and spit hands the same object back as its parent type.
 * The boxed setters turn null into 0 before passing the value to the parent.
 */
package me.pririfen.bean;

import com.pririfen.seller.bean.live.LiveEntity;

public class GDLiveEntity extends LiveEntity {

    /**
     * Local storage key, separate from the live id held by the parent.
     */
    private Long id;
    private Long liveFamilyId;
    /**
     * Copies field by field. id, streamName and liveFamilyId come out null, so the result needs an
     * id and a family before it is tied to a stored row.
     */
    public static GDLiveEntity swallow(LiveEntity liveEntity){
        return new GDLiveEntity(null
                ,liveEntity.getLiveId()
                ,liveEntity.getTitle()
                ,liveEntity.getImageUrl()
                ,liveEntity.getSmallImageUrl()
                ,liveEntity.getTypeName()
                ,liveEntity.getDatetime()
                ,liveEntity.getStartTime()
                ,liveEntity.getExpectedEndTime()
                ,liveEntity.getApplyNum()
                ,liveEntity.isIsApply()
                ,liveEntity.getUserRole()
                ,liveEntity.getStatus()
                ,liveEntity.getReviewUrl()
                ,liveEntity.getShareUrl()
                ,null,null);
    }

    public LiveEntity spit(){

        // No copy is made, so changes to the returned object change this entity.
        return this;
    }

    public GDLiveEntity() {
    }

    public GDLiveEntity(Long id) {
        this.id = id;
    }

    public GDLiveEntity(Long id, Integer liveId, String title, String imageUrl, String smallImageUrl, String typeName, Long datetime, Long startTime, Long expectedEndTime, Integer applyNum, Boolean isApply, Integer userRole, Integer status, String reviewUrl, String shareUrl, String streamName, Long liveFamilyId) {
        // The parent takes datetime first, so its argument order differs from this constructor's
        // order.
        super(datetime,liveId,title,imageUrl,smallImageUrl,typeName,startTime,expectedEndTime,applyNum,isApply,userRole,status,reviewUrl,shareUrl,streamName);
        this.id = id;
        this.liveFamilyId = liveFamilyId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLiveId(Integer liveId) {
        // Null becomes 0, so setLiveId(null) stores 0. The setters below for start time, end time,
        // apply count, role and status work the same way.
        super.setLiveId(liveId == null ? 0 : liveId);
    }

    public void setStartTime(Long startTime) {
        super.setStartTime(startTime == null ? 0 : startTime);
    }

    public void setExpectedEndTime(Long expectedEndTime) {
        super.setExpectedEndTime(expectedEndTime == null ? 0 : expectedEndTime);
    }

    public void setApplyNum(Integer applyNum) {
        super.setApplyNum(applyNum == null ? 0 : applyNum);
    }

    public Boolean getIsApply() {
        return super.isIsApply();
    }

    public void setIsApply(Boolean isApply) {
        // Unlike the other boxed setters, this one passes null through unchanged.
        super.setIsApply(isApply);
    }

    public void setUserRole(Integer userRole) {
        super.setUserRole(userRole == null ? 0 : userRole);
    }

    public void setStatus(Integer status) {
        super.setStatus(status == null ? 0 : status);
    }

    public Long getLiveFamilyId() {
        return liveFamilyId;
    }

    public void setLiveFamilyId(Long liveFamilyId) {
        this.liveFamilyId = liveFamilyId;
    }

}
