/*
 * Shows the user's profile H5 page and routes both the system back key and the header back button
 * through one back check.
 */
package com.pririfen.seller.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.seller.web.util.WebUrlUtil;

/**
 * 用户个人信息页面，返回控制页面中back返回键
 */
public class UserInfoActivity extends H5BrowserActivity{

    @Override
    public void onBackPressed() {
        // When the right header button text is 保存, back goes to goBackOrFinish instead of the
        // default back handling.
        String str = rightButton.getText().toString();
        if (!TextUtils.isEmpty(str) && ("保存".equals(str))) {
            goBackOrFinish();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The profile url is built here and replaces any url the base class set.
        url = WebUrlUtil.buildFullUrl("/my_info.html");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
