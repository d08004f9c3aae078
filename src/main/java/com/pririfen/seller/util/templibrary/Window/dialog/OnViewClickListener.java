/*
 * Click callback whose result tells ConfigDialog whether to cancel itself.
 */
package com.pririfen.seller.util.templibrary.Window.dialog;

import android.view.View;

public interface OnViewClickListener {
    boolean onClick(View view);  // 如果返回值为true,表示关闭当前弹框。

}
