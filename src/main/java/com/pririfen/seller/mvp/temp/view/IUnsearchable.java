/*
 * Callback for a reply flagged unsearchable, given its raw error text.
 */
package com.pririfen.seller.mvp.temp.view;

public interface IUnsearchable {
    public void unsearchable(String error);
}
