/*
 * Base class for commands parsed from custom-scheme URLs. DVDCommandFactory fills the protected
 * fields, and executeCommand then calls, by reflection, the no-argument method named by action on
 * the concrete subclass. Subclass methods read params as JSON and answer the page through
 * callH5WithCode or callH5WithResult, which run the JavaScript function named by callback in
 * webView; notifyResult reports to a native listener instead. canExecute and isExecutable gate on
 * minVersion and can offer an update dialog.
 */
package com.pririfen.seller.command;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.command.params.ShopCartParams;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.ApkDownload;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DVDCrop操作的父类
 */
public abstract class DVDCommand {
    /**
     * Set by the factory to the given Activity, or else to the top activity at creation time.
     */
    protected Context context;
    protected WebView webView;

    protected String url;
    protected String scheme;
    protected String host;
    protected String action;
    /**
     * Raw JSON text from the params query value; each subclass method parses it again.
     */
    protected String params;
    /**
     * Name of the page's JavaScript function. When it is empty or webView is null, no callback is
     * sent.
     */
    protected String callback;
    protected String minVersion;
    protected String commandName;
    /**
     * Stays null until addExtras or putExtras is called, which is why subclasses null-check it.
     */
    protected Bundle extras;

    /**
     * 策略结果回调
     */
    protected DVDCommandResultListener resultListener;


    protected ShopCartParams shopCartParams;

    /**
     * 当前App升级数据的详请
     */
    private AppUpdateActionObjData appUpdateData;

    /**
     * 检查app版本，如果版本不足则给一定的提示
     *
     * @return true表示可操作，否则不能
     */
    public boolean checkAppUpdate(boolean showDialog) {
        // Returns true when the installed version meets minVersion; otherwise it returns false and
        // shows the dialog only when showDialog is set.
        if (StatusBarUtil.isCurrentVersionAtLeast(minVersion)) {
            return true;
        } else {
            if (showDialog) {
                ContentDialogParams params = new ContentDialogParams();
                params.setContent(ResourceUtils.getString(R.string.default_update_tip));
                params.setLeftText("取消");
                params.setRightText("立即更新");
                ConfirmDialog dialog = new ConfirmDialog(context, params) {
                    @Override
                    public void cancelClickCallBack() {
                        dismiss();
                    }

                    @Override
                    public void okClickCallBack() {
                        // Reads the stored update info on tap, not when the dialog is built. With
                        // a download URL, the APK downloads in the background; otherwise a fixed
                        // page opens in the browser.
                        DVDCommand.this.appUpdateData = LocalSettings.getInstance().getAppUpdateVersion();
                        if (appUpdateData != null && !TextUtils.isEmpty(appUpdateData.getDownloadUrl())) {
                            new ApkDownload().downloadApk(context, appUpdateData);
                            ToastUtils.showLong("已在后台开始下载");
                        } else {
                            WebUrlUtil.openInBrowser(context, ServerSetting.url("http://sj.qq.com/myapp/detail.htm?apkName=com.pririfen.seller"));
                        }
                        dismiss();
                    }
                };
                dialog.show();
            }
        }
        return false;
    }

    /**
     * isExecutable and canExecute both delegate to checkAppUpdate with the same flag.
     */
    public boolean isExecutable(boolean showDialog) {
        return checkAppUpdate(showDialog);
    }

    public boolean canExecute(boolean showDialog) {
        return checkAppUpdate(showDialog);
    }

    public void putExtras(Bundle extras) {
        addExtras(extras);
    }

