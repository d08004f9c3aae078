/*
 * Receives a key code and KeyEvent and returns a boolean, like Android's onKeyDown.
 */
package com.pririfen.seller.interfaces;

import android.view.KeyEvent;

public interface IOnKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);

}
