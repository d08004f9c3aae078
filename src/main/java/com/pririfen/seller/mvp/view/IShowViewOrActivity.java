/*
 * A loading-capable view that can also start an activity, optionally awaiting a result by request
 * code.
 */
package com.pririfen.seller.mvp.view;

import android.content.Intent;

public interface IShowViewOrActivity extends IShowLoadingView {
    public void startActivityForResult(Intent intent, int requestCode);
    public void startActivity(Intent intent);
}
