/*
 * View contract taking a result with a refresh flag, or empty and error states.
 */
package com.pririfen.seller.mvp.view;

public interface IDataToView<T> {
    public void toView(boolean isRefreash,T t);
    public void showEmpty();
    public void showError(String bean);
}
