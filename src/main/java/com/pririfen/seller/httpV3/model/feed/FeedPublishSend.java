/*
 * Request model built on ApiRequest for publishing a feed. It carries an image count, images,
 * goods ids, text, a news id, and country, province, city and area, all as strings with plain
 * accessors.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedPublishSend extends ApiRequest {
    public FeedPublishSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * image_num and images are separate strings, and nothing here keeps the count matching the
     * images, so the caller must set both together.
     */
    private String image_num;
    private String images;
    /**
     * goods_ids is one string, not a list, so any joining of several ids is left to the caller.
     */
    private String goods_ids;
    private String content;
    private String newsId;
    /**
     * The four location fields are independent, and each may stay null.
     */
    private String country;
    private String province;
    private String city;
    private String area;

    public String getImage_num() {
        return image_num;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
