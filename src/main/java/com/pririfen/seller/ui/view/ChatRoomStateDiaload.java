/*
 * Shows a two-button confirmation dialog for the chat room. The cancel button only closes it. The
 * sure button closes it, records a usage event through UmUtil, then notifies the IOnChooseState
 * callback given to setIOnChooseState.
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
import com.pririfen.seller.util.UmUtil;

public class ChatRoomStateDiaload extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView mCancleTextView;
    private TextView mSureTextView;
    private IOnChooseState mIOnChooseState;

    public ChatRoomStateDiaload(@NonNull Context context) {
        super(context,R.style.MyDialogStyle);
        this.context=context;
        view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_room_state_dialog,null);
        // initView needs the layout already inflated into view, because it looks both buttons up
        // there and wires them to this dialog's onClick.
        initView();
        setContentView(view);
    }

    private void initView() {
        mCancleTextView= view.findViewById(R.id.id_chat_cancel);
        mCancleTextView.setOnClickListener(this);
        mSureTextView= view.findViewById(R.id.id_chat_sure);
        mSureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.id_chat_cancel:
                dismiss();
                break;
            case R.id.id_chat_sure:
                dismiss();
                // The event is counted before the callback check, so it is recorded even when no
                // callback is set.
                UmUtil.UsedCount(context, R.string.um_leave_room);
                // With no callback set, the sure button just closes the dialog.
                if (mIOnChooseState != null) {
                    mIOnChooseState.onChoose();
                }
                break;
        }
    }

    public void setIOnChooseState(IOnChooseState iOnChooseState){
        this.mIOnChooseState=iOnChooseState;
    }

}
