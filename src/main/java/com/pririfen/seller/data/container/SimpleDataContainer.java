/*
 * Wraps a mutable ArrayList with an int tag. The static factories copy the given list, so later
 * changes to the caller's list do not reach the container, and a null or empty list yields a fresh
 * empty ArrayList. The accessors treat a null list as empty instead of throwing. getItems hands
 * back the live backing list, so edits made through it change the container.
 */
package com.pririfen.seller.data.container;

import java.util.ArrayList;
import java.util.List;

public class SimpleDataContainer<T> implements DataContainer<T> {
    List<T> items;
    int type;

    public static <T> SimpleDataContainer<T> of(List<T> items, int type) {
        return create(items, type, 0, "SimpleDataContainer");
    }

    public static <T> SimpleDataContainer<T> create(List<T> items, int type, int capacity, String name) {
        SimpleDataContainer<T> container = new SimpleDataContainer();
        container.type = type;
        // Both null and empty input end in a new empty list, so items is non-null after create.
        if (items == null || items.size() == 0) {
            container.items = new ArrayList();
        } else {
            container.items = new ArrayList(items);
        }
        return container;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void add(T v) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(v);
    }

    @Override
    public List<T> getItems() {
        return this.items;
    }

    /** The int given to of() with the items, which its callers use as the most items to choose. */
    @Override
    public int getMaxSize() {
        return this.type;
    }

    @Override
    public void removeAt(int index) {
    }

    @Override
    public void clear() {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
    }

    @Override
    public boolean contains(T v) {
        return (this.items == null || this.items.size() <= 0) ? false : this.items.contains(v);
    }

    @Override
    public T get(int index) {
        // Returns null for an index at or past the end, e.g. size 2 and index 2 gives null; a
        // negative index still reaches ArrayList.get.
        return (this.items == null || this.items.size() <= index) ? null : this.items.get(index);
    }

    @Override
    public void remove(T v) {
        if (this.items != null && this.items.size() > 0) {
            this.items.remove(v);
        }
    }

    @Override
    public int size() {
        return this.items == null ? 0 : this.items.size();
    }
}
