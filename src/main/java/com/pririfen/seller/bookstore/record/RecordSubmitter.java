/*
 * Calls the sign-create endpoint, which returns a list of acts, and reports to a single listener
 * either that list or an error code with a message. pending counts requests since the module was
 * last idle, and each request keeps its own number, so only the reply to the newest request marks
 * the module idle. When an act id is given, the reply's act status decides between delivering the
 * list and reporting an error with code 91101.
 */
package com.pririfen.seller.bookstore.record;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.bookstore.bean.BookStoreActData;
import com.pririfen.seller.bookstore.bean.BookStoreActListReceive;
import com.pririfen.seller.bookstore.bean.BookStoreRecordSend;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;

import java.util.List;

public class RecordSubmitter {
    @Nullable
    private BookStoreActListReceive.Data data;
    /**
     * Incremented for each request and reset to 0 by the newest request's reply; a nonzero value
     * means a reply is still awaited. For example, two calls make it 2; the first reply (id 1)
     * leaves it at 2 and the second (id 2) clears it.
     */
    private int pending;
    @Nullable
    private RecordSubmitListener listener;

    private void notifyActs(List<BookStoreActData> acts) {
        if (listener != null) {
            listener.onActsLoaded(this, acts);
        }
    }

    public boolean isSubmitting() {
        return pending != 0;
    }

    /**
     * Sends no act id, so the reply's list is delivered without any status check.
     */
    public void submit() {
        submitForAct(null);
    }

    public void submitForAct(@Nullable final String actId) {
        ++pending;
        final int requestId = pending;
        BookStoreRecordSend send = new BookStoreRecordSend("/mg/content/bookstore/signCreate");
        send.setActId(actId);
        ApiHttpManager.sendAsync(send, BookStoreActListReceive.class,
                new ApiHttpManager.ApiCallback<BookStoreActListReceive>() {
                    @Override
                    public void onFailure(ApiResponse response) {
                        if (requestId == pending) { // 最后一次请求的回包返回
                            pending = 0;    // 认为模块空闲
                        }
                        // An error is reported for every failed reply, including replies to older
                        // requests.
                        if (listener != null) {
                            listener.onSubmitError(RecordSubmitter.this, response.getCode(),
                                    ApiErrorHelper.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onSuccess(BookStoreActListReceive response) {
                        if (requestId == pending) { // 最后一次请求的回包返回
                            pending = 0;    // 认为模块空闲
                        }
                        // pending is cleared before the result check, so an error reply also
                        // returns the module to idle.
                        if (!response.isResultOk() || response.getData() == null) {
                            onFailure(response);
                            return;
                        }
                        // The latest reply data is kept in a field, and only its list is passed
                        // on.
                        data = response.getData();
                        if (!TextUtils.isEmpty(actId)) {
                            // A null status is treated as empty text and falls through to the
                            // default branch.
                            String status = data.getActStatus() == null ?
                                    "" : data.getActStatus();
                            switch (status) {
                                // Status 1, status 2 and any unknown value report code 91101,
                                // using the server message when present or fixed fallback text
                                // otherwise. Only status 0 delivers the list.
                                case "1":
                                    String msg = data.getActMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "您已打卡该活动";
                                    }
                                    if (listener != null) {
                                        listener.onSubmitError(RecordSubmitter.this,
                                                91101, msg);
                                    }
                                    break;
                                case "2":
                                    msg = data.getActMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "该活动已经下线";
                                    }
                                    if (listener != null) {
                                        listener.onSubmitError(RecordSubmitter.this,
                                                91101, msg);
                                    }
                                    break;
                                case "0":
                                    notifyActs(data.getList());
                                    break;
                                default:
                                    msg = data.getActMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "活动未知状态异常，status=" + status;
                                    }
                                    if (listener != null) {
                                        listener.onSubmitError(RecordSubmitter.this,
                                                91101, msg);
                                    }
                                    break;

                            }
                        } else {
                            notifyActs(data.getList());
                        }
                    }
                });
    }

    public void setListener(@Nullable RecordSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the submitter that produced them.
     */
    public interface RecordSubmitListener {
        void onSubmitError(RecordSubmitter sender, int code, String msg);

        void onActsLoaded(RecordSubmitter sender, List<BookStoreActData> acts);
    }
}
