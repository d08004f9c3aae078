/*
 * Runs one queued permission request. It claims the request by the id in its intent and asks the
 * system only for the permissions still missing, optionally after a non-cancelable explanation
 * dialog. When the answer arrives, it closes itself and passes the still-denied list to
 * PermissionManager for delivery. A missing or already claimed id closes the screen at once.
 */
package com.pririfen.common.dvdacp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * Invisible screen that asks the system for one PermissionManager request, hands the answer back
 * and closes.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_ID = "permission_request_id";
    private static final int REQUEST_CODE = 1;

    private PermissionManager manager;
    private PermissionManager.Pending pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = PermissionManager.getInstance(this);
        // take removes the entry, so a recreated activity with the same intent finds nothing and
        // finishes. A missing extra reads as 0, which is never issued because ids start at 1.
        pending = manager.take(getIntent().getIntExtra(EXTRA_ID, 0));
        if (pending == null) {
            finish();
            return;
        }
        // Recomputes the missing set here, so a permission granted after request() ran is not
        // asked for again.
        final String[] permissions = manager.getDenied(pending.request.getPermissions()).toArray(new String[0]);
        String tip = pending.request.getTip();
        if (TextUtils.isEmpty(tip)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            return;
        }
        String confirm = pending.request.getConfirmText();
        // The dialog cannot be cancelled, so its only way out is the system prompt. The button
        // shows the request's confirm text, or the platform OK label when that text is empty.
        new AlertDialog.Builder(this)
                .setMessage(tip)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirm) ? getString(android.R.string.ok) : confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_CODE);
                            }
                        })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Read back from the system, so an interrupted request (empty arrays) counts as denied.
        List<String> denied = manager.getDenied(pending.request.getPermissions());
        // The screen is already finishing when the callback runs.
        finish();
        manager.deliver(pending.callback, denied);
    }
}
