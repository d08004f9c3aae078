/*
 * A modal dialog, inflated from the complaints layout, that offers a confirm view and a cancel
 * view. A click on either one closes the dialog and then passes the choice to an optional
 * IAlertDialog callback as true or false. The callback has to be set with setIAlertDialog before
 * the user taps, or the choice is dropped.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IAlertDialog;

public class ComplaintsDiaload extends Dialog implements View.OnClickListener{
    private IAlertDialog iAlertDialog;
    private Context context;
    private TextView sureTextView, cancleTextView;
    private View view;

    public ComplaintsDiaload(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_complaints, null);
        initView();

        setContentView(view);
    }

    private void initView() {
        sureTextView = view.findViewById(R.id.id_complaints_sure_tv);
        cancleTextView = (TextView) view.findViewById(R.id.id_complaints_cancle_tv);
        sureTextView.setOnClickListener(this);
        cancleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        // The dialog is dismissed before the callback runs, so the listener always sees it already
        // closing, whichever view was tapped.
        dismiss();
        switch (view.getId()) {
            case R.id.id_complaints_cancle_tv:
                setSellectOnClic(false);
                break;
            case R.id.id_complaints_sure_tv:
                setSellectOnClic(true);
                break;
            default:
                break;
        }
    }

    public void setIAlertDialog(IAlertDialog iAlertDialog) {
        this.iAlertDialog = iAlertDialog;
    }

    /**
     * Passes true for the confirm view and false for cancel; with no callback set, the click only
     * closes the dialog.
     */
    private void setSellectOnClic(boolean isClick) {
        if (iAlertDialog != null) {
            iAlertDialog.onClikConfirm(isClick);
        }
    }
}
