/*
 * Read-only content of a share: title, text, site details, link, comment, image URL or local path,
 * file path, and a location.
 */
package pririfen.share;

/**
 * 分享数据
 */
public interface DVDShareData {
    String getTitle();
    String getText();
    String getSite();
    String getSiteUrl();
    String getUrl();
    float getLongitude();
    float getLatitude();
    String getComment();
    String getImageUrl();
    String getImagePath();
    String getFilePath();
    String getTitleUrl();
}
