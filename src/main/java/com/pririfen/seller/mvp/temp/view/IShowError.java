/*
 * Lets a view display an error message passed as text.
 */
package com.pririfen.seller.mvp.temp.view;

public interface IShowError {
    public void showError(String error);
}
