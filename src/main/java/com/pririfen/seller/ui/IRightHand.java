/*
 * Declares one callback taking an untyped payload and an integer type code.
 */
package com.pririfen.seller.ui;

/**
 * 右侧按钮(右手边)定义命令执行规范
 */
public interface IRightHand {
    void onHandle(Object data, int type);
}
