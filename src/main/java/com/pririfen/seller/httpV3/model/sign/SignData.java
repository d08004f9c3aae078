/*
 * Sign-in response payload that holds one DVDSignItemDataSign value in a package-private field,
 * with a getter and a setter.
 */
package com.pririfen.seller.httpV3.model.sign;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class SignData extends ApiResponseMsgData {
    DVDSignItemDataSign sign;

    public DVDSignItemDataSign getSign() {
        return sign;
    }

    public void setSign(DVDSignItemDataSign sign) {
        this.sign = sign;
    }
}
