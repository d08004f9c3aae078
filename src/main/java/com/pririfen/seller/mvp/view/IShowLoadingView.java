/*
 * Lets a view show and hide a loading indicator.
 */
package com.pririfen.seller.mvp.view;

public interface IShowLoadingView{
    public void showLoading();
    public void hiddeLoading();
    
}
