/*
 * Lets a view show and hide a loading indicator; IContainer holds one such view.
 */
package com.pririfen.seller.mvp.temp.view;

public interface IShowLoadingView {
    public interface IContainer{
        public void setIShowLoadingView(IShowLoadingView loadingView);
        public  IShowLoadingView getIShowLoadingView();
    }
    public void showLoading();
    public void hiddeLoading();
}
