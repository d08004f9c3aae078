/*
 * Creates a BookStoreRecordPresenter for the record id, exposed only as RecordView.
 */
package com.pririfen.seller.bookstore.record;

import android.support.annotation.Nullable;

public class BookStoreRecordPresenterFactory {
    public static RecordView create(@Nullable String recordId) {
        return new BookStoreRecordPresenter(recordId);
    }
}
