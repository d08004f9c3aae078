/*
 * Carries one string, userPosition, which is set and read as is with no checks.
 */
package com.pririfen.seller.bean;

public class UserChangeEvent {
    private String userPosition;

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }
}
