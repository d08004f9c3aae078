package com.pririfen.seller.data.container;

import java.util.List;

/**
 * A list of items tagged with an int type that callers read back via getType.
 */
public interface DataContainer<T> {
    int getType();

    void add(T v);

    List<T> getItems();

    void removeAt(int index);

    void clear();

    boolean contains(T v);

    T get(int index);

    void remove(T v);

    int size();

    /** The most items it is meant to hold. */
    int getMaxSize();
}
