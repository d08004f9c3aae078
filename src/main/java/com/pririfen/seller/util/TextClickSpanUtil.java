/*
 * Rewrites the link spans of a TextView so that taps run app logic instead of the default URL
 * handling. setTextClickSpan binds a context and a DVDCourseTextMessageItem row to a new instance
 * and swaps each http or https URLSpan for a CustomUrlSpan. A tap on one of those either opens
 * BrowserActivity on a rebuilt address, offers a go-home dialog, or shows a warning dialog whose
 * confirm button opens the link through StatusBarUtil. solveTextLink instead turns every URLSpan
 * into a MyURLSpan that shows the link in a PopWindowWeb popup and restores the window alpha when
 * the popup closes. Both paths copy the text into a new SpannableStringBuilder and set it back on
 * the view, and leave the text unchanged when it is not Spannable.
 */
package com.pririfen.seller.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.course.view.DVDCourseTextMessageItem;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.ui.dialog.DefaultDialog;
import com.pririfen.seller.ui.view.PopWindowWeb;
import com.pririfen.seller.web.BrowserActivity;

/**
 * 文本点击事件处理
 * <p>
 */
public class TextClickSpanUtil {
    /**
     * Used by both dialogs; set by setTextClickSpan before any CustomUrlSpan is created.
     */
    private Context context;
    /**
     * Row whose longPressing flag makes CustomUrlSpan ignore taps during a long press.
     */
    private DVDCourseTextMessageItem dvdCourseTextMessageItem;

    /**
     * A non-null itemView that is not a DVDCourseTextMessageItem makes the cast throw
     * ClassCastException.
     */
    public static void setTextClickSpan(Context context, TextView content, View itemView) {
        TextClickSpanUtil textLinkUtil = new TextClickSpanUtil();
        textLinkUtil.context = context;
        textLinkUtil.dvdCourseTextMessageItem = ((DVDCourseTextMessageItem) itemView);
        textLinkUtil.interceptHyperLink(content);
    }

