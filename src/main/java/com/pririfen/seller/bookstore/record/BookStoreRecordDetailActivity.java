/*
 * Shows one record's detail screen: a RecyclerView whose first five rows are filled from presenter
 * getters and whose later rows are comments, with a comment input bar below it and an error view
 * inflated from a stub. onCreate builds the views, gets a presenter from
 * BookStoreRecordPresenterFactory using the record id extra, registers presenterCallback and calls
 * reset(). After that, the callback methods drive the UI, while user actions (send, praise, share,
 * delete, load more, reload) call back into the presenter, usually after showLoading(). Every
 * callback starts with dismissLoading(), and several post a BookStoreRecordEvent on the default
 * EventBus carrying presenter.getAuthor() and presenter.getCreateTime(). CommentAdapter owns the
 * comment list and a footer state, and derives every row position from a fixed offset of five
 * header rows.
 */
package com.pririfen.seller.bookstore.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.ptr.PtrDefaultFooter;
import com.pririfen.ptr.ptl.PtlFrameLayout;
import com.pririfen.ptr.ptl.PtlHandler;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.action.BookStoreActionActivity;
import com.pririfen.seller.bookstore.bean.BookStoreRecordCommentListReceive;
import com.pririfen.seller.dvdbusiness.base.AbstractHeadActivity;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.panel.CourseSharePanel;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.text.LengthInputFilter;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdshare.model.ShareCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookStoreRecordDetailActivity extends AbstractHeadActivity {

    /**
     * Character limit given to the LengthInputFilter that onCreate installs on commentInput.
     */
    public static final int MAX_LENGTH_INPUT = 500;
    private PtlFrameLayout ptlLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommentAdapter commentAdapter;
    private RelativeLayout commentLayout;
    private EditText commentInput;
    private TextView sendButton;
    /**
     * Non-null until showErrorView inflates it the first time; it is then set to null, and later
     * calls reuse errorView and the child views looked up at that point.
     */
    private ViewStub errorStub;
    private View errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView errorReload;
    private TextView errorMessage;
    /**
     * Created in onCreate; its callback is set to null in both finish() and onDestroy().
     */
    private RecordView presenter;
    private LoadingDialog loadingDialog;
    /**
     * The right-aligned head button added by the most recent onSubmitted call, kept so the next
     * call can remove it from its parent before adding a new one.
     */
    private View actionView;
    /**
     * Comment id read from the intent in onCreate; onSubmitted scrolls to the matching comment
     * once and then clears it, whether or not a match was found.
     */
    private String pendingCommentId;
    /**
     * Read from the intent in onCreate; onResume shows the keyboard for commentInput once while it
     * is true and resets it to false.
     */
    private boolean scrollToComment;

    /**
     * Receives every presenter result. Each method first cancels the loading dialog, because most
     * user actions show that dialog before calling into the presenter.
     */
    RecordView.RecordViewCallback presenterCallback = new RecordView.RecordViewCallback() {

        @Override
        public void onError(String message) {
            dismissLoading();
            hideContent();
            showErrorView();
            showMessage(message);
        }


        @Override
        public void onCommentsLoaded(List<BookStoreRecordCommentListReceive.CommentData> comments) {
            dismissLoading();
            if (commentAdapter != null && layoutManager != null) {
                int oldCount = commentAdapter.getItemCount();
                commentAdapter.addComments(comments);
                // If the row just above the new ones (oldCount - 1) was the last visible row, the
                // list scrolls to oldCount so the first appended row comes into view. E.g. with 7
                // items and row 6 last visible, appending 3 comments scrolls to row 7.
                if (commentAdapter.getItemCount() > oldCount
                        && layoutManager.findLastVisibleItemPosition() == oldCount - 1) {
                    layoutManager.scrollToPosition(oldCount);
                }
                // Recomputes the footer after the append; a non-error update shows the loading
                // footer only while presenter.isPublic() is true and comments exist.
                commentAdapter.updateFooter(false);
            }
            if (ptlLayout != null) {
                // Ends the load-more state that the PtlHandler's onLoadMoreBegin started.
                ptlLayout.loadComplete();
            }
        }

        @Override
        public void onSubmitted() {
            dismissLoading();
            hideErrorView();
            showContent();
            List<BookStoreRecordCommentListReceive.CommentData> comments = presenter.getComments();
            // The adapter is created here lazily, so until the first onSubmitted the RecyclerView
            // has no adapter, and the null checks in the other callbacks skip adapter work.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter();
                recyclerView.setAdapter(commentAdapter);
            }
            if (comments != null) {
                commentAdapter.setComments(comments);
            }
            commentAdapter.notifyDataSetChanged();
            commentAdapter.updateFooter(false);
            // Comment index i sits at adapter position 5 + i, after the five fixed header rows;
            // e.g. a match at index 2 scrolls to row 7.
            if (pendingCommentId != null && comments != null && commentAdapter != null && layoutManager != null) {
                int i = 0;
                for (int len = comments.size(); i < len; i++) {
                    if (pendingCommentId.equals(comments.get(i).getId())) {
                        layoutManager.scrollToPosition(5 + i);
                        break;
                    }
                }
            }
            // Cleared even when nothing matched, so the scroll is attempted on the first load
            // only.
            pendingCommentId = null;
            if (headLayout != null) {
                // Builds a 40dp-wide, full-height ImageView aligned to the right of the head. When
                // presenter.hasImages() is true it opens the delete confirmation; otherwise it
                // shares the record.
                ImageView targetView = new ImageView(BookStoreRecordDetailActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                targetView.setLayoutParams(params);
                if (presenter.hasImages()) {
                    targetView.setImageResource(R.drawable.ic_book_store_record_delete);
                    targetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDeleteRecord();
                        }
                    });
                } else {
                    targetView.setImageResource(R.drawable.ic_book_store_record_title_share);
                    targetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareRecord();
                        }
                    });
                }
                headLayout.addView(targetView);
                // Removes the button from an earlier onSubmitted so that repeated loads leave one
                // action view in the head.
                if (BookStoreRecordDetailActivity.this.actionView != null) {
                    ViewUtilsKt.removeFromParent(BookStoreRecordDetailActivity.this.actionView);
                }
                BookStoreRecordDetailActivity.this.actionView = targetView;
            }
            // With presenter.isLoading() false, commenting is turned off: the hint switches to the
            // closed-comment string and both input and send are disabled. The same flag gates
            // praise and share, and it decides whether PraiseViewHolder shows closeLayout.
            if (!presenter.isLoading()) {
                commentInput.setHint(R.string.book_store_record_close_comment_tip);
                commentInput.setEnabled(false);
                sendButton.setEnabled(false);
            }
        }

        @Override
        public void onTitleChanged(String message) {
            dismissLoading();
            showMessage(message);
        }

        @Override
        public void onAuthorChanged(String message) {
            dismissLoading();
            if (commentAdapter != null) {
                commentAdapter.removeComment(message);
            }

            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActionId(presenter.getAuthor());
            event.setRecordId(presenter.getCreateTime());
            event.setCommentId(message);
            event.setEventType(105);
            event.setCount(presenter.getNote());
            EventBus.getDefault().post(event);
        }

        @Override
        public void onBookNameChanged(String message) {
            dismissLoading();
            hideContent();
            showErrorView();
            showErrorMessage(message);
        }

        @Override
        public void onTagChanged(String message) {
            dismissLoading();
            showMessage(message);
        }

        @Override
        public void onCoverChanged(String message) {
            dismissLoading();
            showMessage(message);
        }

        @Override
        public void onNoteChanged(String message) {
            dismissLoading();
            showMessage(message);
            if (ptlLayout != null) {
                ptlLayout.loadComplete();
            }
            if (commentAdapter != null) {
                commentAdapter.updateFooter(true);
            }
        }

        @Override
        public void onDateChanged(String message) {
            dismissLoading();
            showMessage(message);
            sendButton.setEnabled(true);
        }

        @Override
        public void onCommentAdded(BookStoreRecordCommentListReceive.CommentData data) {
            dismissLoading();
            sendButton.setEnabled(true);
            commentInput.setText("");
            if (commentAdapter != null && layoutManager != null) {
                commentAdapter.prependComment(data);
                if (!commentAdapter.comments.isEmpty()) {
                    layoutManager.scrollToPosition(5);
                }
            }

            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActionId(presenter.getAuthor());
            event.setRecordId(presenter.getCreateTime());
            event.setCommentId(data.getId());
            event.setEventType(104);
            event.setCount(presenter.getNote());
            EventBus.getDefault().post(event);
        }

        @Override
        public void onRefreshed() {
            dismissLoading();
            if (commentAdapter != null) {
                commentAdapter.refreshPraise();
            }

            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActionId(presenter.getAuthor());
            event.setRecordId(presenter.getCreateTime());
            event.setEventType(102);
            event.setCount(presenter.getDate());
            EventBus.getDefault().post(event);
        }

        @Override
        public void onEmpty() {
            dismissLoading();
            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActionId(presenter.getAuthor());
            event.setRecordId(presenter.getCreateTime());
            event.setEventType(101);
            EventBus.getDefault().post(event);

            if (!isFinishing()) {
                ToastUtils.showShort("删除打卡成功");
                finish();
            }
        }
    };

    private void hideErrorView() {
        ViewUtilsKt.hide(errorView);
    }

    private void dismissLoading() {
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
    }

    /**
     * Hides both the list container and the comment bar; showContent reverses this.
     */
    private void hideContent() {
        ViewUtilsKt.hide(ptlLayout);
        ViewUtilsKt.hide(commentLayout);
    }


    /**
     * Error layout used by onBookNameChanged. Unlike showMessage, it writes the message even when
     * it is empty.
     */
    private void showErrorMessage(String message) {
        ViewUtilsKt.hide(errorTitle);
        ViewUtilsKt.hide(errorReload);
        if (errorMessage != null) {
            ViewGroup.LayoutParams layoutParams = errorMessage.getLayoutParams();
            // Only MarginLayoutParams carry a top margin; params of any other type are set back
            // unchanged.
            if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ScreenUtils.dpToPx(20.0F);
            }
            errorMessage.setLayoutParams(layoutParams);
            errorMessage.setTextColor(0xff666666);
            errorMessage.setText(message);
        }
        if(errorImage != null) {
            ViewGroup.LayoutParams layoutParams = errorImage.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(106.0F);
            layoutParams.height = ScreenUtils.dpToPx(73.0F);
            errorImage.setLayoutParams(layoutParams);
            errorImage.setImageResource(R.drawable.ic_book_store_action_empty);
        }
    }

    /**
     * Null or empty messages are dropped. While the error view is visible the message replaces its
     * text; otherwise it is shown as a short toast.
     */
    private void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (ViewUtilsKt.isVisible(errorView)) {
            if (errorMessage != null) {
                errorMessage.setText(message);
            }
        } else {
            ToastUtils.showShort(message);
        }
    }

    /**
     * On the first call, inflates the stub, looks up the error views and wires reload to
     * presenter.reset(). The stub is then nulled, so later calls only show errorView again and
     * clear its message text.
     */
    private void showErrorView() {
        if (errorStub == null) {
            ViewUtilsKt.show(errorView);
            if (errorMessage != null) {
                errorMessage.setText("");
            }
        } else {
            errorStub.inflate();
            errorView = findViewById(R.id.ll_material_status_error);
            errorImage = findViewById(R.id.iv_material_status_error);
            errorTitle = findViewById(R.id.tv_material_status_error_title);
            errorMessage = findViewById(R.id.tv_material_status_error_msg);
            errorReload = findViewById(R.id.tv_material_status_error_reload);
            errorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.reset();
                }
            });
            errorStub = null;
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards; dismissLoading cancels it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void showContent() {
        ViewUtilsKt.show(ptlLayout);
        ViewUtilsKt.show(commentLayout);
    }

    /**
     * Logged-out users are sent to DVDLoginActivity with the login fragment extra, and nothing is
     * sent. Whitespace-only input gets a toast. Otherwise the untrimmed text goes to
     * presenter.setContent, and send stays disabled until onCommentAdded or onDateChanged turns it
     * back on.
     */
    private void sendComment() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            startActivity(intent);
            return;
        }
        String content = commentInput.getText().toString();
        if (content.trim().isEmpty()) {
            ToastUtils.showShort("评论不能为空");
        } else {
            showLoading();
            presenter.setContent(content);
            sendButton.setEnabled(false);
        }
    }

    /**
     * Confirmation dialog for deleting the record. The right button's listener shows loading and
     * calls presenter.save(), and the result arrives through the callback.
     */
    private void confirmDeleteRecord() {
        ContentDialogParams dialogParams = new ContentDialogParams();
        dialogParams.setContent("确定删除您的打卡内容吗？");
        dialogParams.setAlignment(2);
        dialogParams.setLeftTextRes(R.string.default_cancel);
        dialogParams.setRightTextRes(R.string.default_confirm);
        dialogParams.setRightListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View v) {
                showLoading();
                presenter.save();
            }
        });
        dialogParams.create(this)
                .show();
    }

    /**
     * Same dialog shape, but confirming passes this comment's id to presenter.setDate. It is
     * reached from CommentViewHolder only for comments whose user id matches the logged-in user.
     */
    private void confirmDeleteComment(final BookStoreRecordCommentListReceive.CommentData comment) {
        ContentDialogParams dialogParams = new ContentDialogParams();
        dialogParams.setContent("确定删除您的评论吗？");
        dialogParams.setAlignment(2);
        dialogParams.setLeftTextRes(R.string.default_cancel);
        dialogParams.setRightTextRes(R.string.default_confirm);
        dialogParams.setRightListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View v) {
                showLoading();
                presenter.setDate(comment.getId());
            }
        });
        dialogParams.create(this)
                .show();
    }

    /**
     * Requires login, then presenter.isLoading() true. If canSubmit() is false it shows loading
     * and calls presenter.refresh(), which onRefreshed answers. If canSubmit() is true it only
     * shows a toast and rebinds the praise row. With isLoading() false a closed-praise toast is
     * shown instead.
     */
    private void togglePraise() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            startActivity(intent);
            return;
        }
        if (presenter != null && presenter.isLoading()) {
            if (!presenter.canSubmit()) {
                showLoading();
                presenter.refresh();
            } else {
                ToastUtils.showShort("已经点过攒了哟");
                if(commentAdapter != null) {
                    commentAdapter.refreshPraise();
                }
            }
        } else {
            ToastUtils.showShortResource(R.string.book_store_record_close_praise_tip);
        }
    }

    /**
     * Acts only while presenter.isLoading() is true. It opens the share panel for
     * presenter.getCreateTime() with from-page 4, calls presenter.setViewMode(1), rebinds the
     * praise row, and posts an event of type 103 with presenter.getTitle() as the count.
     */
    private void shareRecord() {
        if (presenter != null && presenter.isLoading()) {
            CourseShareBean bean = new CourseShareBean(presenter.getCreateTime());
            bean.setFromPage((byte) 4);
            CourseSharePanel panel = new CourseSharePanel(this, bean, new ShareCallback(), null);
            panel.showPanel();

            presenter.setViewMode(1);
            commentAdapter.refreshPraise();

            BookStoreRecordEvent event = new BookStoreRecordEvent();
            event.setActionId(presenter.getAuthor());
            event.setRecordId(presenter.getCreateTime());
            event.setEventType(103);
            event.setCount(presenter.getTitle());
            EventBus.getDefault().post(event);
        } else {
            ToastUtils.showShortResource(R.string.book_store_record_close_share_tip);
        }
    }


    @Override
    public void finish() {
        super.finish();
        if (presenter != null) {
            presenter.setCallback(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read under EXTRA_INPUT_COMMENT, once as a String for the comment to
        // scroll to and once as a boolean for showing the keyboard. Android's getters return null
        // or false when the key is missing or holds the other type.
        pendingCommentId = getIntent().getStringExtra(EXTRA_INPUT_COMMENT);
        scrollToComment = getIntent().getBooleanExtra(EXTRA_INPUT_COMMENT, false);
        setContentView(R.layout.activity_book_store_record_detail);
        setHeadTitle(R.string.default_detail);

        ptlLayout = findViewById(R.id.ptl_book_store_record_detail);
        // Load-more is offered only when the list cannot scroll further down and
        // presenter.isPublic() is false. Starting a load calls presenter.submit(), and the answer
        // comes back through onCommentsLoaded or onNoteChanged.
        ptlLayout.setPtlHandler(new PtlHandler() {
            @Override
            public void onLoadMoreBegin(PtlFrameLayout frame) {
                presenter.submit();
            }

            @Override
            public boolean checkCanDoLoadMore(PtlFrameLayout frame,
                                           View content, View header) {
                return recyclerView != null
                        && !recyclerView.canScrollVertically(1)
                        && presenter != null
                        && !presenter.isPublic();
            }
        });

        recyclerView = findViewById(R.id.rv_book_store_record_detail);
        KeyboardUtils.installViewTouchHandler(recyclerView, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentLayout = findViewById(R.id.rl_book_store_record_detail_comment);
        commentInput = findViewById(R.id.et_book_store_record_detail);
        commentInput.setFilters(new InputFilter[]{new LengthInputFilter(MAX_LENGTH_INPUT)});
        sendButton = findViewById(R.id.tv_book_store_record_detail_comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        errorStub = findViewById(R.id.vs_book_store_record_detail_error);
        // The record id comes from EXTRA_RECORD_ID. reset() starts the load, and the dialog shown
        // next stays up until the first callback dismisses it.
        presenter = BookStoreRecordPresenterFactory.create(getIntent()
                .getStringExtra(EXTRA_RECORD_ID));
        presenter.setCallback(presenterCallback);
        presenter.reset();
        showLoading();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.setCallback(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the keyboard is shown, so later resumes do not open it again.
        if (scrollToComment) {
            scrollToComment = false;
            KeyboardUtils.showKeyboard(commentInput);
        }
    }

    /**
     * EXTRA_INPUT_COMMENT and EXTRA_SCROLL_TO_COMMENT_ID hold the same key string, so the keyboard
     * launch and the scroll-to-comment launch write one shared extra.
     */
    public static final String EXTRA_RECORD_ID = "extra_record_id";
    public static final String EXTRA_INPUT_COMMENT = "extra_scroll_to_comment_id";
    public static final String EXTRA_SCROLL_TO_COMMENT_ID = "extra_scroll_to_comment_id";

    /**
     * Each launch helper builds a Bundle for EssentialManager.launchActivity and sets
     * EXTRA_RECORD_ID, which onCreate hands to the presenter factory.
     */
    public static void openActivity(String recordId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RECORD_ID, recordId);
        EssentialManager.launchActivity(BookStoreRecordDetailActivity.class, bundle);
    }

    /**
     * Stores a boolean under the shared key, so in onCreate getStringExtra yields null and
     * getBooleanExtra yields true.
     */
    public static void openActivityAndComment(String recordId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RECORD_ID, recordId);
        bundle.putBoolean(EXTRA_INPUT_COMMENT, true);
        EssentialManager.launchActivity(BookStoreRecordDetailActivity.class, bundle);
    }

    /**
     * Stores a String under the shared key, so onCreate uses it as pendingCommentId while
     * getBooleanExtra falls back to false.
     */
    public static void openActivityAndScrollToComment(String recordId, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RECORD_ID, recordId);
        bundle.putString(EXTRA_SCROLL_TO_COMMENT_ID, commentId);
        EssentialManager.launchActivity(BookStoreRecordDetailActivity.class, bundle);
    }

    /**
     * Base for every row. Header rows fetch their values from the presenter inside bindData when
     * they are bound; comment and footer rows are bound by CommentAdapter directly.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData();
    }

    /**
     * Row 0. Its views take presenter getters as they stand: head image from getBookName(), title
     * from getTag(), stay text from getRecordId(), activity title from getCover() wrapped in #,
     * and time from getStoreName().
     */
    private class TopViewHolder extends BaseViewHolder {
        ILImageView headView;
        TextView titleView;
        TextView timeView;
        TextView stayView;
        TextView actTitleView;

        TopViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_book_store_record_head);
            titleView = itemView.findViewById(R.id.tv_book_store_record_title);
            actTitleView = itemView.findViewById(R.id.tv_book_store_record_act_title);
            stayView = itemView.findViewById(R.id.tv_book_store_record_stay);
            timeView = (TextView) itemView.findViewById(R.id.tv_book_store_record_time);

            actTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the activity title opens BookStoreActionActivity with
                    // presenter.getAuthor(), but only when that value is non-empty.
                    if(presenter != null
                            && !TextUtils.isEmpty(presenter.getAuthor())) {
                        BookStoreActionActivity.openActivity(presenter.getAuthor());
                    }
                }
            });
        }

        @Override
        public void bindData() {
            headView.loadUrl(presenter.getBookName());
            titleView.setText(presenter.getTag());
            stayView.setText(presenter.getRecordId());
            actTitleView.setText("#" + presenter.getCover() + "#");
            timeView.setText(presenter.getStoreName());
        }
    }

    /**
     * Row 1, showing presenter.getContent().
     */
    private class ContentViewHolder extends BaseViewHolder {

        TextView contentView;

        ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_book_store_record_content);
        }

        @Override
        public void bindData() {
            contentView.setText(presenter.getContent());
        }
    }

    /**
     * Row 2. A GridView whose adapter takes the display image list and the scan paths from the
     * presenter on every bind.
     */
    private class ImagesViewHolder extends BaseViewHolder {
        GridView imageGrid;
        ImageAdapter imageAdapter;

        @Override
        public void bindData() {
            int oldCount = imageAdapter.getCount();
            imageAdapter.images = presenter.getImageList();
            imageAdapter.scanUrls = presenter.getImagePaths();
            imageAdapter.notifyDataSetChanged();
            // A changed image count makes row 2 bind again on the next frame through
            // refreshImages. The call is posted because RecyclerView rejects adapter notifications
            // during layout. The second bind sees an unchanged count, so it does not post again.
            if (oldCount != imageAdapter.getCount()) {
                itemView.post(refreshRunnable);
            }
        }

        private Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                commentAdapter.refreshImages();
            }
        };

        private class ImageAdapter extends BaseAdapter {
            List<String> images;
            List<String> scanUrls;

            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public Object getItem(int position) {
                if (position > images.size()) {
                    return "";
                }
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Recycled cells keep the listener set when they were inflated. The position tag is
             * reset on every call, so a click reads the cell's current index.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_book_store_record_detail_img, parent, false);
                    convertView.setOnClickListener(itemClickListener);
                }
                convertView.setTag(position);
                ((ILImageView) convertView).loadUrl(images.get(position));
                return convertView;
            }

            private View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens BookStoreImageScanActivity at the tapped index into scanUrls, so
                    // images and scanUrls are expected to line up index by index.
                    int position = (int) v.getTag();
                    BookStoreImageScanActivity.openActivity(v.getContext(), scanUrls, position);
                }
            };
        }

        ImagesViewHolder(View itemView) {
            super(itemView);
            imageGrid = itemView.findViewById(R.id.cgv_book_store_record_img);
            imageAdapter = new ImageAdapter();
            imageGrid.setAdapter(imageAdapter);
        }

    }

    /**
     * Row 3. The praise button is selected when presenter.canSubmit() is true, and closeLayout is
     * shown only while presenter.isLoading() is false.
     */
    private class PraiseViewHolder extends BaseViewHolder {
        View praiseLayout;
        TextView praiseCountView;
        View shareLayout;
        TextView shareCountView;
        LinearLayout closeLayout;

        PraiseViewHolder(View itemView) {
            super(itemView);
            praiseLayout = itemView.findViewById(R.id.rl_book_store_record_praise);
            praiseCountView = itemView.findViewById(R.id.tv_book_store_record_praise_num);
            shareLayout = itemView.findViewById(R.id.rl_book_store_record_share);
            shareCountView = itemView.findViewById(R.id.tv_book_store_record_share_num);
            closeLayout = itemView.findViewById(R.id.ll_book_store_record_close);
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise();
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRecord();
                }
            });
        }

        @Override
        public void bindData() {
            // The praise count comes from presenter.getDate() and the share count from
            // presenter.getTitle(); refreshPraise rebinds this row after either can change.
            praiseCountView.setText(presenter.getDate());
            shareCountView.setText(presenter.getTitle());
            praiseLayout.setSelected(presenter.canSubmit());
            if (presenter.isLoading()) {
                ViewUtilsKt.hide(closeLayout);
            } else {
                ViewUtilsKt.show(closeLayout);
            }
        }
    }

    /**
     * Placeholder that fills row 5 when there are no comments; it binds nothing.
     */
    private class EmptyCommentViewHolder extends BaseViewHolder {
        EmptyCommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData() {
        }
    }

    /**
     * Comment row from position 5 onward. The adapter binds it through bindComment, not bindData.
     */
    private class CommentViewHolder extends BaseViewHolder {

        ILImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView mineTag;
        BookStoreRecordCommentListReceive.CommentData comment;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ILImageView) itemView
                    .findViewById(R.id.iv_book_store_record_comment_head);
            nameView = itemView.findViewById(R.id.tv_book_store_record_comment_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_book_store_record_comment_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_book_store_record_comment_time);
            mineTag = itemView.findViewById(R.id.tv_book_store_record_comment_mine_tip);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers deletion only when the comment's user id equals the logged-in user's
                    // id.
                    if (comment != null && TextUtils.equals(comment.getUserId(),
                            AccountManager.getInstance().getUserInfo().getUserId())) {
                        confirmDeleteComment(comment);
                    }
                }
            });
        }

        @Override
        public void bindData() {
        }

        /**
         * Null data returns early and leaves the previous contents and comment in place. The mine
         * tag is shown only for the current user's own comments.
         */
        public void bindComment(BookStoreRecordCommentListReceive.CommentData data) {
            if (data == null) {
                return;
            }
            avatarView.loadUrl(data.getAvatar());
            nameView.setText(data.getNickname());
            contentView.setText(data.getContent());
            timeView.setText(data.getCreateTime());
            this.comment = data;
            if (TextUtils.equals(data.getUserId(), AccountManager.getInstance().getUserInfo().getUserId())) {
                ViewUtilsKt.show(mineTag);
            } else {
                ViewUtilsKt.hide(mineTag);
            }
        }
    }

    /**
     * Row 4, showing presenter.getNote() inside full-width parentheses. Adding or removing a
     * comment triggers a rebind of this row.
     */
    private class CommentCountViewHolder extends BaseViewHolder {

        TextView countView;

        CommentCountViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView
                    .findViewById(R.id.tv_book_store_record_comment_num);
        }

        @Override
        public void bindData() {
            String num = "（" + presenter.getNote() + "）";
            countView.setText(num);
        }
    }

    /**
     * Row layout: 0 top, 1 content, 2 images, 3 praise, 4 comment count, then either one empty
     * placeholder at 5 or one row per comment from 5, then an optional footer. E.g. 3 comments
     * give rows 0-7, and with the footer on there are 9 items with the footer at 8.
     */
    private class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private final List<BookStoreRecordCommentListReceive.CommentData> comments = new ArrayList<>();
        // 0: footer hidden, 1: loading more, 2: load error
        int footerState = 0;

        @Override
        public int getItemCount() {
            // The footer row is counted only when footerState is non-zero, and it always sits at
            // position computeItemCount().
            if (footerState == 0) {
                return computeItemCount();
            } else {
                return computeItemCount() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // rows 0-4 are fixed header rows, comments start at row 5
            switch (position) {
                case 0:
                    return -100;
                case 1:
                    return -101;
                case 2:
                    return -102;
                case 3:
                    return -103;
                case 4:
                    return -105;
                default:
                    // Tested before the empty check so that the footer position gets -107. With no
                    // comments computeItemCount() is 6, so row 5 is the placeholder and row 6
                    // would be the footer.
                    if (position == computeItemCount()) {
                        return -107;
                    }
                    if (comments.isEmpty()) {
                        return -104;
                    }
                    return -106;
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case -100:
                    return new TopViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_top));
                case -101:
                    return new ContentViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_content));
                case -102:
                    return new ImagesViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_images));
                case -103:
                    return new PraiseViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_praise));
                case -105:
                    return new CommentCountViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_comment_title));
                case -106:
                    return new CommentViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_comment));
                case -104:
                    return new EmptyCommentViewHolder(inflateItem(parent,
                            R.layout.item_book_store_record_detail_comment_empty));
                case -107:
                    // The footer is a full-width, wrap-height PtrDefaultFooter.
                    FrameLayout frameLayout = new PtrDefaultFooter(parent.getContext());
                    frameLayout.setLayoutParams(
                            new RecyclerView.LayoutParams(
                                    RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.WRAP_CONTENT));
                    // Wrapped in a CommentViewHolder. onBindViewHolder sends type -107 to the
                    // footer branch, so bindComment is never called for it, and its null comment
                    // makes taps do nothing.
                    return new CommentViewHolder(frameLayout);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Comment rows map to comments[position - 5]. An out-of-range index binds null, which
            // leaves the row unchanged.
            if (holder.getItemViewType() == -106) {
                int commentIndex = position - 5;
                if (commentIndex >= 0 && commentIndex < comments.size()) {
                    ((CommentViewHolder) holder).bindComment(comments.get(commentIndex));
                } else {
                    ((CommentViewHolder) holder).bindComment(null);
                }
            } else if (holder.getItemViewType() == -107) {
                PtrDefaultFooter footer = (PtrDefaultFooter) (holder.itemView);
                // footerState 2 shows footer status 3, state 1 shows status 2, and any other value
                // hides the view.
                switch (footerState) {
                    case 2:
                        footer.setVisibility(View.VISIBLE);
                        footer.setStatus((byte) 3);
                        break;
                    case 1:
                        footer.setVisibility(View.VISIBLE);
                        footer.setStatus((byte) 2);
                        break;
                    default:
                        footer.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.bindData();
            }
        }

        private View inflateItem(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        /**
         * Item count without the footer: five header rows plus either the comments or one
         * placeholder, so it never drops below 6.
         */
        private int computeItemCount() {
            if (comments.isEmpty()) {
                return 6;
            } else {
                return 5 + comments.size();
            }
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * appear only after another call. A null argument clears the list.
         */
        void setComments(List<BookStoreRecordCommentListReceive.CommentData> comments) {
            this.comments.clear();
            if (comments != null) {
                this.comments.addAll(comments);
            }
            notifyDataSetChanged();
        }

        /**
         * Row 4 is rebound for the new count. From empty, row 5 turns from placeholder into the
         * comment, so it is reported as a change; otherwise the comment is inserted at 5 and the
         * rest shift down. updateFooter then adjusts the footer for the now non-empty list.
         */
        void prependComment(BookStoreRecordCommentListReceive.CommentData data) {
            if (comments.isEmpty()) {
                notifyItemChanged(4);
                comments.add(0, data);
                notifyItemChanged(5);
                updateFooter(false);
            } else {
                notifyItemChanged(4);
                comments.add(0, data);
                notifyItemInserted(5);
                updateFooter(false);
            }
        }

        void addComments(List<BookStoreRecordCommentListReceive.CommentData> comments) {
            // Null or empty pages change nothing, which also keeps comments.size() - 1 below from
            // going negative.
            if (comments == null || comments.isEmpty()) {
                return;
            }
            // From empty, the first new comment replaces the placeholder at row 5 and the rest are
            // inserted from row 6. Otherwise the start index is the new total minus the page size:
            // from 3 existing, 2 new give 10 - 2 = 8.
            if (this.comments.isEmpty()) {
                this.comments.addAll(comments);
                notifyItemChanged(5);
                notifyItemRangeInserted(6, comments.size() - 1);
            } else {
                this.comments.addAll(comments);
                notifyItemRangeInserted(computeItemCount() - comments.size(), comments.size());
            }
        }

        /**
         * Removes the first comment with a matching id and breaks right away, so the stale len is
         * never used for further iterations. Removing the only comment turns row 5 back into the
         * placeholder, so it is reported as a change, and the footer is recomputed to hidden. Row
         * 4 is rebound in both cases.
         */
        void removeComment(String commentId) {
            int i = 0;
            for (int len = comments.size(); i < len; i++) {
                if (TextUtils.equals(comments.get(i).getId(), commentId)) {
                    comments.remove(i);
                    if (len == 1) {
                        notifyItemChanged(5);
                    } else {
                        notifyItemRemoved(5 + i);
                    }
                    notifyItemChanged(4);
                    if (len == 1) {
                        updateFooter(false);
                    }
                    break;
                }
            }
        }

        /**
         * Rebinds row 3 so PraiseViewHolder reads the presenter values again.
         */
        void refreshPraise() {
            notifyItemChanged(3);
        }

        /**
         * Rebinds row 2, the image grid.
         */
        void refreshImages() {
            notifyItemChanged(2);
        }

        /**
         * Target state: hidden with no comments, error when isError, loading while
         * presenter.isPublic() is true, otherwise hidden. footerState is set before each
         * notification, so getItemCount already reflects the change. The footer's position is
         * computeItemCount() in all three branches; e.g. 4 comments going from hidden to loading
         * insert row 9.
         */
        void updateFooter(boolean isError) {
            int newFooterState;
            if (comments.isEmpty()) {
                newFooterState = 0;
            } else if (isError) {
                newFooterState = 2;
            } else if (presenter != null && presenter.isPublic()) {
                newFooterState = 1;
            } else {
                newFooterState = 0;
            }
            if (newFooterState == footerState) {
                return;
            }
            if (newFooterState == 0) {
                footerState = newFooterState;
                notifyItemRemoved(computeItemCount());
            } else if (footerState == 0) {
                footerState = newFooterState;
                notifyItemInserted(computeItemCount());
            } else {
                footerState = newFooterState;
                notifyItemChanged(computeItemCount());
            }
        }
    }

}
