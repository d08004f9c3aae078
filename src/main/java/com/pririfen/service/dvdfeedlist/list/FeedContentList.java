package com.pririfen.service.dvdfeedlist.list;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The feed entries as the server sends them, before FeedTypeAdapterFactory splits each into its
 * title and body items. Gson reads and writes it as a plain JSON array.
 */
public class FeedContentList<E> extends ArrayList<E> {

    public FeedContentList() {
    }

    public FeedContentList(Collection<? extends E> items) {
        super(items);
    }
}
