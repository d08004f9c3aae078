/*
 * Callback that reports whether the user confirmed a dialog, as a boolean.
 */
package com.pririfen.seller.interfaces;

public interface IAlertDialog {
    void onClikConfirm(boolean isYes);
}
