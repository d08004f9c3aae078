/*
 * Abstract dialog with an optional title, a text field and up to two buttons. The right button
 * passes the field's current text to onConfirm, and the left one calls cancelClickCallBack. Layout
 * and button sizing follow ConfirmDialog, but no message text is shown and there is no title
 * override. The views exist only after onCreate, which runs on the first show.
 */
package com.pririfen.seller.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

public abstract class PromptDialog extends BaseDialog implements View.OnClickListener {
    private ContentDialogParams params;
    /**
     * Set in initViews; it stays null until the dialog has been created, and onClick then falls
     * back to an empty string.
     */
    private EditText input;

    public PromptDialog(Context context, ContentDialogParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog_layout);
        initViews();
    }

    private void initViews() {
        TextView cancleBtn = findViewById(R.id.cancle_btn);
        TextView rightBtn = findViewById(R.id.right_btn);
        input = findViewById(R.id.et_prompt_content);
        TextView titleText = findViewById(R.id.title_text);

        cancleBtn.setVisibility(TextUtils.isEmpty(params.getLeftText()) ? View.GONE : View.VISIBLE);
        rightBtn.setVisibility(TextUtils.isEmpty(params.getRightText()) ? View.GONE : View.VISIBLE);
        titleText.setVisibility(TextUtils.isEmpty(params.getTitle()) ? View.GONE : View.VISIBLE);

        cancleBtn.setText(params.getLeftText());
        rightBtn.setText(params.getRightText());
        titleText.setText(params.getTitle());

        // Uses the same weighting as ConfirmDialog, label length with a floor of 3: "Cancel" (6)
        // against "OK" (floored to 3) gives a 6:3 split.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, TextUtils.isEmpty(params.getLeftText()) || params.getLeftText().length() < 3 ? 3 : params.getLeftText().length());
        cancleBtn.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParmas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, TextUtils.isEmpty(params.getRightText()) || params.getRightText().length() < 3 ? 3 : params.getRightText().length());
        rightBtn.setLayoutParams(rightParmas);
        cancleBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // The text is passed as typed, untrimmed and possibly empty; the dialog stays open
                // unless the subclass dismisses it.
                onConfirm(input != null ? input.getText().toString() : "");
                break;
            case R.id.cancle_btn:
                cancelClickCallBack();
                break;
            default:
                break;
        }
    }

    public abstract void onConfirm(String inputString);

    public abstract void cancelClickCallBack();


}
