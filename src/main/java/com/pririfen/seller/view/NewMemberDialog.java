package com.pririfen.seller.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The gift pop-up for a new member, telling the listener when it closes, however it closes.
 */
public class NewMemberDialog extends GiftDialog {

    public interface newMemberDialogDismissListener {
        void onMemberDialogDismiss();
    }

    public NewMemberDialog(Context context, String command, String link, String imageUrl,
                           final newMemberDialogDismissListener listener) {
        super(context, command, link, imageUrl);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onMemberDialogDismiss();
                }
            }
        });
    }
}
