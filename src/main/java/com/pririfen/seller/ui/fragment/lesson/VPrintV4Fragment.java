/*
 * Web page whose link handling depends on the URL. Internal links load in place, links with a
 * method other than -1 or a scheme other than http(s) go to the base class, and other http(s)
 * links open BranchH5Activity. Pull-to-refresh reloads the shop's articles page.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.URLUtil;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.BranchH5Activity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.SimpleH5Fragment;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.regex.Pattern;

public class VPrintV4Fragment extends SimpleH5Fragment {



    @Override protected boolean isOverrideUrlLoading(@NonNull Method method) {
        // Stays true for internal and external links, meaning this class has handled the load
        // itself.
        boolean flag = true;
        String url = method.curUrl;
        if (isInternal(url)) {
            loadUrl(url);
        } else if (method.method != -1 || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            flag = super.isOverrideUrlLoading(method);
        } else {
            Intent intent = new Intent(getContext(), BranchH5Activity.class);
            intent.putExtra("cururl", url);
            startActivity(intent);
        }
        return flag;
    }

    /**
     * 内部跳转
     *
     * @param url
     * @return
     */
    protected boolean isInternal(@NonNull String url) {
        // The pattern comes from the pattern_internal string and is compiled on each call. find()
        // matches anywhere in the URL.
        return Pattern.compile(getContext().getString(R.string.pattern_internal)).matcher(url).find();
    }
    @Override protected void onRefreshBegin(PtrFrameLayout frame) {
        loadUrl(UrlUtil.installUrl(UserContent.getUserContent(getContext()).getShopUrl(), "/articles.html"));
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // While isPtrWorking() is true, refresh is always allowed; otherwise the base class
        // decides.
        return isPtrWorking()?true:super.checkCanDoRefresh(frame,content,header);
    }
}
