/*
 * Builds a message dialog from a ContentDialogParams: the layout is inflated and filled once in
 * the constructor, then wrapped in a centered, cancelable ConfigDialog whose two bottom buttons
 * route to listeners. Listeners are looked up in the params at click time, so one set after
 * construction still takes effect. Text and title changes made to the params later are not shown.
 * show() and dismiss() check the current showing state, so repeated calls do nothing.
 */
package com.pririfen.seller.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;

/**
 * 正文内容Dialog
 */

public class ContentDialog {

    /**
     * Shared with the caller and read again by the click listener on every click.
     */
    private final ContentDialogParams params;
    private ConfigDialog dialog;

    /**
     * 左键监听接口
     */
    public interface OnLeftClickListener {
        void onClick(View view);
    }

    /**
     * 右键监听接口
     */
    public interface OnRightClickListener {
        void onClick2(View view);
    }

    /**
     * Builds params from the options without a title, so the title view is hidden. This path skips
     * ContentDialogParams.create, so an alignment of 0 lays the text out to the left rather than
     * centered.
     */
    public ContentDialog(Context context, ContentOptions options) {
        this(context, new ContentDialogParams().setContent(options.getContent()).setAlignment(options.getContentGravity())
                .setLeftText(options.getLeftBtn()).setRightText(options.getRightBtn()));
    }

    public ContentDialog(Context context, ContentDialogParams params) {

        this.params = params;


        final View view = LayoutInflater.from(context).inflate(R.layout.layout_content_dialog, null);

        bindContent(params, view);

        OnViewClickListener clickListener = new OnViewClickListener() {

            @Override
            public boolean onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_content_dialog_bottom_left:
                        // A button with no listener still counts as handled: nothing is called and
                        // the listener returns true.
                        OnLeftClickListener leftListener = ContentDialog.this.params.getLeftListener();
                        if (leftListener != null) {
                            leftListener.onClick(view);
                        }
                        break;
                    case R.id.tv_content_dialog_bottom_right:
                        OnRightClickListener rightListener = ContentDialog.this.params.getRightListener();
                        if (rightListener != null) {
                            rightListener.onClick2(view);
                        }
                        break;
                }
                return true;
            }
        };

        ConfigDialog.Builder db = new ConfigDialog.Builder();
        db.context(context);
        // Only these two view ids are wired to the click listener; other views in the layout get
        // no click handling from here.
        db.setClickListener(clickListener, R.id.tv_content_dialog_bottom_left, R.id.tv_content_dialog_bottom_right);
        db.theme(R.style.ContentDialog);
        db.cancelable(true);
        db.canceledOnTouchOutside(true);
        db.gravity(Gravity.CENTER);

        db.view(view);
        dialog = db.build();

    }

    private void bindContent(final ContentDialogParams params, final View view) {
        TextView title = view.findViewById(R.id.tv_content_dialog_title);
        CharSequence txTitle = params.getTitle();
        if (TextUtils.isEmpty(txTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(params.getTitle());
        }
        TextView content = view.findViewById(R.id.tv_content_dialog_text);
        content.setText(params.getContent());
        // 2 centers the text, 3 right-aligns it, and any other value, including the default 0,
        // aligns it left.
        switch (params.getAlignment()) {
            case 2:
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                content.setGravity(Gravity.RIGHT);
                break;
            default:
                content.setGravity(Gravity.LEFT);
                break;
        }

        // When both labels are empty, the whole button row and its divider line are removed.
        if (TextUtils.isEmpty(params.getLeftText()) && TextUtils.isEmpty(params.getRightText())) {
            view.findViewById(R.id.ll_content_bottom).setVisibility(View.GONE);
            view.findViewById(R.id.v_content_dialog_line).setVisibility(View.GONE);
        } else {
            TextView left = view.findViewById(R.id.tv_content_dialog_bottom_left);
            TextView right = view.findViewById(R.id.tv_content_dialog_bottom_right);
            right.setText(params.getRightText());
            left.setText(params.getLeftText());

            // When exactly one label is empty, that button and the center divider are hidden and
            // the other button stays. The both-empty case never reaches here.
            if (TextUtils.isEmpty(params.getLeftText())) {
                view.findViewById(R.id.v_content_dialog_bottom_center).setVisibility(View.GONE);
                left.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(params.getRightText())) {
                view.findViewById(R.id.v_content_dialog_bottom_center).setVisibility(View.GONE);
                right.setVisibility(View.GONE);
            }

        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Writes into the shared params, where the click listener reads it, so this works whether it
     * is called before or after show.
     */
    public ContentDialog setRightClickListener(OnRightClickListener listener) {
        params.setRightListener(listener);
        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
