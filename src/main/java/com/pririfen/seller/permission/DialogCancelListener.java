/*
 * Button handler that cancels its dialog, whichever button was pressed.
 */
package com.pririfen.seller.permission;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
