/*
 * Wraps a result whose nullable data part exposes a list of elements of unknown type.
 */
package com.pririfen.seller.interfaces;

import android.support.annotation.Nullable;

import java.util.List;

public interface IContentListObject {

    @Nullable
    IContentListObject.IContentList getData();


    interface  IContentList {
        List<?> getList();
    }
}
