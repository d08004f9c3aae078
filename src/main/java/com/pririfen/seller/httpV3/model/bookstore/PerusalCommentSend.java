/*
 * Request model built on ApiRequest that names a music item and an album. It carries a page
 * number, page size and cursor id, all as strings with plain setters and getters.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class PerusalCommentSend extends ApiRequest {
    public PerusalCommentSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String musicId;
    private String albumId;
    /**
     * Every field starts null and stays so until its setter runs. Nothing here checks the values
     * or ties pageNo to cursorId.
     */
    private String pageNo;
    private String pageSize;
    private String cursorId;

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setCursorId(String cursorId) {
        this.cursorId = cursorId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getCursorId() {
        return cursorId;
    }
}