    private void interceptHyperLink(TextView textView) {
        // Set before the checks, so existing link spans stay clickable even when the method
        // returns early.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // No URL spans means nothing to rewrite, so the text is left as it is.
            if (urls.length == 0) {
                return;
            }
            // The builder copies every existing span; only http and https links have theirs
            // replaced by a CustomUrlSpan over the same range, other schemes keep just their original span.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urls) {
                String url = span.getURL();
                int indexhttp = url.indexOf("http://");
                int indexhttps = url.indexOf("https://");
                if (indexhttp == 0 || indexhttps == 0) {
                    //处理链接 http https
                    style.removeSpan(span);
                    // Start and end are read from the original Spannable; its offsets match the
                    // builder's because the builder copied the same text.
                    style.setSpan(new CustomUrlSpan(context, url), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Replacing the view's text with the builder is what makes the new spans take effect.
            textView.setText(style);
        }
    }

    /**
     * Shown for links that fail the host test in CustomUrlSpan; the right button opens the url
     * through StatusBarUtil.openUrl and then closes the dialog.
     */
    private void showDialog(String url) {
        ContentOptions options = new ContentOptions();
        options.setContent("大V店发现这是站外链接，打开可能会有安全风险");
        options.setLeftBtn("取消");
        options.setRightBtn("使用浏览器打开");
        DefaultDialog dialog = new DefaultDialog(context, options) {
            @Override
            public void okClickCallBack() {
                StatusBarUtil.openUrl(context, url);
                dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * The confirm button calls StatusBarUtil.backToMainActivity before dismissing; cancel only
     * dismisses.
     */
    private void goHomeDialog() {
        ContentOptions options = new ContentOptions();
        options.setContent("即将离开直播间，前往首页");
        options.setLeftBtn("取消");
        options.setRightBtn("去首页");
        DefaultDialog dialog = new DefaultDialog(context, options) {
            @Override
            public void okClickCallBack() {
                StatusBarUtil.backToMainActivity();
                dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * An inner class, so onClick can read the enclosing instance's row and call its dialogs; each
     * span keeps that enclosing instance reachable.
     */
    public class CustomUrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // A null or empty url makes the tap do nothing.
            if (TextUtils.isEmpty(url)) return;
            //判断是否是复制  如果是 不处理点击事件
            if (dvdCourseTextMessageItem != null && dvdCourseTextMessageItem.longPressing) return;
            // A plain substring test, so the domain text may appear anywhere in the url, not only
            // in the host.
            if (url.contains("pririfen.com") || url.contains("pririfen.cn")) {
                String tmpUrl = url;
                String[] split = new String[0];
                //说明是直播间连接
                Intent intent = new Intent(context, BrowserActivity.class);
                if (tmpUrl.contains("pririfen.com")) {
                    // Splitting with limit 2 cuts at the first occurrence only, so split[1] is
                    // everything after it; for a url whose first "com" ends the host,
                    // ...com/live/1 gives split[1] = /live/1.
                    split = tmpUrl.split("com", 2);
                } else if (tmpUrl.contains("pririfen.cn")) {
                    split = tmpUrl.split("cn", 2);
                }
                // A non-empty remainder opens BrowserActivity with the rebuilt address in the
                // cururl extra; an empty remainder falls through to the home-dialog branch.
                if (split.length > 1 && !split[1].isEmpty()) {
                    String cururl = "";
                    // The configured shop url is used as the base when set, e.g. shop url S with
                    // split[1] /live/1 gives S/live/1; otherwise the built-in base below is used.
                    if (!TextUtils.isEmpty(LocalSettingsUtil.getInstance().getShopUrl())) {
                        cururl = LocalSettingsUtil.getInstance().getShopUrl() + split[1];
                    } else {
                        cururl = "https://bravetime.pririfen.com/" + split[1];
                    }
                    intent.putExtra("cururl", cururl);
                    context.startActivity(intent);
                } else {
                    //直接跳转首页  显示弹窗提示
                    if (StatusBarUtil.isSameUserId(LocalSettingsUtil.getInstance().getShopUrl())) {
                        goHomeDialog();
                    }
                }
            } else {
                //站外链接
                showDialog(url);
            }
        }
    }

    /**
     * Static, so it holds only the url and activity passed in; created only by solveTextLink.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Activity mActivity;

        MyURLSpan(String url, Activity activity) {
            mUrl = url;
            this.mActivity = activity;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mUrl != null) {
                // The boolean passed to PopWindowWeb is false when the url contains a dot and true
                // otherwise; apart from that flag, both branches set up the popup the same way.
                if (mUrl.contains(".")) {
                    PopWindowWeb popWindowWeb = new PopWindowWeb(widget.getContext(), false, mUrl, mActivity);
                    popWindowWeb.setOutsideTouchable(true);
                    popWindowWeb.showPopupWindow(widget);
                    popWindowWeb.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Alpha 1 brings the window back to full opacity once the popup
                            // closes.
                            backgroundAlpha(mActivity, 1f);
                        }
                    });
                } else {
                    PopWindowWeb popWindowWeb = new PopWindowWeb(widget.getContext(), true, mUrl, mActivity);
                    popWindowWeb.setOutsideTouchable(true);
                    popWindowWeb.showPopupWindow(widget);
                    popWindowWeb.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(mActivity, 1f);
                        }
                    });
                }
            }
        }
    }


    /**
     * Sets the whole window's alpha and adds FLAG_DIM_BEHIND; for example 1f makes the window
     * fully opaque.
     */
    public static void backgroundAlpha(@NonNull Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static void solveTextLink(@NonNull TextView TextView, Activity activity) {
        CharSequence text = TextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) TextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every copied span, not only URLSpans, so other styling is gone and
            // only the new link spans remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), activity);
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end become part of
                // the link.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            TextView.setText(style);
        }
    }
}
