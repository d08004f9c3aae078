/*
 * Supplies MineDataStore instances, each backed by a new MineDataImpl.
 */
package com.pririfen.seller.profile.mine.data;

import android.content.Context;

public class MineDataFactory {

    public static MineDataStore create(Context context) {
        return new MineDataImpl(context);
    }
}
