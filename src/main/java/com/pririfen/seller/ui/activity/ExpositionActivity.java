/*
 * Supplies H5BranchActivity's content-page hook: the web view it is given is sized to fill the
 * root, added to it, the root gets a fixed background colour, and the hook always returns true.
 */
package com.pririfen.seller.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpositionActivity extends H5BranchActivity {
    /**
     * 将webView铺满根布局，并设置红色背景.
     *
     * @param root 根布局
     * @param web  创建的Webview
     * @return 返回true.
     */
    @Override
    protected final boolean attachContentPage(@NonNull ViewGroup root, @NonNull View web) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web.setLayoutParams(params);
        root.addView(web);
        root.setBackground(new ColorDrawable(0xffff0000));
        return true;
    }
}
