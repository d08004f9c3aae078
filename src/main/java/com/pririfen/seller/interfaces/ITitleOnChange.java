/*
 * Declares one no-argument callback that is fired when a title changes.
 */
package com.pririfen.seller.interfaces;

/**
 * desc   : 监听界面标题改变
 */
public interface ITitleOnChange {
    void onTitleChange();
}
