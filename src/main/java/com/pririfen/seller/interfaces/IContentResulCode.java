/*
 * Gives an object an integer result code that can be set and read.
 */
package com.pririfen.seller.interfaces;

public interface IContentResulCode {

    void setCode(int code);
    int getCode();
}
