/*
 * Draws a pull-to-refresh header for the cube PtrFrameLayout from two layers: a WebView that swaps
 * between two local HTML pages, and an ImageView whose AnimationDrawable frames follow the pull.
 * The frame calls onUIPositionChange on every move. The library status is reduced to pulling or
 * loading, the pull percent picks a frame, and going past half the pull starts the confetti page
 * and, while loading, the running animation. onUIRefreshComplete stops the animation and onUIReset
 * restores both layers, with boolean flags keeping each start and end from repeating.
 */
package com.pririfen.ptr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

public class DefaultHeader extends FrameLayout implements PtrUIHandler {
    private WebView webView;
    private ImageView refreshIcon;
    private AnimationDrawable loadingAnimation;
    /**
     * Last frame picked while pulling, so the same frame is not selected again on each move; -1
     * means none.
     */
    private int selectedLevel = -1;
    private boolean backgroundAnimating;
    private View headerBackground;
    private boolean loading;

    public DefaultHeader(Context context) {
        this(context, null);
    }

    public DefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultHeader(Context context, AttributeSet attrs, int pos) {
        super(context, attrs, pos);
        initViews(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout, this, true);
        headerBackground = findViewById(R.id.v_ptr_header_bg);
        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(0xfff5f5f5);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // headerBackground is shown when the confetti page is requested and hidden only
                // once that page has finished loading; loading the backdrop page leaves it as it
                // is.
                if (TextUtils.equals(url, "file:///android_asset/confettiProject/index.html")) {
                    headerBackground.setVisibility(GONE);
                }
            }
        });
        webView.loadUrl("file:///android_asset/confettiProject/loading_bg.html");
        webView.getSettings().setJavaScriptEnabled(true);
        refreshIcon = findViewById(R.id.iv_refresh);
        loadingAnimation = (AnimationDrawable) refreshIcon.getBackground();
        // Frame 29 is the resting frame; pulling steps through frames 29 to 39 and loading runs
        // the whole animation.
        loadingAnimation.selectDrawable(29);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void onBackgroundAnimatorEnd() {
        if (backgroundAnimating) {
            Log.i("MyHeader", "onBackgroundAnimatorEnd: ");
            backgroundAnimating = false;
            webView.loadUrl("file:///android_asset/confettiProject/loading_bg.html");
        }
    }

    private void onBackgroundAnimatorStart() {
        if (!backgroundAnimating) {
            Log.i("MyHeader", "onBackgroundAnimatorStart: ");
            backgroundAnimating = true;
            headerBackground.setVisibility(VISIBLE);
            webView.loadUrl("file:///android_asset/confettiProject/index.html");
        }
    }

    private void onLoadingEnd() {
        if (loading) {
            Log.i("MyHeader", "onLoadingEnd: ");
            loading = false;
            loadingAnimation.stop();
            loadingAnimation.selectDrawable(29);
        }
    }

    private void onLoadingStart() {
        if (!loading) {
            Log.i("MyHeader", "onLoadingStart: ");
            // Clearing the remembered frame makes the next pull select its frame again after the
            // animation has moved it.
            selectedLevel = -1;
            loading = true;
            loadingAnimation.start();
        }
    }

    // status: 1 = pulling, 2 = loading, 0 = other
    private void onPositionChange(byte status,float per) {
        Log.i("MyHeader", "onUIPositionChange: per="+per);
        // Truncates toward zero: per 0.5 gives 29, per 0.75 gives (int)2.5 = 2 and so 31, per 1.5
        // gives 39; longer pulls go past 39 and leave the frame unchanged.
        int imageLevel = ((int) ((per - 0.5f) * 10) + 29);
        // Frames change only while pulling and not loading, so a running animation is not
        // interrupted.
        if (status == 1 && imageLevel >= 29 && imageLevel <= 39 && !loading) {
            Log.i("MyHeader", "onUIPositionChange: mCurSelectedDrawable " + selectedLevel);
            Log.i("MyHeader", "onUIPositionChange: imageLevel " + imageLevel);
            if (imageLevel != selectedLevel) {
                Log.i("MyHeader", "onUIPositionChange: selectDrawable ");
                selectedLevel = imageLevel;
                loadingAnimation.selectDrawable(imageLevel);
            }
        }
        // Background and animation start only beyond half the pull; the animation also needs the
        // loading status.
        if (per > 0.5f) {
            onBackgroundAnimatorStart();
            if (status == 2) {
                onLoadingStart();
            }
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        onLoadingEnd();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Library status 2 becomes pulling and 3 becomes loading; anything else passes 0, which
        // only drives the half-pull check.
        byte uiStatus = 0;
        switch (status) {
            case 2:
                uiStatus = 1;
                break;
            case 3:
                uiStatus = 2;
                break;
        }
        onPositionChange(uiStatus,ptrIndicator.getCurrentPercent());
        // Status 4 with the content back at position 0 notifies listeners; looping over an array
        // copy lets a listener change the list without a ConcurrentModificationException.
        if (status==4&&ptrIndicator.getCurrentPosY()==0) {
            if (this.listeners!=null&&this.listeners.size()>0) {
                HeaderListener[] headerListeners = this.listeners.toArray(new HeaderListener[listeners.size()]);
                for (HeaderListener l : headerListeners) {
                    l.onReset(this);
                }
            }

        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset reloads the backdrop page and returns to frame 29, so the next pull starts from
        // the initial look.
        onBackgroundAnimatorEnd();
        onLoadingEnd();
    }

    private List<HeaderListener> listeners;

    /**
     * Called when the header has returned to position 0 in status 4.
     */
    public interface HeaderListener{
        void onReset(DefaultHeader header);
    }
}
