/*
 * Shared constants: one result code and the URL suffix for the adviser check.
 */
package com.pririfen.seller.httpV3.model;

public class Api {
    public static final int RESULT_USER_EXISTS = 80006;
    public static final String URL_SUFFIX_CHECK_ADVISER = "/mg/auth/inviter/checkAdviser";
}
