package com.pririfen.service.dvdpay.bean;

/**
 * 一网通支付的请求数据
 */
public class YWTReqData {
}
