/*
 * Navigation request made through obtain(index); the navigator reads index and next.record, and a
 * negative index means reuse the current one.
 */
package com.pririfen.seller.ui.fragment;

public class NavigationNode {
    private NavigationNode() {
    }

    public static NavigationNode obtain(int index) {
        NavigationNode node = new NavigationNode();
        node.index = index;
        return node;
    }

    public int index;
    public NavigationNode next;
    public FragmentRecord record;
}
