/*
 * Adds loading show and hide from IShowLoadingView to result, empty and error callbacks.
 */
package com.pririfen.seller.mvp.view;

public interface IShowDefaultView<T> extends IShowLoadingView{
public void toView(boolean isRefreash,T t);
    public void showEmpty();
    public void showError(String bean);

}
