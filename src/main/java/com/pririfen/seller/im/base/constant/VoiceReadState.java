package com.pririfen.seller.im.base.constant;

/**
 * 语音消息已读状态
 */
public interface VoiceReadState {

    // 已读
    int MESSAGE_IS_READ = 1;
    // 未读
    int MESSAGE_UN_READ = 2;



}
