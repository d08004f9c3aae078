/*
 * Click callback whose true result makes the dialog cancel itself.
 */
package com.pririfen.seller.util.templibrary.Window.bndialog;

import android.view.View;

/**
 * 自定义Dialog的viewClickListener，返回true时关闭Dialog
 */

public interface OnBnDialogViewClickListener {
    boolean onClick(View view);
}
