/*
 * String-keyed store for values of type V: put saves a value and get reads it back.
 */
package com.pririfen.dvdimageloader;

public interface Cache<V> {
    void put(String key, V value);

    V get(String key);
}
