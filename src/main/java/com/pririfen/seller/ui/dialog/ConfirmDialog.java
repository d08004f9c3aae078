/*
 * Abstract yes/no dialog that lays out a title, a message and up to two buttons from a
 * ContentDialogParams, then hands button clicks to the subclass's okClickCallBack and
 * cancelClickCallBack. The views are built in onCreate, which runs when the dialog is first shown,
 * so chained setters that change text or color must be called before that first show. The params
 * object is held by reference, so hideCancelButton also changes the caller's instance.
 */
package com.pririfen.seller.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public abstract class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private ContentDialogParams params;
    private String titleOverride;
    /**
     * Zero means keep the layout's own color; only a nonzero value is applied to the button.
     */
    private int cancelTextColor = 0;
    private int okTextColor = 0;

    public ConfirmDialog(Context context, ContentDialogParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_layout);
        initViews();
    }

    private void initViews() {
        TextView cancleBtn = findViewById(R.id.cancle_btn);
        TextView rightBtn = findViewById(R.id.right_btn);
        TextView contentText = findViewById(R.id.content_text);
        TextView titleText = findViewById(R.id.title_text);

        cancleBtn.setVisibility(TextUtils.isEmpty(params.getLeftText()) ? View.GONE : View.VISIBLE);
        rightBtn.setVisibility(TextUtils.isEmpty(params.getRightText()) ? View.GONE : View.VISIBLE);
        contentText.setVisibility(TextUtils.isEmpty(params.getContent()) ? View.GONE : View.VISIBLE);
        // The title stays visible when either the params title or the override is set, and the
        // override wins when the text is set below.
        titleText.setVisibility(TextUtils.isEmpty(params.getTitle()) && TextUtils.isEmpty(titleOverride) ? View.GONE : View.VISIBLE);
        contentText.setText(params.getContent());
        cancleBtn.setText(params.getLeftText());
        rightBtn.setText(params.getRightText());

        titleText.setText(TextUtils.isEmpty(titleOverride) ? params.getTitle() : titleOverride);
        if (cancelTextColor != 0) cancleBtn.setTextColor(cancelTextColor);
        if (okTextColor != 0) rightBtn.setTextColor(okTextColor);

        // Button weight is the label length with a floor of 3, so longer labels get more room:
        // "OK" (2 chars) weighs 3 and "Confirm" (7) weighs 7, a 3:7 split. The isEmpty test comes
        // first, so a null label never reaches length().
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, TextUtils.isEmpty(params.getLeftText()) || params.getLeftText().length() < 3 ? 3 : params.getLeftText().length());
        cancleBtn.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParmas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, TextUtils.isEmpty(params.getRightText()) || params.getRightText().length() < 3 ? 3 : params.getRightText().length());
        rightBtn.setLayoutParams(rightParmas);
        cancleBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two separate switches each match one button, so a click fires exactly one callback.
        // Nothing here dismisses the dialog; the callbacks must do that if needed.
        switch (v.getId()) {
            case R.id.right_btn:
                okClickCallBack();
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.cancle_btn:
                cancelClickCallBack();
                break;
            default:
                break;
        }
    }

    public abstract void okClickCallBack();

    public abstract void cancelClickCallBack();

    public ConfirmDialog setCancelableOnBack(boolean cancelableOnBack) {
        this.setCancelable(cancelableOnBack);
        return this;
    }

    /**
     * An empty left text hides the cancel button; call before the first show.
     */
    public ConfirmDialog hideCancelButton() {
        // Writes into the shared params object, so any other dialog built from the same instance
        // also loses its cancel button.
        params.setLeftText("");
        return this;
    }

    public ConfirmDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ConfirmDialog setDialogTitle(String title) {
        this.titleOverride = title;
        return this;
    }

    public ConfirmDialog setCancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    /**
     * Consuming KEYCODE_BACK in the key listener stops the back key from cancelling, whatever
     * setCancelableOnBack was given; other keys pass through.
     */
    public ConfirmDialog disableBackKey() {
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return this;
    }
}
