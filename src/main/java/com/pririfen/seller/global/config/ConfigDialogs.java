/*
 * Creates the AlertDialog from the given builder. When PermissionDialogConfig has a current
 * config, it overwrites the title with that config's title, and it replaces the negative button
 * and the message only where the config's cancel text or message is non-empty.
 */
package com.pririfen.seller.global.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pririfen.seller.permission.DialogCancelListener;
import com.pririfen.seller.permission.PermissionDialogConfig;

class ConfigDialogs {
    static AlertDialog createDialog(AlertDialog.Builder builder){
        AlertDialog dialog = builder.create();
        PermissionDialogConfig pCfg = PermissionDialogConfig.getCurrent();
        if(pCfg != null){
            dialog.setTitle(pCfg.getTitle());
            String cText = pCfg.getCancelText();
            if(!TextUtils.isEmpty(cText)) {
                // The replacement button uses DialogCancelListener, so any negative listener set
                // on the builder is dropped.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cText, new DialogCancelListener());
            }
            String msg = pCfg.getMessage();
            if(!TextUtils.isEmpty(msg)){
                dialog.setMessage(msg);
            }
        }
        return dialog;
    }
}
