/*
 * Wraps a styled alert dialog with up to two message lines and sure/cancel buttons. The
 * constructor inflates the layout and fills the view fields, so texts, sizes and colors can be set
 * any time after construction. A click on either button closes the dialog, then reports true for
 * sure or false for cancel to the IAlertDialog set by setIAlertDialog, or nothing if none is set.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IAlertDialog;

/**
 * Alert提示框
 */
public class CustomAlertDiaload extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView contentFirstTextView;
    private TextView contentSeccondTextView;
    private TextView sureTextView;
    private TextView cancleTextView;
    private IAlertDialog iAlertDialog;

    public CustomAlertDiaload(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        this.context=context;
        view= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_alert,null);
        initView();
        setContentView(view);
    }

    /**
     * Each line is shown only when its text is non-null and non-empty. Otherwise it is set to GONE
     * so it takes no space, which also hides text left from an earlier call.
     */
    public void setAlertMessage(@Nullable String firstContent, @Nullable String secondContent){
        if (firstContent!=null&&!firstContent.equals("")){
            contentFirstTextView.setVisibility(View.VISIBLE);
            contentFirstTextView.setText(firstContent);
        }else{
            contentFirstTextView.setVisibility(View.GONE);
        }
        if (secondContent!=null&&!secondContent.equals("")){
            contentSeccondTextView.setVisibility(View.VISIBLE);
            contentSeccondTextView.setText(secondContent);
        }else{
            contentSeccondTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第一个文案的字体大小
     * @param textSize
     */
    public void setAlertFirstTextSize(float textSize){
        // textSize goes to TextView.setTextSize, which reads it as scaled pixels (sp).
        if (contentFirstTextView!=null){
            contentFirstTextView.setTextSize(textSize);
        }
    }

    /**
     * 设置第二个文案的字体大小
     * @param textSize
     */
    public void setAlertSecondTextSize(float textSize){
        if (contentSeccondTextView!=null){
            contentSeccondTextView.setTextSize(textSize);
        }
    }

    /**
     * textColor must be a form Color.parseColor accepts, such as "#RRGGBB". For a bad value it
     * throws; the exception is swallowed and the current color stays, while the text is still
     * applied. Null for either argument leaves that property unchanged.
     */
    public void setSureText(@Nullable String textColor,@Nullable String text){
        if (textColor!=null){
            try {
                int color = Color.parseColor(textColor);
                sureTextView.setTextColor(color);
            } catch (Exception e) {

            }
        }
        if (text!=null){
            sureTextView.setText(text);
        }
    }

    /**
     * Same rules as setSureText, applied to the cancel button.
     */
    public void setCancleText(@Nullable String textColor,@Nullable String text){
        if (textColor!=null){
            try {
                int color = Color.parseColor(textColor);
                cancleTextView.setTextColor(color);
            } catch (Exception e) {

            }
        }
        if (text!=null){
            cancleTextView.setText(text);
        }
    }

    private void initView() {
        contentFirstTextView= view.findViewById(R.id.id_alert_content_first);
        contentSeccondTextView= view.findViewById(R.id.id_alert_content_second);
        sureTextView= view.findViewById(R.id.id_alert_sure_tv);
        cancleTextView= view.findViewById(R.id.id_alert_cancle_tv);
        sureTextView.setOnClickListener(this);
        cancleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        // Dismissal comes first, so the dialog is already closed when the IAlertDialog callback
        // runs.
        dismiss();
        switch (view.getId()){
            case R.id.id_alert_cancle_tv:
                setSellectOnClic(false);
                break;
            case R.id.id_alert_sure_tv:
                setSellectOnClic(true);
                break;
        }
    }

    public void setIAlertDialog(IAlertDialog iAlertDialog) {
        this.iAlertDialog = iAlertDialog;
    }

    /**
     * Sends the button choice on only when a listener is set; without one, clicks just close the
     * dialog.
     */
    private void setSellectOnClic(boolean isClickSure){
        if (iAlertDialog!=null){
            iAlertDialog.onClikConfirm(isClickSure);
        }
    }
}
