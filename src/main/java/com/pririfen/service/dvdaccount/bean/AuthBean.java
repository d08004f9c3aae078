package com.pririfen.service.dvdaccount.bean;

public class AuthBean {
    private String authId;

    public String getAuthId() {
        return authId;
    }
}
