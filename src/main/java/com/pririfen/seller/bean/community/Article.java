/*
 * Serializable holder for one article's link, short and full names, image, a long time value and
 * an int type, all filled through setters and read through getters with no logic of its own.
 */
package com.pririfen.seller.bean.community;

/**
 * Standard Java serialization writes every field here, since none is transient.
 */
public class Article implements java.io.Serializable {
    private String url;
    private String shortName;
    private String articleName;
    private String articleImage;
    private long datetime;
    /**
     * articleType is a bare int code; this class sets no range on it.
     */
    private int articleType;

    public String getUrl() {
        return url;
    }

    public String getShortName() {
        return shortName;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }
}
