/*
 * Serializable generic callback that receives one result of type T.
 */
package com.pririfen.seller.interfaces;

import java.io.Serializable;

public interface ICommandCallBack<T> extends Serializable {
    void commandCallBack(T data);
}
