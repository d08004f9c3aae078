/*
 * Shows one reading activity, identified by the id passed in the launch intent, as a single
 * RecyclerView: a detail row, a join or check-in row, a sticky category tab row, then the feed of
 * the selected tab or an empty placeholder. A BookStoreAct manager owns the data, the selected
 * category and per-tab scroll info, and reports back through actionListener. Those callbacks
 * update the shared FeedAdapter items list, the pull layout, the error view and the loading
 * dialog. Tab switches save each tab's scroll spot before swapping items and restore the target's
 * afterwards, while pulling at the bottom fetches further pages of the current tab. Joining and
 * deleting a record post a BookStoreRecordEvent, which this activity also receives on EventBus and
 * answers with a refresh when the id matches its own.
 */
package com.pririfen.seller.bookstore.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.ptr.ptl.PtlHandler;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.BookStoreActData;
import com.pririfen.seller.bookstore.bean.BookStoreActReceive;
import com.pririfen.seller.bookstore.record.BookStoreRecordActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordPresenterFactory;
import com.pririfen.seller.bookstore.record.RecordSubmitter;
import com.pririfen.seller.bookstore.record.RecordView;
import com.pririfen.seller.bookstore.record.RecordViewCallbackAdapter;
import com.pririfen.seller.bookstore.view.BookStoreWeekRecord;
import com.pririfen.seller.dvdbusiness.base.AbstractHeadActivity;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.share.bean.DVDSimpleShareData;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.feed.command.FeedItemHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.adapter.LoadMoreAdapter;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.text.SpannableBuilder;
import com.pririfen.seller.view.ShadowButton;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreActionActivity extends AbstractHeadActivity {

    /**
     * Intent extra key under which openActivity stores the activity id and onCreate reads it back.
     */
    public static String EXTRA_ACTION_ID = "extra_action_id";

    /**
     * Pull layout whose load-more gesture is driven by ptlHandler; each page and refresh callback
     * calls loadComplete on it so it leaves its loading state.
     */
    private PtlFrameLayout ptlLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Bound to the RecyclerView in onCreate; the adapter implements its StickyCallback to name the
     * category row as the sticky one.
     */
    private StaLayout staLayout;
    private FeedAdapter adapter;
    private View errorView;
    private TextView errorText;
    private LoadingDialog loadingDialog;

    private String actionId;
    /**
     * Holds the activity data, the selected category and per-category scroll info; created in
     * onCreate only after actionId has been read.
     */
    private BookStoreAct actionManager;
    /**
     * Created lazily on the first submitRecord call and kept, so its isSubmitting flag can stop a
     * second request from starting.
     */
    private RecordSubmitter recordSubmitter;
    /**
     * Registered on the manager in onCreate and cleared again in both finish and onDestroy.
     */
    private BookStoreAct.Listener actionListener = new BookStoreAct.Listener() {

        // A page is appended only when its category is still the selected one, so a page arriving
        // after the user switched tabs does not land in the other tab's list; the pull layout is
        // completed either way.
        @Override
        public void onListLoaded(BookStoreAct manager, String category, List<FeedItemContent> list) {
            if (TextUtils.equals(manager.getCategory(), category)) {
                if (adapter != null) {
                    adapter.appendItems(list);
                    adapter.updateFooterState(false);
                }
            }
            ptlLayout.loadComplete();
        }

        // The loading dialog stays open here; the event posted below comes back to onActionRecord,
        // which refreshes, and the refresh success and error callbacks are the ones that dismiss
        // the dialog.
        @Override
        public void onJoinSuccess(BookStoreAct manager) {
            // 发送通知.
            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActId(actionId);
            event.setType(106);
            EventBus.getDefault().post(event);
        }

        // Passing true sets the footer to state 2 when the list has items; with an empty list the
        // footer state stays 0.
        @Override
        public void onPageError(BookStoreAct manager, String category, String error) {
            ptlLayout.loadComplete();
            adapter.updateFooterState(true);
        }

        // When the error view is hidden, showErrorMessage shows the text as a toast.
        @Override
        public void onJoinError(BookStoreAct manager, String error) {
            dismissLoading();
            // 显示加载失败的提示.
            showErrorMessage(error);
        }

        // The error view is made visible before showErrorMessage runs, so the message goes into
        // the error view's text instead of a toast; swapping these steps would show a toast and
        // leave stale text in the view.
        @Override
        public void onRefreshError(BookStoreAct manager, String error) {
            dismissLoading();
            // 加载失败的时候, 显示大的错误视图.
            hideContent();
            showErrorView();
            showErrorMessage(error);
            ptlLayout.loadComplete();
        }

        // A successful refresh always returns to the latest tab: the shared items list is cleared
        // and refilled by the manager, then the whole adapter is redrawn, since row 1 may switch
        // between the join and record kinds as well as the feed changing.
        @Override
        public void onRefreshSuccess(BookStoreAct manager) {
            manager.setCategory("latest");
            adapter.items.clear();
            manager.addAllFeeds(adapter.items);
            adapter.notifyDataSetChanged();
            adapter.updateFooterState(false);
            showContent();
            dismissLoading();
            hideErrorView();
            ptlLayout.loadComplete();
        }
    };

    /**
     * Bridges the pull layout to the manager: checkCanDoLoadMore gates the gesture and
     * onLoadMoreBegin starts the page request whose outcome the listener above handles.
     */
    PtlHandler ptlHandler = new PtlHandler() {

        @Override
        public boolean checkCanDoLoadMore(PtlFrameLayout frame, View headView, View contentView) {
            // Load more is allowed only when the list cannot scroll further down, the current
            // category still has pages to fetch and the manager is not refreshing.
            return recyclerView != null &&
                    !recyclerView.canScrollVertically(1) &&
                    (actionManager != null &&
                            !actionManager.isCurrentCategoryLoaded() &&
                            !actionManager.isLoading());
        }

        // Without a manager the load is completed at once so the pull layout does not stay in its
        // loading state.
        @Override
        public void onLoadMoreBegin(PtlFrameLayout frame) {
            if (actionManager != null) {
                actionManager.loadPage();
            } else {
                ptlLayout.loadComplete();
            }
        }
    };

    /**
     * 加入或弹出登录框.
     */
    private void startRecordOrLogin() {
        // Called by the join button. A visitor is sent to the login screen with the login fragment
        // requested; a logged-in user gets the loading dialog while join runs, which the join and
        // refresh callbacks later close.
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            startActivity(intent);
        } else {
            showLoading();
            actionManager.join();
        }
    }

    /**
     * 跳转到某个标签.
     *
     * @param from 跳转的标签.
     * @param to   目标标签.
     */
    private void switchTab(String from, String to) {
        // The steps run in a fixed order: the scroll spot is saved while the manager still reports
        // the old category, otherwise it would be stored under the target tab; then items are
        // swapped, the category row gets only a selection update through the payload path, and the
        // target's saved spot is restored. A missing manager, or from equal to to, changes
        // nothing.
        if (actionManager != null && !TextUtils.equals(from, to)) {
            // 保存位置.
            saveScrollPosition();
            // 切换当前标签.
            actionManager.setCategory(to);
            // 更新列表数据.
            adapter.replaceItems(actionManager.getFeedItems());
            // 更新当前列表状态.
            adapter.updateFooterState(false);
            adapter.showCategoryHeader();
            // 根据标签位置信息判断是否需要滚动.
            scrollToTab(from, to);
            // 当前标签没有数据且不在加载中时需要加载数据.
            if (!actionManager.isLoading() && adapter.isListEmpty()) {
                // Only an empty tab that is not already loading requests a page, so returning to a
                // tab that already holds data does not fetch its first page again.
                actionManager.loadPage();
            }
        }
    }

    /**
     * 取消打卡.
     *
     * @param recordId 打卡纪录ID.
     */
    private void confirmDeleteRecord(final String recordId) {
        // Builds a two-button dialog; only the right button has a listener, which calls
        // deleteRecord with the id captured here.
        ContentDialogParams params = new ContentDialogParams();
        params.setAlignment(2);
        params.setContent("今日已打卡，是否删除已有打卡记录？");
        params.setLeftTextRes(R.string.default_cancel);
        params.setRightTextRes(R.string.default_confirm);
        params.setRightListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View view) {
                deleteRecord(recordId);
            }
        });
        params.create(this).show();
    }

    /**
     * 取消打卡, 删除打卡记录.
     *
     * @param recordId 打卡纪录ID.
     */
    private void deleteRecord(final String recordId) {
        // The RecordView for this id reports through the callback adapter; onEmpty posts a
        // BookStoreRecordEvent carrying this activity's id and the record id, and that event comes
        // back to onActionRecord on this screen.
        RecordView recordView = BookStoreRecordPresenterFactory.create(recordId);
        recordView.setCallback(new RecordViewCallbackAdapter() {
            @Override
            public void onEmpty() {
                // 发送通知.
                BookStoreRecordEvent event = new BookStoreRecordEvent();
                event.setActId(actionId);
                event.setRecordId(recordId);
                event.setType(101);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onCoverChanged(String error) {
                dismissLoading();
                // The message is skipped once the activity is finishing; the dialog is dismissed
                // regardless.
                if (!isFinishing()) {
                    showErrorMessage(error);
                }
            }
        });
        // onEmpty does not close the dialog. It is closed by the refresh started for this
        // actionId in onActionRecord.
        recordView.save();
        showLoading();
    }

    /**
     * 根据两个标签保存的位置, 滚动到目标标签.
     *
     * @param from 相对的标签.
     * @param to   滚动到的标签.
     */
    private void scrollToTab(String from, String to) {
        // Positions are adapter positions and 2 is the category row, so a saved position above 2
        // means that tab was scrolled past the row, and -1 marks a reset tab. If the old tab was
        // past the row, the list jumps to the target's saved spot, or to the category row with
        // zero offset when the target was not past it, keeping the row on top. If only the target
        // was past it, its spot is restored; if neither was, nothing scrolls. Example: from at 7,
        // to at -1 gives scrollToPositionWithOffset(2, 0).
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }
        if (actionManager != null && layoutManager != null) {
            BookStoreAct.CategoryInfo formInfo = actionManager.getCategoryInfo(from);
            BookStoreAct.CategoryInfo toInfo = actionManager.getCategoryInfo(to);
            // 位置 2 为分类项.
            if (formInfo.getPosition() >= 2 || toInfo.getPosition() >= 2) {
                if (formInfo.getPosition() > 2) {
                    int position = toInfo.getPosition();
                    int offset = toInfo.getPageIndex();
                    if (position <= 2) {
                        // 目标标签没有滚过分类项时, 滚动到分类项且不偏移.
                        position = 2;
                        offset = 0;
                    }
                    position = Math.max(0, position);
                    position = Math.min(adapter.getItemCount(), position);
                    layoutManager.scrollToPositionWithOffset(position, offset);
                } else if (toInfo.getPosition() > 2) {
                    int position = toInfo.getPosition();
                    int offset = toInfo.getPageIndex();
                    // 使用 LinearLayoutManager 的精确偏移滚动, 注意 position 边界的处理.
                    position = Math.max(0, position);
                    position = Math.min(adapter.getItemCount(), position);
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            }
        }
    }

    /**
     * 提交打卡.
     */
    private void submitRecord() {
        // The submitter and its listener are built once and reused; a call made while a submit is
        // running only shows the loading dialog again and starts no second request.
        if (recordSubmitter == null) {
            recordSubmitter = new RecordSubmitter();
            recordSubmitter.setListener(new RecordSubmitter.RecordSubmitListener() {
                @Override
                public void onSubmitError(RecordSubmitter sender, int code, String message) {
                    // For code 91101 the dialog stays open and the screen refreshes, leaving the
                    // refresh callbacks to close it; any other code closes the dialog right away.
                    if (code == 91101) {
                        ToastUtils.showShort(message);
                        actionManager.refresh();
                    } else {
                        ToastUtils.showShort(message);
                        dismissLoading();
                    }
                }

                @Override
                public void onActsLoaded(RecordSubmitter sender, List<BookStoreActData> datas) {
                    // Searches the returned list for the entry whose act id equals this screen's
                    // id; a null list is treated like no match.
                    BookStoreActData actData = null;
                    if (datas != null) {
                        // 查找当前活动对应的数据.
                        for (BookStoreActData d : datas) {
                            if (TextUtils.equals(d.getActId(), actionId)) {
                                actData = d;
                                break;
                            }
                        }
                    }
                    // With no match the record screen is not opened; the screen refreshes and the
                    // dialog is left for the refresh callbacks to close.
                    if (actData == null) {
                        actionManager.refresh();
                        ToastUtils.showShort("您已打卡该活动");
                    } else {
                        BookStoreRecordActivity.openRecord(actData);
                        dismissLoading();
                    }
                }
            });
        }
        if (!recordSubmitter.isSubmitting()) {
            recordSubmitter.submitForAct(actionId);
        }
        showLoading();
    }

    /**
     * 保存滚动位置.
     */
    private void saveScrollPosition() {
        // Stores, for the current category, the first visible adapter position and the pixel top
        // of that row minus its top margin, which scrollToTab later passes to
        // scrollToPositionWithOffset.
        if (actionManager != null && layoutManager != null) {
            String category = actionManager.getCategory();
            BookStoreAct.CategoryInfo categoryInfo = actionManager.getCategoryInfo(category);
            int position = layoutManager.findFirstVisibleItemPosition();
            int limit = layoutManager.findLastVisibleItemPosition();
            // When the first visible row is one of the two top rows and the last visible row
            // reaches the final data row, the list is seen from top to end at once, so every tab's
            // saved position is reset to -1; the current tab's entry is then overwritten below.
            // Example: 5 items give getDataCount 8, so first visible 0 with last visible 7
            // triggers the reset.
            if (position < 2 && limit >= adapter.getDataCount() - 1) {
                // 已经完全展开了, 重置所有标签的位置.
                List<BookStoreAct.CategoryInfo> categoryInfos = actionManager.getCategoryInfos();
                for (BookStoreAct.CategoryInfo info : categoryInfos) {
                    info.setPosition(-1);
                }
            }
            categoryInfo.setPosition(position);
            // With no view at that position, for example when findFirstVisibleItemPosition returns
            // -1 on an empty layout, the stored offset is 0.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                int top = view.getTop();
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    int marginTop = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
                    top -= marginTop;
                }
                categoryInfo.setPageIndex(top);
            } else {
                categoryInfo.setPageIndex(0);
            }
        }
    }

    /**
     * 显示加载失败的提示.
     */
    private void showErrorMessage(String error) {
        // Callers that want the text inside the error view must make the view visible first, as
        // onRefreshError does.
        if (errorView.getVisibility() == View.VISIBLE) {
            // 错误视图可见的时候, 显示在错误视图中.
            errorText.setText(error);
        } else {
            // 否则显示 toast.
            ToastUtils.showShort(error);
        }
    }

    /**
     * 显示错误.
     */
    private void showErrorView() {
        ViewUtilsKt.show(errorView);
    }

    /**
     * 隐藏错误.
     */
    private void hideErrorView() {
        ViewUtilsKt.hide(errorView);
    }

    /**
     * 显示加载框.
     */
    private void showLoading() {
        // One dialog is created on first use and reused, so several showLoading calls act on the
        // same dialog and a single dismissLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDelayed();
    }

    /**
     * 隐藏加载框.
     */
    private void dismissLoading() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 显示列表和头分类.
     */
    private void showContent() {
        // The pinned category row in staLayout is shown and hidden together with the list, so it
        // is not left over the error view when the list is hidden.
        ViewUtilsKt.show(recyclerView);
        ViewUtilsKt.show(staLayout);
    }

    /**
     * 隐藏列表和头分类.
     */
    private void hideContent() {
        ViewUtilsKt.hide(recyclerView);
        ViewUtilsKt.hide(staLayout);
    }

    /**
     * Holds the three tab buttons and their indicators; its itemView tag carries the category last
     * drawn as selected, which onClick uses as the from tab and isStickyViewChanged compares with
     * the manager.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout newestTab;
        View newestIndicator;
        RelativeLayout hotTab;
        View hotIndicator;
        RelativeLayout mineTab;
        View mineIndicator;

        /**
         * Fixed set of known categories; bindCategories copies it and strikes out each category
         * the manager has a title for, leaving only the tabs to hide.
         */
        private List<String> allCategories = new ArrayList<>();
        private List<String> hiddenCategories = new ArrayList<>();

        private CategoryViewHolder(View itemView) {
            super(itemView);
            newestTab = itemView.findViewById(R.id.rl_book_store_action_newest);
            newestIndicator = itemView.findViewById(R.id.v_book_store_action_newest);
            hotTab = itemView.findViewById(R.id.rl_book_store_action_hot);
            hotIndicator = itemView.findViewById(R.id.v_book_store_action_hot);
            mineTab = itemView.findViewById(R.id.rl_book_store_action_mine);
            mineIndicator = itemView.findViewById(R.id.v_book_store_action_mine);
            newestTab.setOnClickListener(this);
            hotTab.setOnClickListener(this);
            mineTab.setOnClickListener(this);
            allCategories.add("hot");
            allCategories.add("latest");
            allCategories.add("mine");
            // The row itself also listens for clicks, but its id matches none of the cases in
            // onClick, so such taps change no tab.
            itemView.setOnClickListener(this);
        }

        /**
         * Example: titles for latest and hot show those two tabs and leave only mine in
         * hiddenCategories, so the mine tab is hidden. With no manager or no titles all three tabs
         * are hidden; title categories other than the three known ones are skipped by both
         * switches.
         */
        void bindCategories() {
            updateTabSelection();
            hiddenCategories.clear();
            hiddenCategories.addAll(allCategories);
            List<BookStoreActReceive.Title> titles = actionManager == null ? null : actionManager.getContentTitles();
            if (titles != null) {
                for (BookStoreActReceive.Title title : titles) {
                    hiddenCategories.remove(title.getCategory());
                    switch (title.getCategory()) {
                        case "latest":
                            ViewUtilsKt.show(newestTab);
                            break;
                        case "hot":
                            ViewUtilsKt.show(hotTab);
                            break;
                        case "mine":
                            ViewUtilsKt.show(mineTab);
                            break;
                    }
                }
            }
            for (String hiddenCategory : hiddenCategories) {
                switch (hiddenCategory) {
                    case "latest":
                        ViewUtilsKt.hide(newestTab);
                        break;
                    case "hot":
                        ViewUtilsKt.hide(hotTab);
                        break;
                    case "mine":
                        ViewUtilsKt.hide(mineTab);
                        break;
                }
            }
        }

        /**
         * The default branch covers every category other than hot and mine, including the empty
         * string used when there is no manager, so latest is selected in all those cases; the tag
         * written here is what onClick and isStickyViewChanged read.
         */
        void updateTabSelection() {
            String category = actionManager == null ? "" : actionManager.getCategory();
            switch (category) {
                default:
                    itemView.setTag("latest");
                    ViewUtilsKt.show(newestIndicator);
                    ViewUtilsKt.hide(hotIndicator);
                    ViewUtilsKt.hide(mineIndicator);
                    break;
                case "hot":
                    itemView.setTag("hot");
                    ViewUtilsKt.show(hotIndicator);
                    ViewUtilsKt.hide(mineIndicator);
                    ViewUtilsKt.hide(newestIndicator);
                    break;
                case "mine":
                    itemView.setTag("mine");
                    ViewUtilsKt.show(mineIndicator);
                    ViewUtilsKt.hide(hotIndicator);
                    ViewUtilsKt.hide(newestIndicator);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // from comes from the tag written by the last updateTabSelection; switchTab ignores
            // the click when it equals the target.
            String from = (String) itemView.getTag();
            switch (v.getId()) {
                case R.id.rl_book_store_action_newest:
                    switchTab(from, "latest");
                    break;
                case R.id.rl_book_store_action_hot:
                    switchTab(from, "hot");
                    break;
                case R.id.rl_book_store_action_mine:
                    switchTab(from, "mine");
                    break;
            }
        }
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {

        ILImageView coverImage;
        TextView contentText;

        private DetailViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_book_store_action_img);
            contentText = itemView.findViewById(R.id.iv_book_store_action_content);
        }

        /**
         * With no manager both the description text and the cover image are cleared.
         */
        void bindDetail() {
            if (actionManager == null) {
                contentText.setText(null);
                coverImage.loadBitmap(null);
            } else {
                contentText.setText(actionManager.getActDescription());
                coverImage.loadUrl(actionManager.getImageUrl());
            }
        }
    }

    private class AddRecordViewHolder extends RecyclerView.ViewHolder {

        ShadowButton addButton;
        TextView addStatusText;

        private AddRecordViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btn_book_store_record_add);
            addStatusText = itemView.findViewById(R.id.tv_book_store_action_record_status2);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRecordOrLogin();
                }
            });
        }

        /**
         * The join count string fills the status text, which is hidden when the count is exactly
         * "0". The button is enabled only while the manager reports the activity active;
         * otherwise, or with no manager, it is disabled and shows the closed text.
         */
        void bindAddButton() {
            if (actionManager == null) {
                addStatusText.setText(itemView.getResources().getString(R.string.book_store_action_add_status, "0"));
                addStatusText.setVisibility(View.GONE);
                addButton.setEnabled(false);
                addButton.setText(R.string.book_store_action_status_close);
            } else {
                addStatusText.setText(itemView.getResources().getString(R.string.book_store_action_add_status,
                        actionManager.getJoinCount()));
                if (TextUtils.equals("0", actionManager.getJoinCount())) {
                    addStatusText.setVisibility(View.GONE);
                } else {
                    addStatusText.setVisibility(View.VISIBLE);
                }
                if (actionManager.isActive()) {
                    addButton.setEnabled(true);
                    addButton.setText(R.string.default_add_in);
                } else {
                    addButton.setEnabled(false);
                    addButton.setText(R.string.book_store_action_status_close);
                }
            }
        }
    }

    private class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView timesText;
        ImageView statusIcon;
        TextView statusText;

        BookStoreWeekRecord weekRecord;

        private RecordViewHolder(View itemView) {
            super(itemView);
            timesText = itemView.findViewById(R.id.tv_book_store_action_record_times);
            statusIcon = itemView.findViewById(R.id.iv_book_store_action_record_status);
            statusText = itemView.findViewById(R.id.tv_book_store_action_record_status);
            weekRecord = itemView.findViewById(R.id.wr_book_store_action_record_date);
            // The status area reacts only for an active activity the user has joined. When the
            // manager reports isLoggedIn it asks to delete, passing getUserId as the record id;
            // otherwise it starts a new check-in through submitRecord.
            itemView.findViewById(R.id.ll_book_store_action_record_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionManager == null || !actionManager.isActive() || !actionManager.isJoined()) {
                        return;
                    }
                    if (actionManager.isLoggedIn()) {
                        confirmDeleteRecord(actionManager.getUserId());
                    } else {
                        submitRecord();
                    }
                }
            });
            // A tap elsewhere on the row opens the manager's command content through WebUrlUtil.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String command = actionManager.getCommandContent();
                    WebUrlUtil.openLink(BookStoreActionActivity.this, command);
                }
            });
        }

        /**
         * The device clock is used when there is no manager. The week view receives the current
         * time first, then builds its week, then gets the record days. The times text shows the
         * joined-day count and, when the manager has sign days, the sign-day count too, both in
         * the same highlight colour.
         */
        void bindRecord() {
            long serverTime = actionManager == null ? System.currentTimeMillis() : actionManager.getServerTime();
            weekRecord.setNowTimes(serverTime);
            weekRecord.setupWeek();
            weekRecord.setRecordDays(actionManager == null ? null : actionManager.getDateInfo());
            if (actionManager != null && actionManager.hasSignDays()) {
                SpannableBuilder sb = new SpannableBuilder();
                sb.appendText("已加入");
                sb.appendColoredText(actionManager.getJoinDay(), 0xFFFF4A7D);
                sb.appendText("天，坚持");
                sb.appendColoredText(actionManager.getActSignDay(), 0xFFFF4A7D);
                sb.appendText("天");
                CharSequence cs = sb.build();
                timesText.setText(cs);
            } else {
                SpannableBuilder sb = new SpannableBuilder();
                sb.appendText("已加入");
                sb.appendColoredText(actionManager.getJoinDay(), 0xFFFF4A7D);
                sb.appendText("天");
                CharSequence cs = sb.build();
                timesText.setText(cs);
            }
            // Active shows the icon with a text chosen by isLoggedIn; inactive or no manager hides
            // the icon and shows the closed text in a second colour.
            if (actionManager != null && actionManager.isActive()) {
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setTextColor(0xFFFF4A7D);
                if (actionManager.isLoggedIn()) {
                    statusText.setText(R.string.book_store_action_status_has_record_today);
                } else {
                    statusText.setText(R.string.book_store_action_status_no_record_today);
                }
            } else {
                statusIcon.setVisibility(View.GONE);
                statusText.setTextColor(0xFF999999);
                statusText.setText(R.string.book_store_action_status_close);
            }
        }
    }

    /**
     * Holder for the placeholder row shown at position 3 when the current tab has no items; it
     * binds nothing.
     */
    static class EmptyListViewHolder extends RecyclerView.ViewHolder {
        EmptyListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps either a BaseFeedItem view, with hasFeedItem true, or a blank View used when a
     * template has no feed view; only the first kind is ever bound.
     */
    static class FeedItemViewHolder extends RecyclerView.ViewHolder {

        private final boolean hasFeedItem;

        FeedItemViewHolder(View itemView, boolean hasFeedItem) {
            super(itemView);
            this.hasFeedItem = hasFeedItem;
        }

        /**
         * The cast holds because the adapter calls this only when hasFeedItem is set. Existing
         * RecyclerView params are reused, other params are copied, and missing ones are created as
         * match-parent by wrap-content; then the content's marginTop string is read as dp with
         * default 0. Example: "8" becomes dpToPx(8) pixels of top margin, and null content gives
         * 0.
         */
        void bindFeedItem(FeedItemContent content) {
            ((BaseFeedItem) itemView).bindContent(content);
            RecyclerView.LayoutParams layoutParams;
            if (itemView.getLayoutParams() == null) {
                layoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new RecyclerView.LayoutParams(itemView.getLayoutParams());
            }
            // 确定与上一个条目的间距.
            String marginTop = "";
            if (content != null) {
                marginTop = content.getMarginTop();
            }
            int topMargin = ScreenUtils.dpToPx(StringUtilsKt.parseIntOrDefault(marginTop, 0));
            layoutParams.topMargin = topMargin;
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adapter positions 0 to 2 are fixed header rows and feed items start at 3, so an item's index
     * is its position minus 3, and an empty items list still yields one placeholder row. items is
     * also cleared and refilled directly by onRefreshSuccess, which then calls
     * notifyDataSetChanged.
     */
    private class FeedAdapter extends LoadMoreAdapter implements StaLayout.StickyCallback {

        final List<FeedItemContent> items = new ArrayList<>();
        private final FeedCommandHandler feedExecutor;

        public FeedAdapter(FeedCommandHandler feedExecutor) {
            this.feedExecutor = feedExecutor;
        }

        private boolean isListEmpty() {
            return items.isEmpty();
        }

        @Override
        public int getDataCount() {
            // Example: no items gives 4 rows, three headers plus the placeholder; 5 items give 8.
            return isListEmpty() ? 4 : items.size() + 3;
        }

        @Override
        public int getDataItemViewType(int position) {
            // Values -100 to -105 mark the fixed row kinds; a feed row uses the value
            // FeedItemHelper maps from its template id, taken from the title and, only when there
            // is no title, from the body. A missing or unmapped template falls back to -105, which
            // gets a blank holder.
            switch (position) {
                case 0:
                    return -100; // 详情项.
                case 1:
                    // 已加入显示打卡项, 否则显示加入项.
                    return actionManager == null || !actionManager.isJoined() ? -101 : -102;
                case 2:
                    return -103; // 分类项.
            }
            if (isListEmpty()) {
                // 空列表.
                return -104;
            }
            int index = position - 3;
            if (index >= 0 && index < items.size()) {
                FeedItemContent content = items.get(index);
                String tplId = null;
                if (content.getTitle() != null) {
                    tplId = content.getTitle().getTplId();
                } else if (content.getBody() != null) {
                    tplId = content.getBody().getTplId();
                }
                if (tplId != null) {
                    Integer value = FeedItemHelper.getValueByName(tplId);
                    if (value != null) {
                        return value;
                    }
                }
            }
            return -105;
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int dataItemPosition) {
            // Each view type was paired with one holder class in createDataViewHolder, so every
            // cast here matches; placeholder types bind nothing and feed rows recompute the item
            // index from the position.
            switch (holder.getItemViewType()) {
                case -100: { // 详情项.
                    DetailViewHolder viewHolder = (DetailViewHolder) holder;
                    viewHolder.bindDetail();
                    break;
                }
                case -101: { // 未加入.
                    AddRecordViewHolder viewHolder = (AddRecordViewHolder) holder;
                    viewHolder.bindAddButton();
                    break;
                }
                case -102: { // 已加入.
                    RecordViewHolder viewHolder = (RecordViewHolder) holder;
                    viewHolder.bindRecord();
                    break;
                }
                case -103: { // 分类项.
                    CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                    viewHolder.bindCategories();
                    break;
                }
                case -104: { // 空列表.
                    break;
                }
                case -105: { // 异常/空体.
                    break;
                }
                default: { // feed.
                    FeedItemViewHolder viewHolder = (FeedItemViewHolder) holder;
                    if (viewHolder.hasFeedItem) {
                        int index = dataItemPosition - 3;
                        if (index >= 0 && index < items.size()) {
                            FeedItemContent content = items.get(index);
                            viewHolder.bindFeedItem(content);
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int itemViewType) {
            RecyclerView.ViewHolder holder;
            switch (itemViewType) {
                case -100: {
                    View itemView = inflateView(parent, R.layout.item_book_store_action_detail);
                    holder = new DetailViewHolder(itemView);
                    break;
                }
                case -101: {
                    View itemView = inflateView(parent, R.layout.item_book_store_action_add);
                    holder = new AddRecordViewHolder(itemView);
                    break;
                }
                case -102: {
                    View itemView = inflateView(parent, R.layout.item_book_store_action_record);
                    holder = new RecordViewHolder(itemView);
                    break;
                }
                case -103: {
                    View itemView = inflateView(parent, R.layout.item_book_store_action_category);
                    holder = new CategoryViewHolder(itemView);
                    break;
                }
                case -104: {
                    View itemView = inflateView(parent, R.layout.item_book_store_action_empty_list);
                    holder = new EmptyListViewHolder(itemView);
                    break;
                }
                case -105: {
                    holder = new FeedItemViewHolder(new View(parent.getContext()), false);
                    break;
                }
                default: {
                    BaseFeedItem itemView = FeedItemHelper.createFeedItem(parent.getContext(),
                            FeedItemHelper.getNameByValue(itemViewType));
                    if (itemView != null) {
                        itemView.setFeedExecutor(feedExecutor);
                        holder = new FeedItemViewHolder(itemView, true);
                    } else {
                        holder = new FeedItemViewHolder(new View(parent.getContext()), false);
                    }
                    break;
                }
            }
            return holder;
        }

        /**
         * 追加数据.
         *
         * @param datas 追加的数据.
         */
        void appendItems(List<FeedItemContent> datas) {
            // Appending n items to an empty list reuses the placeholder row: position 3 is changed
            // and n - 1 rows are inserted from 4, so n = 5 changes 3 and inserts 4 to 7. Appending
            // to a list of m items inserts n rows from m + 3; m = 5 and n = 2 insert rows 8 and 9.
            // Null or empty input changes nothing.
            if (!CollectionUtils.isEmpty(datas)) {
                if (items.isEmpty()) {
                    items.addAll(datas);
                    notifyItemChanged(adapter.getDataCount() - datas.size());
                    notifyItemRangeInserted(adapter.getDataCount() - datas.size() + 1, datas.size() - 1);
                } else {
                    items.addAll(datas);
                    notifyItemRangeInserted(adapter.getDataCount() - datas.size(), datas.size());
                }
            }
        }

        void showCategoryHeader() {
            // The payload makes onBindViewHolder below only refresh the tab selection of the
            // category row instead of rebinding it fully.
            notifyItemChanged(2, -103);
        }

        /**
         * 更新列表状态.
         *
         * @param noData 是否没有数据.
         */
        void updateFooterState(boolean noData) {
            // An empty list always gets state 0; otherwise noData gives 2, a loading manager gives
            // 1 and anything else 0. Example: three items, noData false and a loading manager give
            // 1.
            int state = 0;
            if (!isListEmpty()) {
                if (noData) {
                    state = 2;
                } else if (actionManager != null && actionManager.isLoading()) {
                    state = 1;
                }
            }
            adapter.setLoadState(state);
        }

        /**
         * 替换当前列表中的数据.
         */
        void replaceItems(List<FeedItemContent> datas) {
            // Each branch keeps the notified rows in step with getDataCount, treating the
            // placeholder at position 3 as the first item row. Clearing s items turns row 3 into
            // the placeholder and removes s - 1 rows from 4; s = 5 changes 3 and removes 4 to 7.
            if (CollectionUtils.isEmpty(datas)) {
                // 需要移除旧数据.
                int sourceCount = items.size();
                if (sourceCount > 0) {
                    // start is taken before the clear, while getDataCount still counts the old
                    // items, so it equals 3.
                    int start = getDataCount() - sourceCount;
                    int count = sourceCount;
                    items.clear();
                    notifyItemChanged(start);
                    notifyItemRangeRemoved(start + 1, count - 1);
                }
            } else {
                // 需要插入/刷新数据集.
                int sourceCount = items.size();
                int targetCount = datas.size();
                // Into an empty list, t new items turn the placeholder at 3 into an item and
                // insert t - 1 rows from 4; t = 3 changes 3 and inserts 4 and 5.
                if (items.isEmpty()) {
                    // 插入新数据集.
                    int newInsertCount = targetCount - 1;
                    items.addAll(datas);
                    notifyItemChanged(getDataCount() - targetCount);
                    notifyItemRangeInserted(getDataCount() - newInsertCount, newInsertCount);
                } else if (sourceCount > targetCount) {
                    // 刷新新数据集.
                    int newRemoveCount = sourceCount - targetCount;
                    // Shrinking from s to t items removes the trailing s - t rows from t + 3,
                    // computed before the clear, and changes the t rows from 3; s = 6 and t = 2
                    // remove 5 to 8 and change 3 and 4.
                    int start = getDataCount() - newRemoveCount;
                    int count = newRemoveCount;
                    items.clear();
                    items.addAll(datas);
                    notifyItemRangeRemoved(start, count);
                    notifyItemRangeChanged(start - targetCount, targetCount);
                } else {
                    // 刷新全部数据.
                    items.clear();
                    // Growing or keeping size from s to t items changes the s existing rows from 3
                    // and inserts t - s rows after them; s = 2 and t = 5 change 3 and 4 and insert
                    // 5 to 7.
                    items.addAll(datas);
                    notifyItemRangeChanged(getDataCount() - datas.size(), sourceCount);
                    notifyItemRangeInserted(getDataCount() - datas.size() + sourceCount, targetCount - sourceCount);
                }
            }
        }

        /**
         * 分类项的标签与当前分类不一致时返回 true.
         *
         * @param holder       条目视图.
         * @param itemViewType 条目类型.
         * @param position     条目位置.
         */
        @Override
        public boolean isStickyViewChanged(View holder, int itemViewType, int position) {
            // Only the category row can report a change: its tag from updateTabSelection is
            // compared with the manager's category, and with no manager the tag is compared with
            // itself, giving false. A missing or non-string tag also gives false.
            switch (itemViewType) {
                case -103: {
                    // 分类项.
                    Object tag = holder.getTag();
                    if (tag != null && tag instanceof String) {
                        String category = (String) tag;
                        return !TextUtils.equals(category,
                                actionManager == null ? category : actionManager.getCategory());
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }

        /**
         * 判断当前条目是否属于吸顶条目.
         *
         * @param position 条目位置.
         * @return true - 是; false - 不是.
         */
        @Override
        public boolean isStickyItem(int position) {
            // Marks rows of the category type -103 as the ones staLayout treats as sticky.
            return getItemViewType(position) == -103;
        }

        // 更新数据.

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // For the category row, a non-empty payload list, as sent by showCategoryHeader, only
            // moves the selection indicator and rewrites the tag; bindCategories, which also
            // resets tab visibility, runs only on a full bind through the superclass.
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case -103: {
                    // 分类项.
                    if (!CollectionUtils.isEmpty(payloads)) {
                        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                        viewHolder.updateTabSelection();
                    } else {
                        super.onBindViewHolder(holder, position, payloads);
                    }
                    break;
                }
                default:
                    super.onBindViewHolder(holder, position, payloads);
                    break;
            }
        }
    }

    public static void openActivity(String actionId) {
        // Started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP closes any activities above an existing
        // instance of this screen in the task.
        Context context = EssentialManager.getInstance().getAppContext();
        Intent intent = new Intent(context, BookStoreActionActivity.class);
        intent.putExtra(EXTRA_ACTION_ID, actionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Listeners are detached as soon as finish is called, not only in onDestroy, so neither
        // manager keeps calling into this screen while it closes.
        super.finish();
        if (actionManager != null) {
            actionManager.setListener(null);
        }
        if (recordSubmitter != null) {
            recordSubmitter.setListener(null);
        }
    }

    /**
     * Events posted by onJoinSuccess and by deleteRecord come back here; only events for this
     * activity id, while the screen is not finishing, cause a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRecord(BookStoreRecordEvent event) {
        if (event != null && TextUtils.equals(event.getActId(), actionId) && actionManager != null && !isFinishing()) {
            actionManager.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views, then starts a refresh with the loading dialog shown and registers on
        // EventBus last, so the subscriber methods start receiving only after setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store_action_detail);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);

        setHeadTitle(R.string.book_store_action_title);

        // Adds a 40 dp share icon on the right of the head bar; a tap builds share data from the
        // manager's share info and opens the share panel, and does nothing when no share info is
        // loaded.
        ImageView iconImage = new ImageView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconImage.setLayoutParams(iconParams);
        iconImage.setImageResource(R.drawable.ic_book_store_record_title_share);
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookStoreActReceive.Data actionInfo = actionManager.getData();
                // check.
                if (actionInfo != null && actionInfo.getShareInfo() != null) {
                    DVDSimpleShareData shareData = new DVDSimpleShareData.Builder().
                            setTitle(actionInfo.getShareInfo().getTitle()).setText(actionInfo.getShareInfo().getActDesc()).
                            setLink(actionInfo.getShareInfo().getShareUri()).setImageUrl(actionInfo.getShareInfo().getImgUri()).build();
                    SharePanel mSharePanel = new SharePanel(BookStoreActionActivity.this, shareData, false);
                    mSharePanel.onShareResult(new ShareCallback());
                    mSharePanel.startShareActivity();
                }
            }
        });
        headLayout.addView(iconImage);

        ptlLayout = findViewById(R.id.ptl_book_store_action);
        ptlLayout.setPtlHandler(ptlHandler);

        errorView = findViewById(R.id.fl_book_store_action_error);
        errorText = findViewById(R.id.tv_material_status_error_msg);
        // Reload starts a refresh with the loading dialog shown and the error view hidden;
        // onRefreshError shows the view again if it fails.
        findViewById(R.id.tv_material_status_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionManager.refresh();
                showLoading();
                hideErrorView();
            }
        });

        recyclerView = findViewById(R.id.rv_book_store_action_detail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookStoreActionActivity.FeedAdapter(new FeedCommandHandler());
        recyclerView.setAdapter(adapter);

        staLayout = findViewById(R.id.sta_book_store_action);
        staLayout.bindRecyclerView(recyclerView);

        // actionId must be read before the manager is built, since the manager, the submitter and
        // both event filters use it.
        actionId = getIntent().getStringExtra(EXTRA_ACTION_ID);

        actionManager = new BookStoreActImpl(actionId);
        // The listener is attached before the first refresh so its result reaches this screen.
        actionManager.setListener(actionListener);

        // 自动刷新列表.

        actionManager.refresh();
        showLoading();

        // 对通知进行监听.

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus registration made in onCreate and detaches both listeners
        // again, covering a destroy that did not pass through finish.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (actionManager != null) {
            actionManager.setListener(null);
        }
        if (recordSubmitter != null) {
            recordSubmitter.setListener(null);
        }
    }

    // 对用户登录状态进行监听.

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChange(AccountDataChangedEvent changedEvent) {
        // Only a change of the key_visitor_status key triggers a refresh; other account changes
        // are ignored.
        if (changedEvent.hasChangedKey("key_visitor_status")) {
            if (actionManager != null) {
                actionManager.refresh();
            }
        }
    }
}
