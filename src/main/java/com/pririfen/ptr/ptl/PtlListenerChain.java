/*
 * Fans out pull-to-refresh callbacks through a singly linked list of nodes, and each node holds at
 * most one PtlListener. create() returns an empty head, and the first addListener call fills that
 * head. Later listeners are appended at the tail, so dispatch order is registration order. Each
 * dispatch method walks from this node through next and skips empty slots.
 */
package com.pririfen.ptr.ptl;

/**
 * Linked chain of {@link PtlListener}s; every dispatch is forwarded to each listener in the chain.
 */
class PtlListenerChain implements PtlListener {
    /**
     * Listener held by this node; only the head can be null, and only before its first successful
     * addListener.
     */
    private PtlListener listener;
    /**
     * Following node, or null at the tail.
     */
    private PtlListenerChain next;

    private PtlListenerChain() {
    }

    /**
     * This operation is not thread-security.
     *
     * @param head     listener chain header.
     * @param listener new listener.
     */
    public static void addListener(PtlListenerChain head, PtlListener listener) {
        // Null listeners and null heads are ignored, so no node ever stores a null listener after
        // the head is filled.
        if (listener == null) {
            return;
        }
        if (head == null) {
            return;
        }

        // An empty head takes the first listener itself instead of gaining a new node.
        if (head.listener == null) {
            head.listener = listener;
            return;
        }

        PtlListenerChain chainListener = head;
        // Walks to the tail and stops early if any node already holds this exact instance; for
        // example, adding A, B, A leaves the chain A -> B.
        for (; ; ) {
            if (!chainListener.containsListener(listener)) {
                PtlListenerChain next = chainListener.next;
                if (next == null) {
                    next = new PtlListenerChain();
                    next.listener = listener;
                    chainListener.next = next;
                    break;
                } else {
                    chainListener = next;
                }
                continue;
            }
            break;
        }

    }

    /**
     * Compares by identity, so an equal but distinct listener object is still appended as a new
     * node.
     */
    private boolean containsListener(PtlListener listener) {
        return this.listener != null && this.listener == listener;
    }

    public static PtlListenerChain create() {
        return new PtlListenerChain();
    }

    @Override
    public void dispatchReset(PtlFrameLayout frame) {
        // Unlike the other dispatch methods, this one forwards nothing when the head slot is
        // empty.
        if (hasListener()) {
            PtlListenerChain chain = this;
            do {
                PtlListener listener = chain.getListener();
                if (listener != null) {
                    listener.dispatchReset(frame);
                }

                chain = chain.next;
            } while (chain != null);
        }
    }

    @Override
    public void dispatchRefreshBegin(PtlFrameLayout frame) {
        // The walk starts at this node, so a chain with only an empty head forwards nothing.
        PtlListenerChain chain = this;
        do {
            PtlListener listener = chain.getListener();
            if (listener != null) {
                listener.dispatchRefreshBegin(frame);
            }
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void dispatchRefreshComplete(PtlFrameLayout frame) {
        PtlListenerChain chain = this;
        do {
            PtlListener listener = chain.getListener();
            if (listener != null) {
                listener.dispatchRefreshComplete(frame);
            }

            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void dispatchPositionChange(PtlFrameLayout frame, boolean
            isUnderTouch, byte status, PtlIndicator ptrIndicator) {
        PtlListenerChain chain = this;
        do {
            PtlListener listener = chain.getListener();
            if (listener != null) {
                listener.dispatchPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
            chain = chain.next;
        } while (chain != null);
    }

    @Override
    public void dispatchRefreshEnd(PtlFrameLayout frame) {
        PtlListenerChain chain = this;
        do {
            PtlListener listener = chain.getListener();
            if (listener != null) {
                listener.dispatchRefreshEnd(frame);
            }
            chain = chain.next;
        } while (chain != null);
    }

    private PtlListener getListener() {
        return listener;
    }

    /**
     * Reports only this node's slot and says nothing about later nodes.
     */
    public boolean hasListener() {
        return listener != null;
    }
}
