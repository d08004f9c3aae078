/*
 * Gives every RecordView.RecordViewCallback method an empty body, so a subclass, often anonymous,
 * overrides only the callbacks it cares about. The class is abstract even though it declares no
 * abstract methods, which means it has to be subclassed before it can be instantiated. Any
 * callback that is not overridden is silently ignored.
 */
package com.pririfen.seller.bookstore.record;

import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive.CommentData;

import java.util.List;

/**
 * Empty defaults let subclasses override only what they need.
 */
public abstract class RecordViewCallbackAdapter implements RecordView.RecordViewCallback {
    @Override
    public void onError(String message) {

    }

    @Override
    public void onCommentsLoaded(List<CommentData> comments) {

    }

    @Override
    public void onSubmitted() {

    }

    @Override
    public void onTitleChanged(String message) {

    }

    @Override
    public void onAuthorChanged(String commentId) {

    }

    @Override
    public void onBookNameChanged(String message) {

    }

    @Override
    public void onTagChanged(String message) {

    }

    @Override
    public void onCoverChanged(String message) {

    }

    @Override
    public void onNoteChanged(String message) {

    }

    @Override
    public void onDateChanged(String message) {

    }

    @Override
    public void onCommentAdded(CommentData data) {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onEmpty() {

    }
}
