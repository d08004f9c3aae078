/*
 * A guest's name, id, intro and head image, all strings, each with a getter and a setter and null
 * until set.
 */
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

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id is stored as given, with no check for null or duplicates.
     */
    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }
}
