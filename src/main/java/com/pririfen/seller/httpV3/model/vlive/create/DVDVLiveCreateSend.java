/*
 * Request for creating a live broadcast: intro, a location split into country, province, city and
 * area, a cover image, title, topic id and expected start time. All are strings, sent on top of
 * the URL suffix given to ApiRequest. Setters store values unchecked, so null or empty fields stay
 * as given.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDVLiveCreateSend extends ApiRequest {
    public DVDVLiveCreateSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String intro;
    private String area;
    private String city;
    private String country;
    private String image;
    private String province;
    private String title;
    /**
     * Same String type as the topicId of DVDVLivePermissionTopicList, so a chosen topic's
     * getTopicId() can be passed straight in.
     */
    private String topicId;
    /**
     * Text here but a long in DVDVLiveCreateData, so a long value of 5000 is set as
     * Long.toString(5000L), giving "5000".
     */
    private String expectedStartTime;

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setExpectedStartTime(String expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }

    public String getProvince() {
        return province;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getExpectedStartTime() {
        return expectedStartTime;
    }
}
