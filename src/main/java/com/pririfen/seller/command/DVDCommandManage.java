/*
 * Turns a URL with the "pririfen" scheme into a command object and runs it. canHandleUrl checks
 * each URL's scheme and its "minv" version. handleUrl then calls createCommand, which picks a
 * class from the second dot-separated host segment and copies the decoded query parameters and the
 * manager's context onto it. handleUrl adds the WebView, cart params and extras before
 * executeCommand. The same context serves the version check and every command created, and
 * handleUrlWithBundle is the entry for callers without a WebView.
 */
package com.pririfen.seller.command;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.command.params.ShopCartParams;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.StatusBarUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 调用界面跳转指令的一个管理类
 */
public class DVDCommandManage {

    private Context context;

    public DVDCommandManage(Context context) {
        this.context = context;
    }

    /**
     * 获取host中以点分隔的第二段，用于拼接指令类名
     */
    private String getSegment(String host) {
        // split takes a regex, so the dot is escaped; host "a.Common.b" gives "Common". A host
        // with no dot yields "", and a null host throws, which handleUrl catches and turns into
        // false.
        String[] hosts = host.split("\\.");
        return (hosts.length > 1) ? hosts[1] : "";
    }

    private DVDCommand createCommand(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String action = Uri.decode(uri.getQueryParameter("action"));
        String params = Uri.decode(uri.getQueryParameter("params"));
        String callback = Uri.decode(uri.getQueryParameter("callback"));
        String minv = Uri.decode(uri.getQueryParameter("minv"));


        String commandName = getSegment(host);
        // Example: segment "LiveVideo" loads com.pririfen.seller.command.DVDLiveVideoCommand; the
        // segment is used with its case unchanged.
        String className = "com.pririfen.seller.command.DVD" + commandName + "Command";
        DVDCommand command = (DVDCommand) DVDCommandFactory.newInstanceOf(DVDCommandFactory.loadClass(className));
        // When no command object comes back, handleUrl has nothing to run but still returns true.
        if (null != command) {
            command.action = action;
            command.scheme = scheme;
            command.host = host;
            command.params = params;
            command.callback = callback;
            command.minVersion = minv;
            command.commandName = commandName;
            command.url = url;
            command.context = context;
        }
        return command;
    }

    /**
     * 处理Url
     */
    public boolean handleUrl(String url, WebView webView, ShopCartParams shopCartParams, Bundle extras) {
        DVDLog.logWithClass(getClass(), "HandlerUrl...url:%s", url);
        if (!canHandleUrl(url)) {
            return false;
        }

        try {
            DVDCommand command = createCommand(url);
            if (null != command) {
                command.webView = webView;
                command.shopCartParams = shopCartParams;
                command.extras = extras;
                // The command's context comes from this manager; a null context skips execution
                // but the URL still counts as handled.
                if (command.context != null) {
                    command.executeCommand();
                }
            }
        } catch (Exception e) {
            Log.e("DVDCommandManage", "from method HandlerUrl", e);
            return false;
        }
        // true means the URL passed canHandleUrl and no exception escaped, not that a command
        // actually ran.
        return true;
    }

    /**
     * 用于判断webview的url能否被处理
     */
    public boolean canHandleUrl(String url) {
        try {
            DVDLog.logWithClass(getClass(), "canHandlerUrl...url:%s", url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String minv = null;
            // A missing minv is passed to the version comparison as "" rather than null.
            if (null != uri.getQueryParameter("minv")) {
                minv = Uri.decode(uri.getQueryParameter("minv"));
            } else {
                minv = "";
            }
            int compare = StatusBarUtil.compareVersion(context, minv);
            // Only a non-positive comparison together with the exact scheme "pririfen" is
            // accepted; a positive result shows the upgrade toast whatever the scheme is.
            if (scheme != null && scheme.length() > 0 && scheme.equals("pririfen") && compare <= 0) {
                return true;
            } else if (compare > 0) {
                ToastUtils.showLong("当前客户端版本过低，请升级后使用此功能");
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("DVDCommandManage", "", e);
            return false;
        }

    }

    /**
     * 处理事件
     */
    public void handleUrlWithBundle(String url, Bundle bundle) {
        // Commands run this way get no WebView and no cart params, only the bundle as extras.
        handleUrl(url, null, null, bundle);
    }
}
