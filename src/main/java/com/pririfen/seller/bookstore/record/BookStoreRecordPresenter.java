/*
 * Holds the state of one book-store record screen, drives its network calls and reports each
 * outcome through RecordViewCallback. reset loads the record detail and seeds the counters, the
 * praise and status flags, and the first comment page. submit pages further comments, setContent
 * posts a comment, setDate deletes one, refresh sends a praise and save calls the sign-delete
 * endpoint. Each request runs asynchronously, and its success handler changes the shared fields
 * before notifying the callback. Getters read those fields, and those backed by the detail return
 * null until reset succeeds. A reply that is not result-ok takes the same failure path as a
 * transport failure.
 */
package com.pririfen.seller.bookstore.record;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive;
import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentReceive;
import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentSend;
import com.pririfen.seller.bookstore.bean.BookStoreRecordDetailReceive;
import com.pririfen.seller.bookstore.bean.BookStoreRecordSend;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.service.dvdaccount.AccountManager;

import java.util.ArrayList;
import java.util.List;

class BookStoreRecordPresenter implements RecordView {
    /**
     * Comments in load order, with locally added ones appended at the end. getComments returns
     * this same list object, so callers see later changes.
     */
    @NonNull
    private final List<BookStoreRecordCommentListReceive.CommentData> comments =
            new ArrayList<>();
    @Nullable
    private String recordId;
    @Nullable
    private BookStoreRecordDetailReceive.Data data;
    /**
     * The counters are parsed from server strings in reset. They then change locally as comments
     * are added or deleted, praises are sent or setViewMode is called.
     */
    private int commentCount;
    /**
     * True when the detail status equals "1"; isLoading reports it.
     */
    private boolean active;
    /**
     * Set true when a page comes back empty and false after a non-empty page; isPublic reports it.
     */
    private boolean hasMore;
    private int shareCount;
    private int thumbsUpCount;
    /**
     * The next comment page index to request. It is 0 after reset, or 1 if the detail already
     * carried comments, and only a non-empty page advances it.
     */
    private int pageIndex;
    /**
     * Taken from the detail's praised flag, then set true after a successful refresh; canSubmit
     * reports it.
     */
    private boolean praised;
    @Nullable
    private RecordViewCallback listener;

    public BookStoreRecordPresenter(@Nullable String recordId) {
        this.recordId = recordId;
    }

    /**
     * Counts above 100000 become whole ten-thousands with the 万 suffix, truncated. For example,
     * 123456 gives 12万, while exactly 100000 stays 100000.
     */
    private String formatCount(int count) {
        if (count > 100_000) return String.valueOf(count / 10000) + "万";
        return String.valueOf(count);
    }

    @Override
    public boolean isLoading() {
        return active;
    }

    @Nullable
    @Override
    public List<String> getImagePaths() {
        // Prefers the big-image list whenever it is non-null, even if it is empty; otherwise it
        // returns the plain image list.
        if (data == null) return null;
        if (data.getBigImageUrlList() != null) {
            return data.getBigImageUrlList();
        } else {
            return data.getImageUrlList();
        }
    }

    @Override
    public boolean canSubmit() {
        return praised;
    }

    @Nullable
    @Override
    public String getContent() {
        return data == null ? null : data.getContent();
    }

    /**
     * Returns the formatted share count.
     */
    @Override
    public String getTitle() {
        return formatCount(shareCount);
    }

