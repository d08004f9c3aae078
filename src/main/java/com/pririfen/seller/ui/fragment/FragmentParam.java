/*
 * Mutable holder for the next screen: the fragment class to show, a data object and an IRightHand
 * handler, each settable by field or by setter.
 */
package com.pririfen.seller.ui.fragment;

import com.pririfen.seller.ui.IRightHand;

/**
 * Fragment跳转到下一屏时携带的参数
 *
 */
public class FragmentParam {

    public Class<?> cls;
    public Object data;
    public IRightHand rightHand;

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRightHand(IRightHand rightHand) {
        this.rightHand = rightHand;
    }
}
