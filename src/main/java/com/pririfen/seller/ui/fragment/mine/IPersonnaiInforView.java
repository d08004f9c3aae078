/*
 * Callbacks a view receives as a request starts, finishes and succeeds.
 */
package com.pririfen.seller.ui.fragment.mine;

public interface IPersonnaiInforView<T> {



    void onRequstStart();

    void onFinish(boolean success);


    void onHttpSuccess(T result);
}