    @Override
    public void setCallback(@Nullable RecordViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void submit() {
        // Requests the comment page at pageIndex for this record, with a page size of 10.
        BookStoreRecordCommentSend send = new BookStoreRecordCommentSend(
                "/mg/content/bookstore/contentCommentList");
        send.setId(recordId);
        send.setPageIndex(String.valueOf(pageIndex));
        send.setPageSize(String.valueOf(10));
        ApiHttpManager.sendAsync(send, BookStoreRecordCommentListReceive.class,
                new ApiHttpManager.ApiCallback<BookStoreRecordCommentListReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            listener.onNoteChanged(ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(BookStoreRecordCommentListReceive response) {
                        if (!response.isResultOk()) {
                            onFailure(response);
                            return;
                        }
                        // An empty or missing page leaves comments and pageIndex unchanged and
                        // reports null to the callback.
                        if (response.getData() == null ||
                                CollectionUtils.isEmpty(response.getData().getList())) {
                            hasMore = true;
                            if (listener != null) {
                                listener.onCommentsLoaded(null);
                            }
                            return;
                        }
                        List<BookStoreRecordCommentListReceive.CommentData> list =
                                response.getData().getList();
                        // Appends the page and advances pageIndex so the next call fetches the
                        // following page. The server count replaces commentCount only if it
                        // parses; otherwise the old value stays.
                        comments.addAll(list);
                        hasMore = false;
                        ++pageIndex;
                        commentCount = StringUtilsKt.parseIntOrDefault(response.getData().getCount(),
                                commentCount);
                        if (listener != null) {
                            listener.onCommentsLoaded(list);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public List<String> getImageList() {
        return data == null ? null : data.getImageUrlList();
    }

    @Override
    public boolean hasImages() {
        // True only once detail data exists and BooleanPogo reads its delete-status field as true.
        return data != null &&
                BooleanPogo.isTruePogo(data.getDelStatus());
    }

    @Override
    public String getRecordId() {
        // Builds the day label from the sign-in day sum, which defaults to 0. For example, "5"
        // gives 第5天.
        String days = data == null ? null : data.getSignInDaySum();
        if (StringUtils.isEmpty(days)) {
            days = "0";
        }
        return "第" + days + "天";
    }

    /**
     * Posts a praise for this record. On success the thumbs-up count rises by one and praised
     * turns true before onRefreshed is called.
     */
    @Override
    public void refresh() {
        BookStoreRecordSend send = new BookStoreRecordSend("/mg/content/bookstore/contentPraise");
        send.setId(recordId);
        ApiHttpManager.sendAsync(send, FinalApiResponse.class,
                new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            listener.onTagChanged(ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(FinalApiResponse response) {
                        if (!response.isResultOk()) {
                            onFailure(response);
                            return;
                        }
                        ++thumbsUpCount;
                        praised = true;
                        if (listener != null) {
                            listener.onRefreshed();
                        }
                    }
                });
    }

    /**
     * Posts content as a new comment. The reply must carry data, because its comment id, nickname
     * and avatar build the local entry.
     */
    @Override
    public void setContent(final String content) {
        BookStoreRecordCommentSend send = new BookStoreRecordCommentSend("/mg/content/bookstore/contentCommentAdd");
        send.setId(recordId);
        send.setContent(content);
        ApiHttpManager.sendAsync(send, BookStoreRecordCommentReceive.class,
                new ApiHttpManager.ApiCallback<BookStoreRecordCommentReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            listener.onDateChanged(ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(BookStoreRecordCommentReceive response) {
                        if (!response.isResultOk() || response.getData() == null) {
                            onFailure(response);
                            return;
                        }
                        BookStoreRecordCommentListReceive.CommentData commentData = new BookStoreRecordCommentListReceive.CommentData();
                        commentData.setId(response.getData().getCommentId());
                        commentData.setNickname(response.getData().getNickname());
                        commentData.setAvatar(response.getData().getAvatar());
                        // The author id comes from the signed-in account, and the create time is
                        // fixed text rather than a server time.
                        commentData.setUserId(AccountManager.getInstance().getUserModel().getUserId());
                        commentData.setContent(content);
                        commentData.setCreateTime("刚刚");
                        // The new comment is counted and appended at the end without refetching
                        // the list.
                        ++commentCount;
                        comments.add(commentData);
                        if (listener != null) {
                            listener.onCommentAdded(commentData);
                        }
                    }
                });
    }

    /**
     * Loads the record detail and rebuilds all state from it; later paging starts from the
     * pageIndex set here.
     */
    @Override
    public void reset() {
        BookStoreRecordSend send = new BookStoreRecordSend("/mg/content/bookstore/contentDetail");
        send.setId(recordId);
        ApiHttpManager.sendAsync(send, BookStoreRecordDetailReceive.class,
                new ApiHttpManager.ApiCallback<BookStoreRecordDetailReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            // A 404 sends an empty onError first and then the message through
                            // onBookNameChanged. Any other code sends the message through onError.
                            if (response.getCode() == 404) {
                                listener.onError("");
                                listener.onBookNameChanged(ApiErrorHelper.getErrorMessage(response));
                            } else {
                                listener.onError(ApiErrorHelper.getErrorMessage(response));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BookStoreRecordDetailReceive response) {
                        if (!response.isResultOk() || response.getData() == null) {
                            onFailure(response);
                            return;
                        }
                        // Missing or unparsable counters become 0 here, unlike submit, which keeps
                        // the old comment count.
                        data = response.getData();
                        commentCount = StringUtilsKt.parseIntOrDefault(data.getCommentNum(), 0);
                        shareCount = StringUtilsKt.parseIntOrDefault(data.getShareNum(), 0);
                        thumbsUpCount = StringUtilsKt.parseIntOrDefault(data.getThumbsUpNum(), 0);
                        praised = BooleanPogo.isTruePogo(data.getPraised());
                        active = TextUtils.equals("1", data.getStatus());

                        // Clears the paging state before seeding it from the comments embedded in
                        // the detail. If that list is null nothing is seeded, which leaves
                        // pageIndex 0 and hasMore false.
                        comments.clear();
                        hasMore = false;
                        pageIndex = 0;
                        if (data.getComment() != null && data.getComment().getList() != null) {
                            if (CollectionUtils.isEmpty(data.getComment().getList())) {
                                hasMore = true;
                            } else {
                                pageIndex++;
                                // hasMore is true when the embedded list size equals the total.
                                // For example, 3 embedded of 3 total gives true, and 3 of 10 gives
                                // false.
                                hasMore = data.getComment().getList().size() == commentCount;
                                comments.addAll(data.getComment().getList());
                            }
                        }
                        if (listener != null) {
                            listener.onSubmitted();
                        }
                    }
                });
    }

    /**
     * Returns the formatted thumbs-up count.
     */
    @Override
    public String getDate() {
        return formatCount(thumbsUpCount);
    }

    /**
     * Returns the formatted comment count.
     */
    @Override
    public String getNote() {
        return formatCount(commentCount);
    }

    @Override
    public void save() {
        // Calls the sign-delete endpoint for this record. Success needs non-null data and reports
        // onEmpty.
        BookStoreRecordCommentSend send = new BookStoreRecordCommentSend("/mg/content/bookstore/signDelete");
        send.setId(recordId);
        ApiHttpManager.sendAsync(send, BookStoreRecordCommentReceive.class,
                new ApiHttpManager.ApiCallback<BookStoreRecordCommentReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            listener.onCoverChanged(ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(BookStoreRecordCommentReceive response) {
                        if (!response.isResultOk() || response.getData() == null) {
                            onFailure(response);
                            return;
                        }
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    }
                });
    }

    @Override
    public boolean isPublic() {
        return hasMore;
    }

    /**
     * These getters read detail fields under other names: getCover gives the act title, getTag the
     * nickname, getAuthor the act id, getStoreName the create time and getBookName the avatar.
     * Each returns null before reset succeeds.
     */
    @Nullable
    @Override
    public String getCover() {
        return data == null ? null : data.getActTitle();
    }

    @Override
    public void setDate(final String commentId) {
        // Deletes the comment with this id, sending the record id alongside it.
        BookStoreRecordCommentSend send = new BookStoreRecordCommentSend("/mg/content/bookstore/contentCommentDel");
        send.setId(commentId);
        send.setContentId(recordId);
        ApiHttpManager.sendAsync(send, FinalApiResponse.class,
                new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (listener != null) {
                            listener.onTitleChanged(ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(FinalApiResponse response) {
                        if (!response.isResultOk()) {
                            onFailure(response);
                            return;
                        }
                        // commentCount drops even if no local comment matches, and only the first
                        // match is removed.
                        --commentCount;
                        for (int i = 0, length = comments.size(); i < length; ++i) {
                            if (TextUtils.equals(comments.get(i).getId(), commentId)) {
                                comments.remove(i);
                                break;
                            }
                        }
                        if (listener != null) {
                            listener.onAuthorChanged(commentId);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public String getTag() {
        return data == null ? null : data.getNickName();
    }

    @NonNull
    @Override
    public List<BookStoreRecordCommentListReceive.CommentData> getComments() {
        return comments;
    }

    @Nullable
    @Override
    public String getAuthor() {
        return data == null ? null : data.getActId();
    }

    @Override
    public String getCreateTime() {
        // Returns the record id given to the constructor.
        return recordId;
    }

    @Nullable
    @Override
    public String getStoreName() {
        return data == null ? null : data.getCreateTime();
    }

    @Nullable
    @Override
    public String getBookName() {
        return data == null ? null : data.getAvatar();
    }

    @Override
    public void setViewMode(int viewMode) {
        // Ignores viewMode and only increments the share count.
        ++shareCount;
    }
}
