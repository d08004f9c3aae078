/*
 * Shows a small popup with a single text button just above a chosen TextView. When tapped, it
 * copies that view's current text to the clipboard through StatusBarUtil and dismisses itself.
 * showAbove replaces the target given to the constructor, so the copy takes the text of the last
 * view the popup was shown over.
 */
package com.lanvovio.templibrary.Window.b.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.util.StatusBarUtil;

/**
 * A small "复制" popup shown over a long-pressed text; tapping it copies that text to the clipboard.
 */
public class CopyTextPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private TextView target;

    public CopyTextPopup(Context context, TextView target) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.target = target;
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setGravity(Gravity.CENTER);
        copy.setPadding(30, 15, 30, 15);
        copy.setOnClickListener(this);
        setContentView(copy);
        // Together with focus, this lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the popup above target. */
    public void showAbove(TextView target) {
        this.target = target;
        // A dropdown normally sits below its anchor, and an offset of twice the anchor's height
        // lifts it. For example, a 40 px row places the popup's top 40 px above the row's top.
        showAsDropDown(target, 0, -2 * target.getHeight());
    }

    @Override
    public void onClick(View v) {
        // Reads the target's text when the button is tapped, not when the popup was shown.
        StatusBarUtil.copyToClipboard(context, target.getText());
        dismiss();
    }
}
