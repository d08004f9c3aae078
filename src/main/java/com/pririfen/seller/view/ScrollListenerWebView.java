/*
 * WebView from the imported SDK that reports each scroll change to exactly one of three
 * ScrollListener callbacks. Bottom is tested first: content height times scale within 1 px of
 * height plus scrollY. For example, content 800 at scale 1 in an 800-tall view at scrollY 0
 * reports bottom, not top. Otherwise scrollY 0 reports top, and anything else reports a general
 * change. A listener must be set before scrolling, since it is called without a null check.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollListenerWebView extends WebView {
    public ScrollListener scrollListener;

    public ScrollListenerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(Math.abs((getContentHeight() * getScale())-(getHeight()+getScrollY()))<1){
            scrollListener.onScrollBottom(l,t,oldl,oldt);
        }else if(getScrollY() == 0){
            scrollListener.onScrollTop(l,t,oldl,oldt);
        }else{
            scrollListener.onScrollChanged(l,t,oldl,oldt);
        }

    }

    public void setOnScrollChangeListener(ScrollListener listener){
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
