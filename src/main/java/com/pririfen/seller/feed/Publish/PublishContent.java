/*
 * Carries what is posted: the text, the id of a post being edited and four location levels. Text
 * and post id have setters. The location fields are only read here and are filled only by obtain.
 */
package com.pririfen.seller.feed.Publish;

/**
 * 发布动态的内容：文字、要编辑的动态 id，以及所在的国家、省、市、区
 */
public class PublishContent {
  private String textContent;
  private String newsId;
  private String country;
  private String province;
  private String city;
  private String area;

  /**
   * A copy of the content; a null content gives an empty one.
   */
  public static PublishContent obtain(PublishContent content) {
    // A new object, so setter calls on the copy leave the source unchanged. Both share the same
    // String objects, which cannot change.
    PublishContent copy = new PublishContent();
    if (content != null) {
      copy.textContent = content.textContent;
      copy.newsId = content.newsId;
      copy.country = content.country;
      copy.province = content.province;
      copy.city = content.city;
      copy.area = content.area;
    }
    return copy;
  }

  public String getTextContent() {
    return textContent;
  }

  public void setTextContent(String textContent) {
    this.textContent = textContent;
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

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getArea() {
    return area;
  }
}
