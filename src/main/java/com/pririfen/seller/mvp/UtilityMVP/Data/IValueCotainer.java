/*
 * Adds the integer read from data.value and a flag saying whether that read succeeded.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import com.pririfen.seller.bean.Bean;

public interface IValueCotainer<T extends Bean> extends IFilterCodeCotainer<T> {
    int getValue();
    boolean hasValue();
}
