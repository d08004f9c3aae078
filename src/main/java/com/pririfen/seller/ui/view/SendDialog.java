/*
 * Modal dialog with the MyDialogStyle theme that shows a message from the dialog_send layout; the
 * whole view is built in the constructor, so the text is in place before the dialog is first
 * shown.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pririfen.seller.R;

/**
 * 发送中的提示弹框
 */
public class SendDialog extends Dialog {

    private View view;

    @Nullable
    private String textMessege;

    public SendDialog(@NonNull Context context, @Nullable String textMessage) {
        super(context, R.style.MyDialogStyle);
        // A null message becomes "", so setText in initView always receives a string.
        if (textMessage == null) {
            textMessage = "";
        }
        this.textMessege = textMessage;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_send, null);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        setContentView(view);
        initView();
    }

    Animation operatingAnim;

    /**
     * 初始化页面元素
     */
    private void initView() {
        // Runs after setContentView in the constructor, so view is already inflated here.
        TextView textView = view.findViewById(R.id.id_content_send_diaload);
        textView.setText(textMessege);


    }


}
