/*
 * Classifies a value of type T as error, empty or expected, and reads a numeric code from it.
 */
package com.pririfen.seller.mvp.presenter;

public interface ICorrector<T> {
    enum CorrectResult{ERROR,EMPTY,EXPECT}
    CorrectResult getResult(T t);
    int getCode(T t);
}
