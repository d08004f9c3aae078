package com.pririfen.seller.ui.dialog;

/**
 * ContentDialogParams named for a confirm dialog: the cancel text is the left button, the OK text
 * the right one.
 */
public class DialogData extends ContentDialogParams {

    public DialogData setCancelText(String cancelText) {
        setLeftText(cancelText);
        return this;
    }

    public DialogData setOkText(String okText) {
        setRightText(okText);
        return this;
    }
}
