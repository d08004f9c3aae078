package com.pririfen.seller.bookstore.message;

/**
 * Callbacks through which the presenter reports list results to the screen.
 */
public interface MessageView {
    void onHttpFailed(int errorCode, String errorMsg);
    void onHttpSuccess(boolean isEmpty);
}
