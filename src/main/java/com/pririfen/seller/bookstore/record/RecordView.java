package com.pririfen.seller.bookstore.record;

import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive.CommentData;

import java.util.List;

/**
 * Contract for the record screen. The getters hand back current ids, input and state as strings,
 * and the listener receives user actions and data changes.
 */
public interface RecordView {

    String getAuditStatus();
    String getListId();
    String getPostId();
    String getCommentInput();
    String getRewardAmount();
    String getCommentId();
    String getArticleId();
    String getRecordId();
    String getRecordContent();
    String getLatestCommentNickname();

    void refreshComments();
    boolean hasMoreComments();
    boolean isLoggedIn();
    boolean isKeyboardShown();
    void showKeyboard();
    void hideKeyboard();
    void loadUserAvatar(String url);
    void setRecordViewListener(RecordViewListener listener);

    void setCommentCount(int commentCount);
    List<CommentData> getCommentList();
    void setImageCount(String imageCount);

    List<String> getAllImages();
    List<String> getImageList();
    void enterSimpleMode();
    boolean isSimpleMode();
    String getPushId();

    /**
     * RecordViewCallbackAdapter gives empty bodies for everything except onRefreshRequested and
     * onNameChanged.
     */
    interface RecordViewListener{
        void onTypeChanged(String type);
        void onCommentListChanged(List<CommentData> commentList);
        void onRefreshRequested();
        void onLoadMoreRequested();
        void onCountChanged(String count);
        void onCommentSubmit(String content);
        void onPublishClick();
        void onButtonTextChanged(String btnText);
        void onNameChanged(String name);
        void onRecordCountChanged(String recordCount);
        void onCommentClick(CommentData comment);
        void onStoreClick(String storeId);
        void onStoreAvatarClick(String storeId);
    }

    /**
     * What the record detail screen hears from its presenter: a failure, a page of comments, or
     * the record loaded or submitted.
     */
    interface RecordViewCallback {
        void onError(String message);
        void onCommentsLoaded(List<CommentData> comments);
        void onSubmitted();
    }
}
