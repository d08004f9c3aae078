/*
 * Loads the bookstore messages page by page and owns the list that the adapter displays. start
 * builds the loading dialog, sets up the list and scrolling, then refreshes; further pages load
 * when scrolling nears the end. The loading flag is shared by paging and clearing, so only one of
 * these requests runs at a time. Results reach the screen only through MessageView, and every
 * successful code-0 list response also posts an EnterMessageListEvent.
 */
package com.pririfen.seller.bookstore.message;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.BookStoreMessageResponse;
import com.pririfen.seller.bookstore.bean.BookStoreMessageSend;
import com.pririfen.seller.bookstore.bean.EnterMessageListEvent;
import com.pririfen.seller.bookstore.bean.MessageBean;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialogWrapper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessagePresenter implements MessageController {
    private MessageView view;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Index of the next page to request: 0 before the first success, incremented after each
     * non-empty page and reset by refresh.
     */
    private int pageIndex = 0;
    /**
     * Set false once a page comes back empty, which stops further loadPage calls until refresh
     * resets it.
     */
    private boolean hasMore = true;
    // 无请求进行中时为true，用于避免重复网络请求
    private boolean loading = true;
    // 数据源
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * Created in start, so loadPage relies on start having run before any request.
     */
    private LoadingDialogWrapper loadingView;

    MessagePresenter(MessageView view, RecyclerView recyclerView, Context context) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * A clear is dropped while another request is in flight. On code 0 it empties the local list
     * and reports an empty state; any other code falls through to onFailure, which only shows a
     * toast.
     */
    private void clearAllMessages() {
        if (!loading) {
            return;
        }
        loading = false;
        ApiHttpManager.sendAsync(new ApiRequest("/mg/content/bookstore/message_wipe"), FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                // Both callbacks release the shared flag first, so a failed clear still allows
                // later refreshes.
                loading = true;
                ToastUtils.showShort(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : "清空消息失败");
            }

            @Override
            public void onSuccess(FinalApiResponse response) {
                loading = true;
                if (response.getCode() == 0) {
                    ToastUtils.showShort(response.getData() != null ? response.getData().getMsg() : "清空消息成功");
                    messages.clear();
                    playLayoutAnimation(recyclerView);
                    view.onHttpSuccess(true);
                } else {
                    onFailure(response);
                }
            }
        });
    }

    /**
     * The scroll listener asks for the next page once the last visible row passes two thirds of
     * the list. Example: with 20 rows, 20 - 20/3 = 14, so position 15 or beyond calls
     * loadNextPage; loadPage's guards drop repeats while a request is running or after the last
     * page.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new MessageAdapter(messages, context));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();//总数量
                // The position is -1 when no row is fully visible, such as a single row taller
                // than the screen, so it falls back to the last partly visible row.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition == -1) {
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                }
                if (lastVisibleItemPosition > totalItemCount-totalItemCount/3){
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Sets the layout animation, notifies the adapter of the changed list and schedules the
     * animation, so every list change replays the row entrance animation.
     */
    private void playLayoutAnimation(RecyclerView rv) {
        rv.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(rv.getContext(), R.anim.layout_anim_book_store_index));
        rv.getAdapter().notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    @Override
    public void showClearConfirm() {
        // The dialog is attached to whichever activity is on top when it is called.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        ContentDialogParams params = new ContentDialogParams();
        params.setAlignment(2);
        params.setContent("清空所有消息？");
        params.setLeftTextRes(R.string.default_cancel);
        params.setRightTextRes(R.string.default_confirm);
        final ContentDialog dialog = new ContentDialog(activity, params);
        params.setLeftListener(new ContentDialog.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Only confirming starts the clear request.
        dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View view) {
                clearAllMessages();
            }
        });
        dialog.show();
    }

    @Override
    public void onAccountChanged(AccountDataChangedEvent accountDataChangedEvent) {
        // 仅在游客状态变化时刷新
        if (accountDataChangedEvent.hasChangedKey("key_visitor_status")) {
            refresh();
        }
    }

    @Override
    public boolean isListEmpty() {
        return messages.isEmpty();
    }

    /**
     * Starts again from page 0 and re-enables paging; a refresh asked for while a request is in
     * flight is ignored.
     */
    @Override
    public void refresh() {
        if (!loading) {
            return;
        }
        hasMore = true;
        pageIndex = 0;
        loadPage();
    }

    public void loadNextPage() {
        loadPage();
    }

    /**
     * Returns quietly when paging has ended or a request is running; otherwise it shows the
     * loading dialog and marks the presenter busy until a callback runs.
     */
    public void loadPage() {
        if (!hasMore) {
            return;
        }
        if (!loading) {
            return;
        }
        loadingView.show();
        loading = false;
        BookStoreMessageSend bookStoreMessageSend = new BookStoreMessageSend("/mg/content/bookstore/message_list");
        bookStoreMessageSend.setPageIndex(String.valueOf(pageIndex));
        // Requests 20 items per page.
        bookStoreMessageSend.setPageSize(String.valueOf(20));
        ApiHttpManager.sendAsync(bookStoreMessageSend, BookStoreMessageResponse.class, new ApiHttpManager.ApiCallback<BookStoreMessageResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                loadingView.dismiss();
                loading = true;
                ToastUtils.showShort(response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : ResourceUtils.getString(R.string.id_card_request_fail));
                // Only a first-page failure sends a message to the view, which then shows the
                // error panel; later-page failures pass null so the current list stays visible.
                if (pageIndex == 0) {
                    view.onHttpFailed(response.getCode(), response.getData() != null ? ApiErrorHelper.getErrorMessage(response) : ResourceUtils.getString(R.string.id_card_request_fail));
                } else {
                    view.onHttpFailed(response.getCode(), null);
                }
            }

            @Override
            public void onSuccess(BookStoreMessageResponse response) {
                loadingView.dismiss();
                loading = true;
                if (response.getCode() == 0) {
                    EventBus.getDefault().post(new EnterMessageListEvent());
                    // A missing or empty page ends paging. On page 0 it also clears any old rows
                    // and reports an empty state; on later pages the list is left as it is.
                    if (response.getData() == null || response.getData().getDataList().isEmpty()) {
                        hasMore = false;
                        if (pageIndex == 0) {
                            messages.clear();
                            playLayoutAnimation(recyclerView);
                            view.onHttpSuccess(true);
                        }
                        return;
                    }
                    List<MessageBean> dataList = response.getData().getDataList();
                    // Page 0 replaces the list, for example after a refresh, and later pages
                    // append to it.
                    if (pageIndex == 0) {
                        messages.clear();
                        messages.addAll(dataList);
                    } else {
                        messages.addAll(dataList);
                    }
                    view.onHttpSuccess(false);
                    playLayoutAnimation(recyclerView);
                    // Incremented only after a non-empty page has been stored, so a failed request
                    // retries the same page.
                    pageIndex++;
                } else {
                    onFailure(response);
                }
            }
        });
    }

    @Override
    public void start() {
        // The dialog must exist before refresh calls loadPage, and the list must be set up before
        // results arrive.
        loadingView = new LoadingDialogWrapper(context);
        setupList();
        refresh();
    }
}
