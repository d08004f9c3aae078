/*
 * Plain holder of the strings for creating a live: four location levels from country down to area,
 * plus title, image and intro. Every field has a getter and a setter, and each stays null until
 * set.
 */
package com.pririfen.seller.video.model.parameter;

public class VLiveCreatePara {
    private String country;
    private String province;
    private String city;
    private String area;
    private String title;
    /**
     * The image is stored as given, and nothing here checks its form.
     */
    private String image;
    private String intro;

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

    public String getIntro() {
        return intro;
    }

    public String getProvince() {
        return province;
    }

    public String getTitle() {
        return title;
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

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
