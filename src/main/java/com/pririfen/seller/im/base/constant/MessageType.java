package com.pririfen.seller.im.base.constant;

/**
 * 消息类型
 */
public interface MessageType {

    // 文字
    int TEXT = 0;
    // 音频
    int VOICE = 1;
    // 图片
    int IMAGE = 2;
    // 提示消息
    int HINT = 3;


}
