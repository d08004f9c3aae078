package com.pririfen.seller.log;

public class CourseNoteProductData {
    private String share_source;

    public void setShare_source(String share_source) {
        this.share_source = share_source;
    }
}
