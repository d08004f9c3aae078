package com.pririfen.seller.dvdbusiness.push;

/**
 * 推送通知跳转
 */
public class PushEvent {
}
