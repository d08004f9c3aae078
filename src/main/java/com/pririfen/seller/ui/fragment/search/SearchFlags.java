/*
 * Holds one global mutable switch that starts as false until other code sets it.
 */
package com.pririfen.seller.ui.fragment.search;

public class SearchFlags {
    public static boolean enabled = false;
}
