package com.pririfen.seller.index.request.bean;

/**
 * Marker for the data blocks of the index page.
 */
public interface IndexData {
}
