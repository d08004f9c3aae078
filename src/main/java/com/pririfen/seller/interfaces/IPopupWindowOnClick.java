/*
 * Reports which position in a popup window was clicked.
 */
package com.pririfen.seller.interfaces;

public interface IPopupWindowOnClick {
    void popupWindowOnclick(int position);
}
