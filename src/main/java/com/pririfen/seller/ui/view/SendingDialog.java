/*
 * Shows a dialog holding one message text, styled with MyDialogStyle and built entirely in the
 * constructor. The message is fixed at construction, and a null message becomes an empty string,
 * so setText never receives null.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pririfen.seller.R;

public class SendingDialog extends Dialog {

    Animation loadingAnimation;
    private View contentView;
    private String message;

    public SendingDialog(Context context, String message) {
        super(context, R.style.MyDialogStyle);
        if (message == null) {
            this.message = "";
        } else {
            this.message = message;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_send, null);
        // The linear interpolator makes the loaded animation advance at a constant rate instead of
        // the default ease in and out.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        setContentView(contentView);
        bindMessage();
    }

    private void bindMessage() {
        // Looks the text view up in the inflated view directly, so it does not depend on
        // setContentView having run.
        TextView textView = contentView.findViewById(R.id.id_content_send_diaload);
        textView.setText(message);
    }
}
