/*
 * Callbacks a presenter uses to update the screen: show a url or reload one, show an error or a
 * toast, or show the empty state.
 */
package com.pririfen.seller.bookstore.index;

/**
 * 书城view
 */
public interface BookStoreView {
    /**
     * 显示空的界面
     */
    void onEmpty();

    /**
     * 显示web界面
     */
    void loadUrl(String content);

    void showError(boolean displayErrorView, int errorCode, String message);

    void reloadUrl(String url);

    void showToast(String toast);
}
