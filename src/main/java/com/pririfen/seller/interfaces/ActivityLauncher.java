/*
 * Abstracts starting an activity, either plainly or with a result request code.
 */
package com.pririfen.seller.interfaces;

import android.content.Intent;

public interface ActivityLauncher {
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
}
