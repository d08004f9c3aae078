/*
 * Cache that stores nothing: put drops the value and get returns null, and both log a warning that
 * names the key.
 */
package com.pririfen.dvdimageloader;

import android.util.Log;

class EmptyCache<T> implements Cache<T> {
    @Override
    public void put(String key, T value) {
        Log.w("EmptyCache","put: this is a empty cache,["+key+"] cache failure");
    }

    @Override
    public T get(String key) {
        Log.w("EmptyCache","put: this is a empty cache,["+key+"] is not cached");
        return null;
    }
}
