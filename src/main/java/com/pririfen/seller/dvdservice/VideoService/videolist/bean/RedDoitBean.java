/*
 * Holds one boolean, isShow, which setShow assigns.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

public class RedDoitBean {
    private boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }
}
