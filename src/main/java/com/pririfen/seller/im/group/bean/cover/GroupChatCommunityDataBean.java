/*
 * Holds the community data from a response: the holder's name and image, title, intro, member
 * info, two room ids, momGrowUp and role. It extends ApiResponseMsgData and is used as the data
 * type of GroupChatCommunityReceive. Because it implements Serializable, serializing it also needs
 * the nested member and momGrowUp objects to be serializable.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

public class GroupChatCommunityDataBean extends ApiResponseMsgData implements Serializable {
    private String communityHolderImage;
    private String communityHolderName;
    private String communityIntro;
    /**
     * Nested object holding a command bean and the list of member header beans.
     */
    private GroupChatCommunityMemberBean communityMember;
    private String communityTitle;
    /**
     * The discussion and teacher room ids are two separate string fields, and neither is checked
     * here.
     */
    private String discussRoomId;
    private GroupChatMomGrowUpBean momGrowUp;
    /**
     * Stored as free text; this class checks no role values.
     */
    private String role;
    private String teacherRoomId;

    public String getCommunityHolderImage() {
        return communityHolderImage;
    }

    public String getCommunityHolderName() {
        return communityHolderName;
    }

    public String getCommunityIntro() {
        return communityIntro;
    }

    public GroupChatCommunityMemberBean getCommunityMember() {
        return communityMember;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public String getDiscussRoomId() {
        return discussRoomId;
    }

    public GroupChatMomGrowUpBean getMomGrowUp() {
        return momGrowUp;
    }

    public String getRole() {
        return role;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public void setCommunityHolderImage(String communityHolderImage) {
        this.communityHolderImage = communityHolderImage;
    }

    public void setCommunityHolderName(String communityHolderName) {
        this.communityHolderName = communityHolderName;
    }

    public void setCommunityIntro(String communityIntro) {
        this.communityIntro = communityIntro;
    }

    public void setCommunityMember(GroupChatCommunityMemberBean communityMember) {
        this.communityMember = communityMember;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    public void setDiscussRoomId(String discussRoomId) {
        this.discussRoomId = discussRoomId;
    }

    public void setMomGrowUp(GroupChatMomGrowUpBean momGrowUp) {
        this.momGrowUp = momGrowUp;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTeacherRoomId(String teacherRoomId) {
        this.teacherRoomId = teacherRoomId;
    }
}
