/*
 * Holds the user being followed and whether the follow is cancelled, under the fixed attention
 * command. toJson is inherited, so it writes neither field.
 */
package com.pririfen.seller.video.model.message;

/**
 * 关注消息
 */

public class DVDZBAttentionMessage extends DVDZBCommandMessage {

    private DVDZBUserInfo attentionUser;
    private boolean cancel;

    public DVDZBAttentionMessage(DVDZBUserInfo attentionUser, boolean cancel) {
        super(DVDZBCommandNames.COMMAND_RC_ATTENTION);
        this.attentionUser = attentionUser;
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public DVDZBUserInfo getAttentionUser() {
        return attentionUser;
    }

    public void setAttentionUser(DVDZBUserInfo attentionUser) {
        this.attentionUser = attentionUser;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
