/*
 * Dialog-style activity that says the live lesson is about to start. OK calls
 * ChatRoomJPushEnter.enterChatRoom with the application context and then closes. Cancel only
 * closes.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvp.temp.presenter.chatroom.ChatRoomJPushEnter;

public class ChatRoomEnterDialog extends Activity {

    @NonNull
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            switch (v.getId()){
                case R.id.cancel_ll:
                    finish();
                    break;
                case R.id.ok_tv:
                    // The application context is passed because this activity finishes on the next
                    // line.
                    ChatRoomJPushEnter.enterChatRoom(getApplicationContext());
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatroomenter_layout);

        TextView textview= findViewById(R.id.content_tv);

        textview.setText("您的直播马上就要开始了,\n请尽快进入大厅吧~");

        View cancel_ll= findViewById(R.id.cancel_ll);

        View ok_rly= findViewById(R.id.ok_tv);

        cancel_ll.setOnClickListener(onClickListener);

        ok_rly.setOnClickListener(onClickListener);
    }
}
