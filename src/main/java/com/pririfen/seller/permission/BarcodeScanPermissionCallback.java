/*
 * Permission callback that resumes the given barcode scanner view once access is granted; a denial
 * leaves the view untouched.
 */
package com.pririfen.seller.permission;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class BarcodeScanPermissionCallback implements PermissionCallback {

    private final DecoratedBarcodeView barcodeView;

    public BarcodeScanPermissionCallback(DecoratedBarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public void onGranted() {
        barcodeView.resume();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {

    }
}
