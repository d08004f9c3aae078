/*
 * Shows a two-button dialog from a fixed layout, styled with MyDialogStyle. The constructor runs
 * initView, bindListeners and then setContentView, in that order, so a subclass can swap the
 * layout by overriding initView. The left button reports to the ChoiceListener and closes the
 * dialog; the right one only closes it.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.listener.ChoiceListener;

public class LiveInfoDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    protected View contentView;

    protected TextView leftButton;

    protected TextView rightButton;

    protected ChoiceListener chooseListener;

    public LiveInfoDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        // initView runs from this constructor, so an override runs before any subclass field
        // initializers; it must set contentView and both buttons, which the next two steps
        // dereference.
        initView();
        bindListeners();
        setContentView(contentView);
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.live_info_dialog, null);
        leftButton = contentView.findViewById(R.id.live_info_left);
        rightButton = contentView.findViewById(R.id.live_info_right);
        TextView titleText = contentView.findViewById(R.id.live_info_title);
    }

    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setChooseListener(ChoiceListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_info_left:
                // chooseListener is not null-checked, so setChooseListener must be called before
                // the left button can be tapped.
                chooseListener.onChoose();
                dismiss();
                break;
            case R.id.live_info_right:
                dismiss();
                break;
            default:
                break;
        }
    }

}
