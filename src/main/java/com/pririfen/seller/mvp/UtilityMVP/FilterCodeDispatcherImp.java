/*
 * Concrete dispatcher that parses each raw response string into a FilterCodeCotainer typed by the
 * given bean class and does nothing on success unless afterCorrect is overridden; the two-argument
 * constructor passes a null page, so loading changes only log.
 */
package com.pririfen.seller.mvp.UtilityMVP;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvovio.templibrary.Widget.c_2;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;

public class FilterCodeDispatcherImp<T extends Bean> extends DataDispatcherImp<T, IFilterCodeCotainer<T>> {

    Class<T> tClass;

    public FilterCodeDispatcherImp(Context curContext, Class<T> tClass) {
        this(curContext, null, tClass);
    }

    public FilterCodeDispatcherImp(Context curContext, c_2 pageBn, Class<T> tClass) {
        super(curContext, pageBn);
        this.tClass = tClass;
    }

    @NonNull
    @Override
    public IFilterCodeCotainer<T> newObject(String result) {
        return new FilterCodeCotainer<>(result, tClass);
    }

    @Override
    public void afterCorrect(IFilterCodeCotainer<T> object) {

    }
}
