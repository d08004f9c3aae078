/*
 * Web screen that loads the user detail page from the stored shop URL under a custom title bar.
 * The title follows the page title. A receiverH5Back message of type 100 sets the action button's
 * text and link, parsed from JSON. Tapping the button runs a "javascript:" link in the web view or
 * loads a "/" path resolved against the shop URL. Back, from the title bar or the system, steps
 * back inside the web view while the button reads "保存", and otherwise leaves the screen.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.view.ContentPage;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.UrlUtil;

public class UserInfoActivity extends SimpleH5Activity implements View.OnClickListener {

    private TextView mActionView;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        mActionView = findViewById(R.id.tv_titlebar_ok);
        mTitleView = findViewById(R.id.tv_titlebar_title);
        final ImageView Icon = findViewById(R.id.ic_titlebar_backup);
        Icon.setOnClickListener(this);
        mActionView.setOnClickListener(this);
        ContentPage contentPage = findViewById(R.id.contentpage);
        produceContentPage(contentPage);
        UserContent userContent = UserContent.getUserContent(this);
        String shopUrl = userContent.getShopUrl();
        // UrlUtil.installUrl joins the detail path to the stored shop URL, and cookies are synced
        // for that same URL.
        String url = UrlUtil.installUrl(shopUrl, "/index.php?m=default&c=userDetail&a=detail");
        this.loadUrl(url);
        syncCookies(url, true);
    }

    @Override
    protected boolean isOverrideUrlLoading(Method method) {
        return super.isOverrideUrlLoading(method);
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        mTitleView.setText(title);
    }

    @Override
    public void receiverH5Back(String data, int type) {
        if (type == 100) {
            // Other message types are ignored. The link is stored as the button's tag so the click
            // handler can read it later.
            HeadAndFootShowBean hafb = SingleGson.getGson().fromJson(data, HeadAndFootShowBean.class);
            mActionView.setText(hafb.btnText);
            mActionView.setTag(hafb.btnLink);
            Log.e("tab", String.valueOf(hafb.btnLink));
        }
    }

    private void onClick() {
        // The tag is null until a type 100 message arrives; TextUtils.isEmpty treats null as
        // empty, so the button does nothing before then.
        final String link = (String) mActionView.getTag();
        if (!TextUtils.isEmpty(link)) {
            BLog.log("link:" + link);
            // The prefix checks ignore case, so "JavaScript:" also runs in the web view. Links
            // matching neither form are ignored.
            if (link.toLowerCase().startsWith("javascript:")) {
                loadUrl(link);
            } else if (link.toLowerCase().startsWith("/")) {
                UserContent userContent = UserContent.getUserContent(this);
                final String shopUrl = userContent.getShopUrl();
                // Relative links are resolved against the current shop URL, which is read again on
                // each tap.
                String url = UrlUtil.installUrl(shopUrl, link);
                loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_backup:
                onBackPressed();
                break;
            case R.id.tv_titlebar_ok:
                onClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The button text acts as the mode: "保存" only steps the web view back, while any other
        // text, including empty, leaves the screen.
        String action = (String) mActionView.getText();
        BLog.log(action);
        if (!TextUtils.isEmpty(action) && "编辑".equals(action)) {
            super.onBackPressed();
        } else if (!TextUtils.isEmpty(action) && "保存".equals(action)) {
            webViewTryGoBack();
        } else {
            super.onBackPressed();
        }
    }
}
