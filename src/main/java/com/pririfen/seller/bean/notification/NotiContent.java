package com.pririfen.seller.bean.notification;

/**
 * 推送通知的内容：所属的消息类别（cid、名称、图标、简介、时间），是否存入消息列表（store 为 1），
 * 点击时执行的 direct、cmd 或 url，以及消息本身（data）
 */
public class NotiContent extends com.pririfen.service.push.bean.NotificationContent {
}
