package com.pririfen.seller.course.pojo;

public class CourseGuestInfoPojo {
    private String name;
    private String guestId;
    private String intro;
    private String headImage;

    public String getGuestId() {
        return guestId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }
}
