/*
 * Single-method callback that callers invoke to notify an implementer.
 */
package com.pririfen.seller.ui.reciver;

/**
 * 功能：用来监听：home键（还有应用回退的返回按钮，划过屏的返回回退键）
 */

public interface HomeIncidentInterface {
    public void homeIncidentInterface();
}
