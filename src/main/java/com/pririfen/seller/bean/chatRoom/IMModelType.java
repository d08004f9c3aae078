/*
 * Names the int codes that ChatData uses: the side an item is drawn on, the kind of message it
 * holds, its send state and whether voice is playing. ITEM_COUNT is 3, one more than the highest
 * ItemType value, matching the count of the three item kinds before it.
 */
package com.pririfen.seller.bean.chatRoom;

public interface IMModelType {
    interface ItemType {
        int RIGHT = 0;
        int LEFT = 1;
        int TIP = 2;
        int ITEM_COUNT = 3;
    }

    interface MessageType {
        int Unsearchable = -1;
        int TEXT_MESSAGE = 1;
        int VOICE_MESSAGE = 2;
        int IMAGE_MESSAGE = 3;
        int SCRIP_MESSAGE = 4;
        int praise = 5;
        int OTHER_MESSAGE = 6;
    }

    interface SendState {
        int SEND_FAILSE = 0;
        int SEND_SUCCESS = 1;
        int SEND_DEFAULT = 2;
        int SEND_ING = 3;
    }

    interface VoiceIsPlay {
        int IS_PLAY = 1;
        int NOT_PLAY = 0;
    }

}
