/*
 * Shows a two-button prompt for the chat connection. Confirm asks the shared
 * ChatRoomConnectManager to reconnect to Rong IM and then closes. Cancel just closes.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.manager.ChatRoomConnectManager;

public class ConnectDialogActivity extends BaseActivity implements View.OnClickListener {

    private ChatRoomConnectManager mChatRoomConnectManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_dialog);
        intView();
    }

    private void intView() {
        mChatRoomConnectManager = ChatRoomConnectManager.getInstance();
        ((TextView) findViewById(R.id.id_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_sure)).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_cancel:
                finish();
                break;
            case R.id.id_sure:
                // The reconnect is only requested here; the screen closes right away without
                // waiting for any result.
                mChatRoomConnectManager.reConnectRongIM();
                finish();
                break;
            default:
                break;
        }
    }
}
