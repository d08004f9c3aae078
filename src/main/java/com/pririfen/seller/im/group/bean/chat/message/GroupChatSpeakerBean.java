/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.pririfen.seller.im.group.bean.chat.message;

public class GroupChatSpeakerBean {
}
