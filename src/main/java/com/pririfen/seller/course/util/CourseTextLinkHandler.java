/*
 * Turns the web links in a chat message's TextView into click handlers that decide where each link
 * goes. attach builds a fresh handler for each call and stores the context and message item, and
 * the spans read both when a link is clicked. A link on a pririfen.com or pririfen.cn host that
 * has a path opens in BrowserActivity, with that path moved onto the shop base URL. A bare
 * own-domain link may offer a dialog that leads to the main screen. Any other link asks for
 * confirmation before it opens, and no link click does anything while the message is being
 * long-pressed.
 */
package com.pririfen.seller.course.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.course.view.DVDCourseTextMessageItem;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.BrowserActivity;

import java.util.Locale;

public class CourseTextLinkHandler {
    /**
     * Read when a link is clicked, not when the span is built, so a long press that starts after
     * attach still blocks clicks.
     */
    private DVDCourseTextMessageItem message;
    private Context context;
    /**
     * Declared as an inner class (not static) so onClick can read the outer handler's message
     * field and call its dialog methods.
     */
    public class UrlClickSpan extends ClickableSpan{

        private String url;
        private Context context;

        public UrlClickSpan(Context context, String url){
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A link with no URL does nothing.
            if(TextUtils.isEmpty(url)){
            	return;
            }

            // A message being long-pressed ignores all link clicks.
            if(message != null && message.longPressing){
                return;
            }

            //pririfen.com pririfen.cn 都是当前应用内跳转
            //其余这两个链接之外是外链
            String host = Uri.parse(url).getHost();
            // Host matching ignores case and accepts subdomains, so "M.Pririfen.com" counts as the
            // .com host.
            boolean isComHost = isOwnHost(host, "pririfen.com");
            boolean isCnHost = isOwnHost(host, "pririfen.cn");
            if(isComHost || isCnHost){
                String full = url;
                String[] ary = new String[0];
                Intent intent = new Intent(context, BrowserActivity.class);
                if(isComHost || isCnHost){
                    String lowerFull = full.toLowerCase(Locale.ROOT);
                    int hostEnd = lowerFull.indexOf(host.toLowerCase(Locale.ROOT), lowerFull.indexOf("//") + 2) + host.length();
                    String rest = full.substring(hostEnd);
                    if(rest.length() > 0){
                        ary = new String[]{full.substring(0, hostEnd), rest};
                    }
                }

                if(ary.length > 1){
                    // Only the path and query are kept; the host is replaced by the stored shop
                    // URL, or by ServerSetting.url(...) when no shop URL is stored.
                    String cururl =  !TextUtils.isEmpty(LocalSettings.getInstance().getShopUrl()) ? (LocalSettings.getInstance().getShopUrl() + ary[1]) : (ServerSetting.url("https://bravetime.pririfen.com/") + ary[1]);
                    intent.putExtra("cururl",cururl);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }else if(StatusBarUtil.isSameUserId(LocalSettings.getInstance().getShopUrl())){
                    showLeaveLiveDialog();
                }
            }else{
                //跳外链显示对话框
                showExternalLinkDialog(url);
            }
        }

    }
    /**
     * Returns false for a null host. Otherwise it matches the domain exactly or any subdomain of
     * it; the leading dot means "xpririfen.com" does not match "pririfen.com".
     */
    private static boolean isOwnHost(String host, String domain) {
        if (host == null) {
            return false;
        }
        String lower = host.toLowerCase(Locale.ROOT);
        return lower.equals(domain) || lower.endsWith("." + domain);
    }
    /**
     * Confirming calls StatusBarUtil.backToMainActivity and then dismisses; cancelling only
     * dismisses.
     */
    private void showLeaveLiveDialog() {
        ContentDialogParams contentDialogParams = new ContentDialogParams();
        contentDialogParams.setContent("即将离开直播间，前往首页");
        contentDialogParams.setLeftText("取消");
        contentDialogParams.setRightText("去首页");
        ConfirmDialog closeAndReplayDialog = new ConfirmDialog(context, contentDialogParams) {
            @Override
            public void cancelClickCallBack() {
                dismiss();
            }

            @Override
            public void okClickCallBack() {
                StatusBarUtil.backToMainActivity();
                dismiss();
            }
        };
        closeAndReplayDialog.show();
    }
    /**
     * The movement method is set first because ClickableSpans receive taps only through
     * LinkMovementMethod. Plain text that is not Spannable, or text with no URLSpans, is left
     * unchanged.
     */
    private void linkifyUrls(TextView messageTextView){
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence sequence = messageTextView.getText();
        if(sequence instanceof  Spannable){
            int end = sequence.length();
            Spannable spannable = (Spannable) messageTextView.getText();
            URLSpan[] imageSpansList = spannable.getSpans(0, end, URLSpan.class);
            if (imageSpansList.length == 0) {
                return ;
            }
            // The copy keeps the original URLSpans; for http(s) links they are replaced by click
            // spans over the same ranges.
            Spannable newSequence = new SpannableStringBuilder(sequence);
            for(URLSpan urlSpan:imageSpansList){
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    // Positions taken from the original text are still valid in the copy, because
                    // the characters are identical.
                    int start = spannable.getSpanStart(urlSpan);
                    end = spannable.getSpanEnd(urlSpan);
                    newSequence.removeSpan(urlSpan);
                    // INCLUSIVE_EXCLUSIVE widens the span when text is inserted at its start, not
                    // at its end.
                    newSequence.setSpan(new UrlClickSpan(context, url), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }//if...
            }//for...
            // The rebuilt copy replaces the view's text.
            messageTextView.setText(newSequence);
        }
    }
    /**
     * The item must be a DVDCourseTextMessageItem, or the cast throws ClassCastException. A null
     * item is allowed and turns off the long-press check.
     */
    public static void attach(Context context, TextView tv, View item){
        CourseTextLinkHandler linkHandler = new CourseTextLinkHandler();
        linkHandler.context = context;
        linkHandler.message = (DVDCourseTextMessageItem)item;
        linkHandler.linkifyUrls(tv);
    }
    /**
     * Confirming hands the URL to StatusBarUtil.openUrl and then dismisses.
     */
    private void showExternalLinkDialog(final String url) {
        ContentDialogParams contentDialogParams = new ContentDialogParams();
        contentDialogParams.setContent("大V店发现这是站外链接，打开可能会有安全风险");
        contentDialogParams.setLeftText("取消");
        contentDialogParams.setRightText("使用浏览器打开");
        ConfirmDialog closeAndReplayDialog = new ConfirmDialog(context, contentDialogParams) {
            @Override
            public void cancelClickCallBack() {
                dismiss();
            }

            @Override
            public void okClickCallBack() {
              StatusBarUtil.openUrl(context, url);
              dismiss();
            }
        };
        closeAndReplayDialog.show();
    }

}
