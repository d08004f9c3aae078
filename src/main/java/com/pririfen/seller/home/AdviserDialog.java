/*
 * Shows a modal dialog offering to open a fixed adviser-choice web page in BrowserActivity. Both
 * static factories build it with the same full URL and differ only in which controls are visible:
 * a lone button, or a cancel/confirm pair. Tapping the lone button or confirm cancels the dialog
 * and then starts BrowserActivity with the URL under the "cururl" extra. Cancel only closes it.
 */
package com.pririfen.seller.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

/**
 * 顾问选择对话框
 */
public class AdviserDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private TextView adviserButton;
    private LinearLayout buttonsLayout;
    private TextView cancelButton;
    private TextView confirmButton;

    private final String url;

    /**
     * The constructor is private, so callers must go through the factories. It inflates the layout
     * and wires all three clickable views to onClick whichever of them end up visible.
     */
    private AdviserDialog(Context context, String url) {
        super(context, R.style.DVDDialog);
        this.url = url;
        this.context = context;
        setContentView(R.layout.activity_adviser);
        adviserButton = findViewById(R.id.tv_adviser_button);
        buttonsLayout = findViewById(R.id.ll_adviser_buttons);
        cancelButton = findViewById(R.id.tv_adviser_cancel);
        confirmButton = findViewById(R.id.tv_adviser_confirm);
        adviserButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public static Dialog showButtons(Context context) {
        AdviserDialog dialog = new AdviserDialog(context, WebUrlUtil.buildFullUrl("/choose_mama_adviser.html"));
        // This layout is the two-button form, so the lone button is hidden. showSingleButton sets
        // the opposite visibility.
        dialog.adviserButton.setVisibility(View.GONE);
        dialog.buttonsLayout.setVisibility(View.VISIBLE);
        dialog.show();
        return dialog;
    }

    public static Dialog showSingleButton(Context context) {
        AdviserDialog dialog = new AdviserDialog(context, WebUrlUtil.buildFullUrl("/choose_mama_adviser.html"));
        dialog.adviserButton.setVisibility(View.VISIBLE);
        dialog.buttonsLayout.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    private void openUrl() {
        // The stored context is the one passed to the factory. It launches the browser page, so
        // the dialog is not needed for the navigation itself.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("cururl", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adviser_button:
                // The dialog is closed first, so it is gone from the screen before the browser
                // page is launched.
                cancel();
                openUrl();
                break;
            case R.id.tv_adviser_cancel:
                cancel();
                break;
            case R.id.tv_adviser_confirm:
                cancel();
                openUrl();
                break;
        }
    }
}
