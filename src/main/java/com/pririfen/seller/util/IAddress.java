/*
 * Address entry contract: a non-null name and a non-null code.
 */
package com.pririfen.seller.util;

import android.support.annotation.NonNull;

public interface IAddress {
    public @NonNull
    String getName();

    public @NonNull String getCode();
}
