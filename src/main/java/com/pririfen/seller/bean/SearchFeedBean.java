/*
 * Meets IContentListObject's getData by returning the public data field, which stays null until
 * something assigns it.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.interfaces.IContentListObject;

public class SearchFeedBean extends Bean implements IContentListObject {
    public SearchFreshInfo data;

    @Override
    public SearchFreshInfo getData() {
        return data;
    }
}
