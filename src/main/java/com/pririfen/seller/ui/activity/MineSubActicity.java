/*
 * Shows a web page sub-screen on top of H5BranchActivity. It changes only the home button, the
 * choice of header and footer, and HTTP failure handling; the other overrides pass straight to the
 * parent.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.interfaces.IJSBridgeCallBack;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.H5UrlUtil;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;

public class MineSubActicity extends H5BranchActivity{

    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView,String urlString){
      return  super.shouldOverrideUrlLoading(webView,urlString);
    }
    @Override
    public void onClick(View view){
        // The home icon broadcasts the jump-to-index action and then the close-branches action,
        // and then finishes; every other view goes to the parent's handler.
        if(view == titleBar.ic_titlebar_home){
            String homeAction = DVDIntent.Main.ACTION_JUMP_INDEXT.getAction();
            String action = DVDIntent.Main.ACTION_CLOSE_ACTIVITY_BRANCHS.getAction();
            sendBroadcast(new Intent(homeAction));
            sendBroadcast(new Intent(action));
            finish();
        }
        else{
            super.onClick(view);
        }
    }





    @Override
    public void getExtraValues() {
        super.getExtraValues();
    }

    @NonNull
    @Override
    protected WebViewHelper createWebViewHelper(WebView webView, final IJSBridgeCallBack jsInterface,
                                                IActivityLauncher iActivityLauncher) {
        return new WebViewHelper(webView, this, jsInterface,  iActivityLauncher) {
            @Override
            protected boolean isOverrideUrlLoding(Method method) {
                return super.isOverrideUrlLoding(method);
            }
        };
    }
    @Override
    protected void showViews(String url) {
        // A URL in which H5UrlUtil.find matches "t-", one or more digits, any single char and
        // "html" (for example t-25.html) gets the header and footer setup with a back button. Any
        // other URL goes to the parent's URL-based setup.
        if (H5UrlUtil.find("t-\\d{1,}+.html", url))
            super.showViews(HeadAndFootShowBean.showBeanWithBack());
        else if(!H5UrlUtil.find("t-\\d{1,}+.html", url)){
            super.showViews(url);
        }
    }
    @Override
    protected void showViews(@Nullable HeadAndFootShowBean showBean) {
        // A null bean is ignored, which leaves the header and footer unchanged.
        if(showBean != null)
            super.showViews(showBean);
    }




    @Override
    protected int onHttpFailure(String taskUrl, String errorMsg, int code) {
        return 4;
    }

}
