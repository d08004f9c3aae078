package com.pririfen.seller.bookstore.record;

import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive.CommentData;

import java.util.List;

/**
 * Empty defaults let subclasses override only what they need. onRefreshRequested and onNameChanged
 * stay abstract and must still be implemented.
 */
public abstract class RecordViewCallbackAdapter implements RecordView.RecordViewListener {
    @Override
    public void onTypeChanged(String type) {

    }

    @Override
    public void onCommentListChanged(List<CommentData> commentList) {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onCountChanged(String count) {

    }

    @Override
    public void onCommentSubmit(String content) {

    }

    @Override
    public void onPublishClick() {

    }

    @Override
    public void onButtonTextChanged(String btnText) {

    }

    @Override
    public void onRecordCountChanged(String recordCount) {

    }

    @Override
    public void onCommentClick(CommentData comment) {

    }

    @Override
    public void onStoreClick(String storeId) {

    }

    @Override
    public void onStoreAvatarClick(String storeId) {

    }
}
