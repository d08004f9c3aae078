/*
 * Request for an anchor application, carrying an ID card number, intro, mobile, name, other
 * platforms and resume as strings on top of the URL suffix given to ApiRequest. No setter
 * validates or trims its input, so any format checks must run before the setters are called.
 */
package com.pririfen.seller.httpV3.model.vlive.apply;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDApplyAnchorSend extends ApiRequest {
    public DVDApplyAnchorSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String idcard;
    private String intro;
    private String mobile;
    private String name;
    /**
     * A single String, so several platforms have to be joined into one value before setting it.
     */
    private String other_platforms;
    private String resume;

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther_platforms(String other_platforms) {
        this.other_platforms = other_platforms;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIntro() {
        return intro;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOther_platforms() {
        return other_platforms;
    }

    public String getResume() {
        return resume;
    }
}
