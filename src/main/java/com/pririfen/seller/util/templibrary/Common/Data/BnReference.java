/*
 * Holds a target through a Reference; getObject returns null when no reference was set or the
 * referent has been cleared.
 */
package com.pririfen.seller.util.templibrary.Common.Data;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BnReference<T> {
    private Reference<T> reference;

    public BnReference(Reference<T> reference) {
        this.reference = reference;
    }

    public BnReference(T target) {
        if (target != null) {
            setObject(target);
        }
    }

    public BnReference() {

    }

    /**
     * The reference is weak, so once the target is reachable only from here it may be collected,
     * and getObject then returns null.
     */
    public void setObject(T target) {
        setReference(new WeakReference<T>(target));
    }

    public T getObject() {
        return reference == null ? null : reference.get();
    }

    public void setReference(Reference<T> reference) {
        this.reference = reference;
    }
}
