/*
 * Dialog showing the invite tip layout in the shared dialog style; its close icon cancels it,
 * which also fires any cancel listener a caller has set.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pririfen.seller.R;

public class InviteTipDialog extends Dialog {
    public InviteTipDialog(Context context) {
        super(context, R.style.DVDDialog);
        setContentView(R.layout.dialog_invite_tip);
        findViewById(R.id.iv_invite_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
