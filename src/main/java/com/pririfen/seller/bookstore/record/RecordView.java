package com.pririfen.seller.bookstore.record;

import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive.CommentData;

import java.util.List;

/**
 * Contract for the record screen: the loaded record's fields and counters as strings, the calls
 * that load, praise, comment and delete, and the callback that hears their results.
 */
public interface RecordView {

    boolean isLoading();
    List<String> getImagePaths();
    boolean canSubmit();
    String getContent();
    String getTitle();
    void setCallback(RecordViewCallback callback);
    void submit();
    List<String> getImageList();
    boolean hasImages();
    String getRecordId();
    void refresh();
    void setContent(String content);
    void reset();
    String getDate();
    String getNote();
    void save();
    boolean isPublic();
    String getCover();
    void setDate(String commentId);
    String getTag();
    List<CommentData> getComments();
    String getAuthor();
    String getCreateTime();
    String getStoreName();
    String getBookName();
    void setViewMode(int viewMode);

    /**
     * What the record detail screen hears from its presenter: a failure, a page of comments, or
     * the record loaded or submitted.
     */
    interface RecordViewCallback {
        void onError(String message);
        void onCommentsLoaded(List<CommentData> comments);
        void onSubmitted();
        void onTitleChanged(String message);
        void onAuthorChanged(String commentId);
        void onBookNameChanged(String message);
        void onTagChanged(String message);
        void onCoverChanged(String message);
        void onNoteChanged(String message);
        void onDateChanged(String message);
        void onCommentAdded(CommentData data);
        void onRefreshed();
        void onEmpty();
    }
}
