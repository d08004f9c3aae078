package com.pririfen.seller.template.bean;

/**
 * 首页数据中的签到信息
 */
public class SignInBean {
}
