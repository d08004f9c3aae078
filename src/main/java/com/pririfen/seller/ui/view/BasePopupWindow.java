/*
 * PopupWindow subclass that adds a showPopup method taking an anchor view.
 */
package com.pririfen.seller.ui.view;

import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public void showPopup(View anchor) {
        throw null;
    }

}
