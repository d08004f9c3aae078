/*
 * Turns a JSON string into a bean of type P, or null when it cannot.
 */
package com.pririfen.seller.mvp.temp.model;

import android.support.annotation.Nullable;

public interface IJson2Bean<P> {
    @Nullable
    P fromJson(String json);
}
