/*
 * Groups Integer codes for sending scrip, text, image, voice and praise, with one set for Living
 * and one for PreLive. Each Living code equals the PreLive code of the same name plus 100.
 */
package com.pririfen.seller.bean.chatRoom;

public interface BottomPermission {
    interface Living {
        Integer SEND_SCRIP = 100101;
        Integer SEND_TEXT = 100102;
        Integer SEND_IMG = 100103;
        Integer SEND_VOICE = 100104;
        Integer SEND_PRAISE = 100105;
    }

    interface PreLive {
        Integer SEND_SCRIP = 100001;
        Integer SEND_TEXT = 100002;
        Integer SEND_IMG = 100003;
        Integer SEND_VOICE = 100004;
        Integer SEND_PRAISE = 100005;
    }
}
