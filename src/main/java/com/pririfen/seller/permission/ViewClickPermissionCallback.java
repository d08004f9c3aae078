/*
 * Holds back a click until a permission is granted, then calls the stored listener with the stored
 * view; a denial drops the click.
 */
package com.pririfen.seller.permission;

import android.view.View;

import com.pririfen.common.dvdacp.PermissionCallback;

import java.util.List;

public class ViewClickPermissionCallback implements PermissionCallback {

    private final View view;
    private final View.OnClickListener listener;

    public ViewClickPermissionCallback(View view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        listener.onClick(view);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {

    }
}
