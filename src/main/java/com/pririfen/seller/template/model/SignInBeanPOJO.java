/*
 * Conversion keeps only whether a SignInBean was present: a non-null source yields a new instance
 * with no fields.
 */
package com.pririfen.seller.template.model;

import com.pririfen.seller.template.bean.SignInBean;

/**
 * 首页缓存中的签到信息
 */
public class SignInBeanPOJO {

    /**
     * A null source gives null.
     */
    public static SignInBeanPOJO convertFrom(SignInBean signIn) {
        return signIn == null ? null : new SignInBeanPOJO();
    }
}
