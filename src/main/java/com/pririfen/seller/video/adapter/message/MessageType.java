/*
 * Integer message kinds, shared with observers through IMessageObserver's inheritance.
 */
package com.pririfen.seller.video.adapter.message;

public interface MessageType {

    int TYPE_TEXT = 1;

    int TYPE_COMMAND = 2;

}
