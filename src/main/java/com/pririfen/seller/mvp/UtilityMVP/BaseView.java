/*
 * View contract through which a view is handed its presenter of type T.
 */
package com.pririfen.seller.mvp.UtilityMVP;

public interface BaseView<T> {

    public void setPresenter(T presenter);

}
