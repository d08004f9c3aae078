/*
 * Footer states shared by auto-load listeners: hidden, loading, list ended.
 */
package com.pririfen.seller.ui.adapter;

public interface AutoLoadState {
    int viewstate_hidden = -1;
    int viewstate_loading = 0;
    int viewstate_listend = 1;
}
