/*
 * Handles book-store commands sent from H5 pages. Each public method reads the JSON in params,
 * opens a native screen or dialog, and reports 1 or 0 back to the page through callH5WithCode.
 * Message-list requests branch on extras set by push handling. A tapped notification opens the
 * message center, a notification received while a listed screen is on top shows a prompt, and any
 * other request opens the list directly. When the user is not logged in, the command registers
 * itself on EventBus and finishes the navigation in loginResult. Several openers register the
 * calling WebView with the shared H5RefreshHandler, which reloads matching pages when record
 * events arrive.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.bookstore.action.BookStoreActionActivity;
import com.pririfen.seller.bookstore.index.BookStoreActivity;
import com.pririfen.seller.bookstore.message.BookStoreMessageActivity;
import com.pririfen.seller.bookstore.perusal.PerusalDetailActivity;
import com.pririfen.seller.bookstore.perusal.PerusalListActivity;
import com.pririfen.seller.bookstore.record.BookStoreImageScanActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordDetailActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordManager;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.login.LoginConstants;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoPlayActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.service.dvdaccount.AccountManager;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDBookStoreCommand extends DVDCommand {
    /**
     * Last isPush value read from params. It is kept in a field because openMessageCenter and
     * loginResult may run later, after a dialog tap or a login, and still need to pass it to the
     * message screen.
     */
    private String pushValue;


    /**
     * 进入随卖消息列表
     */
    public void enterRecordMessageList() {
        try {
            // params must be valid JSON; a parse failure is only printed, and this method sends no
            // H5 callback in that case.
            JSONObject object = new JSONObject(params);
            // optString gives an empty string when isPush is absent, so only an explicit "1" can
            // reach the foreground-push branch below.
            pushValue = object.optString("isPush");
            // 是否来自推送
            if (extras != null && TextUtils.equals(extras.getString("com.pririfen.seller.ACTION"), "com.pririfen.seller.intent.NOTIFICATION_OPENED")) {
                // 点击推送
                openMessageCenter();
                // Return so a tapped notification never falls through to the foreground-prompt
                // branch.
                return;
            }
            // 应用在前台收到推送
            if (TextUtils.equals("1", pushValue) && extras != null && TextUtils.equals(extras.getString("com.pririfen.seller.ACTION"),
                    "com.pririfen.seller.intent.NOTIFICATION_RECEIVED")) {
                // The prompt appears only over the five screens checked below; with any other
                // screen on top, the received push opens nothing here.
                Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                if (topActivity != null
                        && (topActivity instanceof MainActivity
                        || topActivity instanceof PerusalListActivity
                        || topActivity instanceof PerusalDetailActivity
                        || topActivity instanceof BookStoreRecordDetailActivity
                        || topActivity instanceof BookStoreActionActivity)) {
                    showNewMessageDialog(topActivity);
                }
                // Return whether or not a dialog was shown, so a foreground push never opens the
                // list without the user's choice.
                return;
            }
            // 非常规推送，H5自己的按钮跳转等
            openMessageCenter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开消息列表，未登录时先登录
     */
    private void openMessageCenter() {
        // Falls back to the application context when the command has none. The NEW_TASK flag below
        // lets the start work from a non-Activity context.
        Context from = context != null ? context : EssentialManager.getInstance().getAppContext();
        if (AccountManager.getInstance().isLoggedIn()) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent newIntent = new Intent(from, BookStoreMessageActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // isPush is forwarded only when the main screen is on top.
            if (activity instanceof MainActivity) {
                newIntent.putExtra("isPush", pushValue);
            }
            (activity != null ? activity : from).startActivity(newIntent);
        } else {
            // 如果此时未登录，先登录，登录完跳转到message
            EventBus.getDefault().register(this);
            Intent intent = new Intent(from, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread after login. It unregisters first so this command handles only
     * one login result, then opens the message list only if the user is now logged in; otherwise
     * nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginConstants loginEvent) {
        EventBus.getDefault().unregister(this);
        if (AccountManager.getInstance().isLoggedIn()) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // Unlike openMessageCenter, this starts from the top activity and adds no NEW_TASK
            // flag.
            Intent newIntent = new Intent(activity, BookStoreMessageActivity.class);
            if (activity instanceof MainActivity) {
                newIntent.putExtra("isPush", pushValue);
            }
            activity.startActivity(newIntent);
        }
    }

    /**
     * 当收到新消息时，提示一下很有必要
     * @param activity
     */
    private void showNewMessageDialog(Activity activity) {
        ContentDialogParams params = new ContentDialogParams();
        params.setContent("您收到了一条新消息");
        params.setLeftText("一会再说");
        params.setRightText("去看看");
        // The left button only dismisses. The right button reuses openMessageCenter, which also
        // covers the case where the user has been logged out meanwhile.
        new ConfirmDialog(activity, params) {
            @Override
            public void cancelClickCallBack() {
                dismiss();
            }

            @Override
            public void okClickCallBack() {
                openMessageCenter();
                dismiss();
            }
        }.show();
    }

    /**
     * 打开图片浏览
     */
    public void imagesBrowser() {
        try {
            // Expects params such as {"imageList":["a","b"],"startIndex":"1"}. A missing imageList
            // throws, and the catch reports 0.
            JSONObject js = new JSONObject(params);
            JSONArray jsonArray = js.getJSONArray("imageList");
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                images.add(jsonArray.getString(i));
            }
            // An empty list reports 0 without opening the viewer.
            if (images.isEmpty()) {
                callH5WithCode(0);
                return;
            }
            String startIndex = js.optString("startIndex");
            // startIndex arrives as a string and is parsed with 0 as the default. For example, "1"
            // opens the second image.
            int index = StringUtilsKt.parseIntOrDefault(startIndex, 0);
            BookStoreImageScanActivity.openActivity(context, images, index);
            // Success is reported once the viewer is launched; the result does not wait for the
            // viewer to close.
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * 进入书说
     */
    public void goBookStore() {
        // Needs no params, and reports 1 after starting the screen.
        Intent intent = new Intent(context, BookStoreActivity.class);
        context.startActivity(intent);
        callH5WithCode(1);
    }

    /**
     * 进入阅读列表
     */
    public void enterPerusalList() {
        try {
            JSONObject object = new JSONObject(params);

            // getString throws when albumId or musicId is missing, so both are required and a
            // missing one reports 0.
            String album_id = object.getString("albumId");
            String musicId = object.getString("musicId");

            Intent intent = new Intent(context, PerusalListActivity.class);
            intent.putExtra("album_id", album_id);
            intent.putExtra("music_id", musicId);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * 进入阅读详情
     */
    public void enterPerusal() {
        try {
            JSONObject object = new JSONObject(params);

            // position comes from extras, not params. It stays -1 when no extras were added, while
            // Bundle.getInt gives 0 if extras exist without the key.
            int position = -1;
            if (extras != null) {
                position = extras.getInt("position");
            }
            // optString lets absent ids through as empty strings, unlike enterPerusalList, which
            // requires them.
            String albumId = object.optString("albumId");
            String musicId = object.optString("musicId");
            String sortNo = object.optString("sortNo");
            Intent intent = new Intent(context, PerusalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("album_id", albumId);
            bundle.putString("musicId", musicId);
            bundle.putString("sort_no", sortNo);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * 打开随卖活动详情页
     */
    public void openActiveDetail() {
        try {
            JSONObject object = new JSONObject(params);
            // A missing actId throws and is caught below, reporting 0; an empty actId also reports
            // 0.
            String actId = object.getString("actId");
            if (TextUtils.isEmpty(actId)) {
                callH5WithCode(0);
            } else {
                BookStoreActionActivity.openActivity(actId);
                // Registers the calling page by actId, so a later matching record event reloads
                // it.
                H5RefreshHandler.registerAction(actId, null, webView);
                callH5WithCode(1);
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * 随卖  打开指定类型的分享页面
     */
    public void openContentDetail() {
        try {
            JSONObject object = new JSONObject(params);
            String id = object.getString("id");
            // type defaults to "0" when absent.
            String type = object.optString("type", "0");
            // Switches on the string hash: 48, 49 and 50 are the hashes of "0", "1" and "2". Each
            // case re-checks with equals because other strings could share a hash. Type 0 opens
            // the record, 1 opens it scrolled to a comment, 2 opens it for commenting, and
            // anything else reports 0.
            switch (type.hashCode()) {
                case 48: {
                    if (type.equals("0")) {
                        BookStoreRecordDetailActivity.openActivity(id);
                        // Registered by record id, so events carrying this record id reload the
                        // page.
                        H5RefreshHandler.registerAction(null, id, webView);
                        callH5WithCode(1);
                    } else {
                        callH5WithCode(0);
                    }
                    break;
                }
                case 49: {
                    if (type.equals("1")) {
                        // Type 1 also requires scrollToCommentId; a missing one throws and reports
                        // 0 before anything opens.
                        String commentId = object.getString("scrollToCommentId");
                        BookStoreRecordDetailActivity.openActivityAndScrollToComment(id, commentId);
                        H5RefreshHandler.registerAction(null, id, webView);
                        callH5WithCode(1);
                    } else {
                        callH5WithCode(0);
                    }
                    break;
                }
                case 50: {
                    if (type.equals("2")) {
                        BookStoreRecordDetailActivity.openActivityAndComment(id);
                        H5RefreshHandler.registerAction(null, id, webView);
                        callH5WithCode(1);
                    } else {
                        callH5WithCode(0);
                    }
                    break;
                }
                default: {
                    callH5WithCode(0);
                    break;
                }
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * 随卖  打开指定自定义类型的分享页面
     */
    public void openCustomRecord() {
        try {
            JSONObject object = new JSONObject(params);
            String type = object.getString("type");
            // Uses the same hash-then-equals switch. Type "0" opens the default record manager,
            // and "1" opens the manager for actId and registers the page by actId. Unlike
            // openContentDetail, type is required here, and getString throws if it is absent.
            switch (type.hashCode()) {
                case 48: {
                    if (type.equals("0")) {
                        BookStoreRecordManager.getDefaultManager().open();
                        callH5WithCode(1);
                    } else {
                        callH5WithCode(0);
                    }
                    break;
                }
                case 49: {
                    if (type.equals("1")) {
                        String actId = object.getString("actId");
                        BookStoreRecordManager.getInstance(actId).open();
                        callH5WithCode(1);
                        // Here the page is registered after the H5 callback has been sent.
                        H5RefreshHandler.registerAction(actId, null, webView);
                    } else {
                        callH5WithCode(0);
                    }
                    break;
                }
                default: {
                    callH5WithCode(0);
                    break;
                }
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * 打开视频详页
     */
    public void openVideoDetail() {
        try {
            JSONObject js = new JSONObject(params);
            // contentId is required, while actId may be empty and is passed on as is.
            String contentId = js.optString("contentId");
            String actId = js.optString("actId");
            if (TextUtils.isEmpty(contentId)) {
                callH5WithCode(0);
            } else {
                Intent newIntent = new Intent(context, VideoPlayActivity.class);
                newIntent.putExtra(VideoPlayActivity.VIDEO_CONTENT_ID, contentId);
                newIntent.putExtra(VideoPlayActivity.ACT_ID, actId);
                // Starts from the top activity rather than the command's context; any exception on
                // this path reports 0.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                activity.startActivity(newIntent);
                callH5WithCode(1);
            }
        } catch (Exception e) {
            callH5WithCode(0);
        }
    }

    /**
     * Process-wide singleton that remembers which H5 pages opened an activity or a record, and
     * reloads those pages when a matching BookStoreRecordEvent arrives. WebViews are held weakly
     * so the map does not keep pages alive. Stale entries are pruned on each registration and on
     * each event.
     */
    public static class H5RefreshHandler {
        private final static H5RefreshHandler instance;

        static {
            // Created when the class is first loaded. The constructor registers with EventBus, so
            // the handler receives events from the first time any code touches H5RefreshHandler.
            instance = new H5RefreshHandler();
        }

        /**
         * Keyed by page URL plus act id or record id. Putting an equal key replaces the older
         * WebView.
         */
        private final HashMap<WebViewDesc, WeakReference<WebView>> webViews;

        H5RefreshHandler() {
            webViews = new HashMap<>();
            EventBus.getDefault().register(H5RefreshHandler.this);
        }

        /**
         * 移除已回收或所在页面正在关闭的WebView
         */
        private void removeStaleViews() {
            // Removal goes through the iterator because removing from the map directly while
            // looping over it throws ConcurrentModificationException.
            Iterator<Map.Entry<WebViewDesc, WeakReference<WebView>>> iterator;
            for (iterator = webViews.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<WebViewDesc, WeakReference<WebView>> entry = iterator.next();
                // An entry is stale when its reference is null, its WebView was collected, or the
                // WebView's context is an Activity that is finishing. Entries whose context is not
                // an Activity are kept.
                boolean remove = entry.getValue() == null;
                if (!remove) {
                    WebView webView = entry.getValue().get();
                    remove = true;
                    if (webView != null) {
                        remove = false;
                    }
                    if (!remove) {
                        Context context = webView.getContext();
                        if (context instanceof Activity) {
                            remove = ((Activity) context).isFinishing();
                        }
                    }
                }
                if (remove) {
                    if (DVDDebugToggle.DEBUGD) {
                        Log.i("DVDBookStoreCommand", "onActionRecord: removed=" + entry.getKey().toString());
                    }
                    iterator.remove();
                }
            }
        }

        /**
         * Prunes first, then stores the page only when a WebView is given and at least one of
         * actId or recordId is non-empty. The key captures the WebView's current URL, so if the
         * page later navigates elsewhere, the entry no longer matches in onActionRecord.
         */
        static void registerAction(String actId, String recordId, WebView webView) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("DVDBookStoreCommand", "registerAction: actId=" + actId + " | recordId=" + recordId + " | webView="
                        + webView);
            }
            H5RefreshHandler handler = instance;
            handler.removeStaleViews();
            if ((!TextUtils.isEmpty(actId) || !TextUtils.isEmpty(recordId)) && webView != null) {
                WebViewDesc webViewDesc = new WebViewDesc(webView.getUrl(), actId, recordId);
                // Registering the same actId twice from one page gives equal keys with the same
                // hash, so the newer WebView replaces the older entry.
                handler.webViews.put(webViewDesc, new WeakReference<>(webView));
                Log.i("DVDBookStoreCommand", "registerAction: size=" + handler.webViews.size());
            } else {
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("DVDBookStoreCommand", "registerAction: register failure");
                }
            }
        }

        /**
         * Runs on the main thread, so reload is called on the UI thread. Only event types 106, 100
         * and 101 trigger any work.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onActionRecord(BookStoreRecordEvent event) {
            if (event != null && (event.getType() == 106 || event.getType() == 100 || event.getType() == 101)) {
                removeStaleViews();
                WebView webView;
                if (webViews.isEmpty()) {
                    return;
                }
                String actId = event.getActId();
                String recordId = event.getRecordId();
                for (Map.Entry<WebViewDesc, WeakReference<WebView>> entry : webViews.entrySet()) {
                    WebViewDesc desc = entry.getKey();
                    WeakReference<WebView> webViewWeak = entry.getValue();
                    if (desc != null && webViewWeak != null) {
                        webView = webViewWeak.get();
                        // Reloads a page only while it still shows the URL it had when registered,
                        // and only if the event's actId or recordId equals the stored one.
                        if (webView != null && TextUtils.equals(desc.curUrl, webView.getUrl())
                                && (TextUtils.equals(desc.actId, actId) || TextUtils.equals(desc.recordId, recordId))) {
                            if (DVDDebugToggle.DEBUGD) {
                                Log.i("DVDBookStoreCommand", "onActionRecord: reload=" + desc.toString());
                            }
                            webView.reload();
                        }
                    }
                }
            }
        }

        /**
         * Map key that describes a registered page. Its fields are fixed at construction, and its
         * hash is computed lazily and cached.
         */
        private static class WebViewDesc {
            private final String curUrl;
            private final String actId;
            private final String recordId;
            private int cachedHash;

            WebViewDesc(String curUrl, String actId, String recordId) {
                this.curUrl = curUrl;
                this.actId = actId;
                this.recordId = recordId;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (obj == null || !(obj instanceof WebViewDesc)) {
                    return false;
                }
                WebViewDesc other = (WebViewDesc) obj;
                // Two keys are equal when their URLs match and either their act ids or their
                // record ids match.
                return TextUtils.equals(other.curUrl, curUrl) && (TextUtils.equals(other.actId, actId)
                        || TextUtils.equals(other.recordId, recordId));
            }

            @Override
            public int hashCode() {
                // Zero means not yet computed. Each step adds hash*31 plus the field's hash to
                // hash, so a curUrl with hash h gives 17 + 17*31 + h = 544 + h after the first
                // step. An empty field contributes a fixed constant instead of its hash.
                if (cachedHash == 0) {
                    int hash = 17;
                    hash = hash + (hash * 31 + (TextUtils.isEmpty(curUrl) ? 3392903 : curUrl.hashCode()));
                    cachedHash = hash;
                    hash = hash + (hash * 31 + (TextUtils.isEmpty(actId) ? 3392903 : actId.hashCode()));
                    cachedHash = hash;
                    hash = hash + (hash * 31 + (TextUtils.isEmpty(recordId) ? 3392903 : recordId.hashCode()));
                    cachedHash = hash;
                }
                return cachedHash;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("WebViewDesc{");
                sb.append("curUrl='").append(curUrl).append('\'');
                sb.append(", actId='").append(actId).append('\'');
                sb.append(", recordId='").append(recordId).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
