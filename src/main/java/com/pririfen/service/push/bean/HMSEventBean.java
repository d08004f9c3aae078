package com.pririfen.service.push.bean;

/**
 * 通知EventBus 连接失败的 推送
 */
public class HMSEventBean {
}
