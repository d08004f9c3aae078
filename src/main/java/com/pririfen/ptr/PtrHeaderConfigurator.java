/*
 * Creates a DefaultHeader up front and applies a fixed set of pull-to-refresh settings to a given
 * PtrFrameLayout, installing that header as both the header view and a UI handler. The refresh
 * handler may be set before or after configure: configure applies the stored one, and later calls
 * forward straight to the remembered layout.
 */
package com.pririfen.ptr;

import android.content.Context;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrHeaderConfigurator {

    private DefaultHeader header;

    private PtrHandler ptrHandler;

    private PtrFrameLayout frameLayout;

    public PtrHeaderConfigurator(Context context) {
        header = new DefaultHeader(context);
    }

    public void configure(PtrFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        frameLayout.setPtrHandler(ptrHandler);
        frameLayout.setDurationToClose(100);
        frameLayout.setDurationToCloseHeader(300);
        frameLayout.setKeepHeaderWhenRefresh(true);
        frameLayout.setPullToRefresh(false);
        frameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        frameLayout.setResistance(2f);
        frameLayout.setEnabledNextPtrAtOnce(true);
        frameLayout.setHeaderView(header);
        frameLayout.addPtrUIHandler(header);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        // Before configure runs there is no layout yet, so the handler is only stored and applied
        // by configure.
        if (frameLayout != null) {
            frameLayout.setPtrHandler(ptrHandler);
        }
    }
}
