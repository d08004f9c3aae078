/*
 * Receives the request code, result code and Intent of an activity result.
 */
package com.pririfen.seller.interfaces;

import android.content.Intent;

public interface IOnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
