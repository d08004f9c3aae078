/*
 * Carries messages from page JavaScript to a PairCallback: receiver, exposed to the WebView
 * through @JavascriptInterface, wraps the text and code in a Message, and the handler, bound to
 * the Looper of the thread that built the bridge, calls the callback on that thread rather than
 * the JavaScript thread.
 */
package com.pririfen.seller.support;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pririfen.seller.interfaces.PairCallback;

public class JsBridge {
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            callback.onResult((String) msg.obj, msg.what);
        }
    };

    private PairCallback callback;

    public JsBridge(PairCallback callback) {
        super();
        this.callback = callback;
    }

    @JavascriptInterface
    public void receiver(final String msg, final int msgWhat) {
        Message msgObj = Message.obtain();
        msgObj.what = msgWhat;
        msgObj.obj = msg;
        handler.sendMessage(msgObj);
    }
}
