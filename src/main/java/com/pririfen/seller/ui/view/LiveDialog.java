/*
 * Two-button confirmation dialog. Tapping left notifies the IOnChooseState callback and closes;
 * tapping right only closes.
 */
package com.pririfen.seller.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.live.IOnChooseState;

public class LiveDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected IOnChooseState iOnChooseState;
	protected TextView 	textViewLeft ,textViewRight,textViewTitle,textViewContent;
	protected View convertView;

    public IOnChooseState getiOnChooseState() {
        return iOnChooseState;
    }

    public void setiOnChooseState(IOnChooseState iOnChooseState) {
        this.iOnChooseState = iOnChooseState;
    }


    public LiveDialog(@NonNull Context context) {

		// initView must run before setListener and setContentView, because both use the views it
		// creates. Subclasses replace initView to swap the layout and keep this wiring.
		super(context, R.style.MyDialogStyle);
        this.context=context;
		initView();
		setListener();
		this.setContentView(convertView);
	}

	protected void initView() {
        convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.live_info_dialog, null);
        textViewLeft   = convertView.findViewById(R.id.live_info_left);
        textViewRight = (TextView) convertView.findViewById(R.id.live_info_right);
        textViewTitle = (TextView) convertView.findViewById(R.id.live_info_title);
	}

	
	protected void setListener() {
		textViewLeft.setOnClickListener(this);
		textViewRight.setOnClickListener(this);

	}

	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
		case R.id.live_info_left:
            // The callback is called without a check, so setiOnChooseState must be called before
            // the left button can be tapped.
            iOnChooseState.onChoose();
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
