/*
 * Registers one object whose type is bounded by IContentTitleBar.
 */
package com.pririfen.seller.interfaces;

public interface IRegistTitleBar<T extends IContentTitleBar> {
    void regist(T contentTitleBar);
}
