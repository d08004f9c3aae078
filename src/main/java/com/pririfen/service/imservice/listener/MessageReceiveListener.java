/*
 * Callback that receives each incoming Message with an int left count and returns a boolean.
 */
package com.pririfen.service.imservice.listener;

import io.rong.imlib.model.Message;

public interface MessageReceiveListener {
    boolean onReceivedMessage(Message message, int left);
}
