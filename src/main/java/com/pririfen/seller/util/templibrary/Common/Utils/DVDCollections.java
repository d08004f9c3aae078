/*
 * Null-tolerant helpers for collections and lists.
 */
package com.pririfen.seller.util.templibrary.Common.Utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class DVDCollections {
    /**
     * A null collection reports -1 rather than 0, so isEmpty treats null and empty alike.
     */
    public static int size(Collection array) {
        return array == null ? -1 : array.size();
    }

    public static boolean isEmpty(Collection array) {
        return size(array) <= 0;
    }

    /**
     * Returns true only when something was actually removed; a null or already empty collection
     * gives false.
     */
    public static boolean clear(Collection array) {
        boolean result = false;
        if (array != null && array.size() > 0) {
            array.clear();
            result = true;
        }
        return result;
    }

    public static <T> int search(List<? extends T> elementList, T targetElement, Comparator<? super T> c) {
        if (isEmpty(elementList)) {
            return -1;
        }
        ListIterator<? extends T> it = elementList.listIterator();
        while (it.hasNext()) {
            if (c.compare(it.next(), targetElement) == 0) {
                return it.previousIndex();
            }
        }
        // With no match the result is minus the size minus one, for example -4 for a three-element
        // list. A match returns its index through previousIndex after next().
        return -elementList.size() - 1;
    }
}
