/*
 * Growable array of TemplateInfo entries that subclasses fill and that serves as the Iterable side
 * of TemplateProvider, handing entries back in insertion order; createItem is left to subclasses.
 */
package com.pririfen.service.dvdfeedlist.factory;

import java.util.Arrays;
import java.util.Iterator;

abstract class EntryList implements TemplateProvider {
    private TemplateInfo[] entries;
    private int capacity;
    private int size;
    public static int defaultCapacity = 128;

    public EntryList() {
        this(defaultCapacity);
    }

    public EntryList(int initCapacity) {
        this.entries = new TemplateInfo[initCapacity];
        this.capacity = initCapacity;
    }

    /**
     * Grows early: once more than half the slots are used, the array doubles before storing. With
     * capacity 128, the 66th add sees size 65 > 64 and moves to 256 slots. Null entries are stored
     * as given.
     */
    public final synchronized void add(TemplateInfo info) {
        if(size > capacity/2) {
            int newCapacity = capacity * 2;
            entries = Arrays.copyOf(entries, newCapacity);
            capacity = newCapacity;
        }
        entries[size++] = info;
    }

    /**
     * Each call gives an independent cursor starting at 0 that compares against the live size;
     * stepping past the end throws RuntimeException.
     */
    public final Iterator<TemplateInfo> iterator() {
        return new Iterator<TemplateInfo>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public TemplateInfo next() {
                if (index < size ) {
                    return entries[index++];
                }
                throw new RuntimeException("has not next item");
            }
        };
    }
}