    /**
     * Merges into one Bundle, so repeated calls accumulate keys, with later values replacing
     * earlier ones. A null or empty argument still leaves extras non-null.
     */
    public void addExtras(Bundle extras) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
    }

    public void setResultListener(DVDCommandResultListener listener) {
        this.resultListener = listener;
    }

    public void setShopCartParams(ShopCartParams shopCartParams) {
        this.shopCartParams = shopCartParams;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getParams() {
        return params;
    }

    /**
     * 尝试执行命令
     */
    public synchronized void executeCommand() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d("DVDCommand", "executeCommand: " + toString());
        }

        try {
            // 参数中带有referer时保存下来
            if (!TextUtils.isEmpty(this.params)) {
                try {
                    String referer = new JSONObject(this.params).optString("referer");
                    if (!TextUtils.isEmpty(referer)) {
                        PreferenceUtil.putUserString(EssentialManager.getInstance().getAppContext(), "referer", referer);
                    }
                } catch (JSONException e) {
                    if (DVDDebugToggle.DEBUGD) {
                        Log.e("DVDCommand", "executeCommand: ", e);
                    }
                }
            }
            // Rebuilds the class name from commandName; for example, "BookStore" gives
            // com.pririfen.seller.command.DVDBookStoreCommand.
            String commandFullName = "com.pririfen.seller.command.DVD" + commandName + "Command";
            Logger.info("URL", "executeCommand...className:" + commandFullName);
            Class classCommand = DVDCommandFactory.loadClass(commandFullName);
            // Only methods declared on that class itself with no parameters are found; inherited
            // methods are not.
            Method method = DVDCommandFactory.getDeclaredMethod(classCommand, action);
            // An unknown action makes getDeclaredMethod return null, so nothing runs and the page
            // gets no callback. Exceptions thrown inside the invoked method arrive wrapped and are
            // only logged.
            if (method != null) {
                Logger.info("URL", "method------------- " + action);
                // This works because the factory instantiated this object from the same class
                // name. The target must also be accessible, since no setAccessible call is made.
                method.invoke(this);
            }
        } catch (Exception e) {
            Log.e("DVDCommand", "from method executeCommand", e);
        }
    }

    /**
     * 构建命令执行结果的h5回调标识
     *
     * @param result 执行结果
     */
    String buildCallbackUrl(int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Example: with callback onDone and result 1, this builds
            // javascript:onDone({"code":"1"}), so code is sent as a string.
            jsonObject.put("code", String.valueOf(result));
            return "javascript:" + callback + "(" + jsonObject.toString() + ")";
        } catch (JSONException e) {
            Log.e("DVDCommand", "getH5CallBackString: ", e);
            // If building the JSON fails, it returns the page's current URL, or an empty string
            // when there is no WebView.
            return webView != null ? webView.getUrl() : "";
        }
    }

    /**
     * 回调h5的执行结果
     *
     * @param callback 回调结果
     */
    final void callH5WithResult(String callback) {
        if (webView != null && !TextUtils.isEmpty(this.callback)) {
            try {
                // The argument is inserted as is, so callers must pass a valid JavaScript
                // expression, such as JSON text.
                String js = "javascript:" + this.callback + "(" + callback + ")";
                // evaluateJavascript is used on API 19 and up, and the returned value is ignored;
                // older versions load the javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //第1种方案
                    //直接调，没有返回值
                    Logger.info("DVDCommand", "h5 callback[1]:" + js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                } else {
                    Logger.info("DVDCommand", "h5 callback[1]:" + js);
                    webView.loadUrl(js);
                }
            } catch (Exception e) {
                Log.e("DVDCommand", "tryToLoadH5CallBack: ", e);
            }
        }
    }

    /**
     * 回调h5的执行结果
     *
     * @param code 执行的状态回调code
     */
    final void callH5WithCode(int code) {
        if (webView != null && !TextUtils.isEmpty(this.callback)) {
            try {
                // Unlike callH5WithResult, this always uses loadUrl, whatever the API level.
                webView.loadUrl(buildCallbackUrl(code));
            } catch (Exception e) {
                Log.e("DVDCommand", "tryToLoadH5CallBack: ", e);
            }
        }
    }

    final void notifyResult(Object bean) {
        // Reads the field once into a local, so the null check and the call use the same listener.
        DVDCommandResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onResult(bean, this, commandName, action);
        }
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DVDCommand{");
        sb.append("context=").append(context);
        sb.append(", webView=").append(webView);
        sb.append(", url='").append(url).append('\'');
        sb.append(", pririfen='").append(scheme).append('\'');
        sb.append(", host='").append(host).append('\'');
        sb.append(", action='").append(action).append('\'');
        sb.append(", params='").append(params).append('\'');
        sb.append(", callback='").append(callback).append('\'');
        sb.append(", minv='").append(minVersion).append('\'');
        sb.append(", mCommandName='").append(commandName).append('\'');
        sb.append(", extra=").append(extras);
        sb.append(", mResultListener=").append(resultListener);
        sb.append(", shopCartParams=").append(shopCartParams);
        sb.append('}');
        return sb.toString();
    }
}
