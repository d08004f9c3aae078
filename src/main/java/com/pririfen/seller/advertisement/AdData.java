/*
 * Holds one launch-screen advert as read back from storage. The start and end times arrive as text
 * but are kept as parsed long values. The local image Uri is transient, so Gson leaves it out of
 * the stored JSON.
 */
package com.pririfen.seller.advertisement;

import android.net.Uri;

/**
 * 启动页广告：图片、点击命令与有效期（秒）。存储时每个 getter 是一个字段；图片下载后 _imageUri
 * 指向本地文件。
 */
public class AdData {
    private String id;
    private String imgUrl;
    private String cmd;
    private long startTime;
    private long endTime;
    /**
     * This is null until it is set; nothing here derives it from imgUrl.
     */
    private transient Uri _imageUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The text goes through parseSeconds, so " 1200 " gives 1200, and null or "abc" gives 0.
     */
    public void setStartTime(String startTime) {
        this.startTime = parseSeconds(startTime);
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = parseSeconds(endTime);
    }

    public Uri get_imageUri() {
        return _imageUri;
    }

    public void set_imageUri(Uri _imageUri) {
        this._imageUri = _imageUri;
    }

    /**
     * Text that is not a number gives 0.
     */
    private static long parseSeconds(String seconds) {
        // Null is checked before parsing, and trim lets padded numbers through.
        try {
            return seconds == null ? 0 : Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            // Text too large for a long also throws NumberFormatException, so it ends up as 0 as
            // well.
            return 0;
        }
    }
}
