/*
 * Lets callers start activities, with or without a result request code.
 */
package com.pririfen.seller.interfaces;

import android.content.Intent;

public interface IActivityLauncher {
    void startActivity(Intent mIntent);
    void startActivityForResult(Intent mIntent, int requestCode);
}
