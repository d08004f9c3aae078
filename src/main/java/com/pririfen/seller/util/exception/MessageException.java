/*
 * Checked exception with an optional detail message that can only be built through the static
 * factories; when the given text is null or empty, of uses the constructor with no message.
 */
package com.pririfen.seller.util.exception;

import android.text.TextUtils;

public class MessageException extends Exception {

    private MessageException() {
        super();
    }

    private MessageException(String detailMessage) {
        super(detailMessage);
    }

    public static MessageException of(String message) {
        MessageException exception;
        if (TextUtils.isEmpty(message)) {
            exception = new MessageException();
        } else {
            exception = new MessageException(message);
        }
        return exception;
    }

    public static MessageException withoutMessage(String message) {
        return new MessageException();
    }
}
