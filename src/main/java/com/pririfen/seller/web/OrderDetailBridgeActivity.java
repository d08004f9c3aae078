/*
 * Web screen that closes on type 8 H5 methods, consumes links starting with the confirm-order
 * scheme without acting on them, and passes everything else to the parent.
 */
package com.pririfen.seller.web;

import com.pririfen.seller.web.util.H5Method;

public class OrderDetailBridgeActivity extends H5BrowserActivity {

    @Override
    public boolean dispatchH5Method(H5Method method) {
        if (method.type == 8) {
            finish();
            return true;
        }
        String configUrl = method.getCurUrl();
        if (configUrl != null && configUrl.startsWith("dvd://confirm.order.com?order_id=")) {
            return true;
        }
        return super.dispatchH5Method(method);
    }

}
