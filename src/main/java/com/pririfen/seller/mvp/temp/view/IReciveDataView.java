/*
 * Callback through which a presenter delivers a result and one of three CODE_ values.
 */
package com.pririfen.seller.mvp.temp.view;

/**
 * 结果的反馈到View
 */
public interface IReciveDataView<T>{
    //此次用到的标识符
    public static final int CODE_SUCCESS =0;
    public static final int CODE_FALURE=1;
    public static final int CODE_ERROY=3;
    public void onRecive(T rlt,int code);
}
