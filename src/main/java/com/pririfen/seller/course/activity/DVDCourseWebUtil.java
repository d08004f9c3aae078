/*
 * Turns course-scheme links back into web pages. produceTextView linkifies web URLs in a TextView
 * with sCourseScheme as the prefix. When this activity receives such a URI, handleUri removes the
 * prefix, opens the rest through WebUrlUtil.openInBrowser and finishes.
 */
package com.pririfen.seller.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.web.util.WebUrlUtil;

public class DVDCourseWebUtil extends Activity {
    /**
     * Built once when the class loads, from the app scheme and course host resources plus "://"
     * and a trailing "/".
     */
    public static String sCourseScheme =
            ResourceUtils.getString(R.string.app_scheme) + "://"
                    + ResourceUtils.getString(R.string.app_host_course) + "/";

    /**
     * 为textView中的网址添加课程scheme链接
     */
    public static void produceTextView(TextView textView) {
        Linkify.addLinks(textView, Patterns.WEB_URL, sCourseScheme);
    }

    private void handleUri(Uri uri) {
        if (uri == null) {
            finish();
        } else {
            String url = uri.toString();
            url = url.replace(sCourseScheme, "");
            if (!TextUtils.isEmpty(url)) {
                WebUrlUtil.openInBrowser(this, url);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window ignores touches because the activity only forwards the link and finishes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Uri uri = getIntent().getData();
        handleUri(uri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        handleUri(uri);
    }
}
