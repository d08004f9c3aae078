/*
 * Exposes phone-level abilities to an H5 page: the dialer, the clipboard, QR scanning, contact
 * picking, device info, network type, capability checks and scheduled local alarms. Each public
 * method reads its JSON arguments from the inherited params string, performs one system action,
 * and answers the page through callH5WithCode, callH5WithResult, or a javascript: URL built from
 * the callback name. Scanning and contact picking are asynchronous. scanCode and getContactItem
 * register this object on the default EventBus and open another activity, and the matching
 * @Subscribe handler unregisters it before replying, so one registration serves one result.
 * Callback names are checked by isCallbackName before they are spliced into script.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.bean.QREvent;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.command.event.ConstactsEvent;
import com.pririfen.seller.command.event.TextEvent;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.ui.activity.ContactsActivity;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.util.StatusBarUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与手机系统相关的能力，接口约定放在这里
 */

public class DVDSystemCommand extends DVDCommand {

    // 回调名需为JS标识符（可带点号的属性路径）
    private static boolean isCallbackName(String name) {
        // Accepts identifiers of letters, digits, underscore and dollar that do not start with a
        // digit, optionally joined by single dots. For example, "app.onScan" passes, while "f(1)",
        // "a..b" and null fail, so no script is loaded for them.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    // 获取联系人
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void constactsEvent(ConstactsEvent event) {
        try {
            // Unregistering first makes this a one-shot subscriber, so a later ConstactsEvent is
            // not delivered here unless getContactItem registers again.
            EventBus.getDefault().unregister(this);
            JSONObject object = new JSONObject();

            // An empty or null phone counts as "nothing chosen" and answers code "0" with no
            // json_data.
            if (TextUtils.isEmpty(event.getPhone())) {
                object.put("code", "0");
                callH5WithResult(object.toString());

            } else {
                // Codes are sent as the strings "0" and "1", not as numbers.
                object.put("code", "1");
                JSONObject json_data = new JSONObject();
                json_data.put("name", event.getName());
                json_data.put("phoneNO", event.getPhone());
                object.put("json_data", json_data);
                callH5WithResult(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRResult(QREvent event) {
        // One-shot like constactsEvent; scanCode did the registration.
        EventBus.getDefault().unregister(this);
        String content = event.getContent();
        String type = event.getScanType();
        try {
            // Both the scanned text and its type are required; a missing one answers code 0.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(type)) {
                callH5WithCode(0);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("result", content);
                jsonObject.put("scanType",type);

                // The result goes straight into a javascript: URL; with an invalid callback name,
                // nothing is sent back at all.
                if (isCallbackName(callback)) {
                    String url = "javascript:" + callback + "(" + jsonObject.toString() + ")";
                    webView.loadUrl(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including JSON or loadUrl errors, reports code 0 after the
            // subscriber was already removed.
            callH5WithCode(0);
        }
    }

    // 打开二维码扫描，扫码结果在onQRResult()中返回给h5
    public void scanCode() {
        try {
            // The guard keeps repeated scan requests from registering twice, which EventBus
            // rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // If no activity is tracked, building or starting the intent throws, and the catch
            // below undoes the registration and answers 0.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(activity, QRCaptureActivity.class);
            intent.putExtra("From", "h5");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the subscriber here means no stale registration is left when the scanner
            // never opened.
            EventBus.getDefault().unregister(this);
            callH5WithCode(0);
        }
    }

    // 打电话接口
    public void makePhoneCall() {

        // 必需:哪个移动电话号码需要打电话
        String telNumber;
        try {
            JSONObject json = new JSONObject(params);
            // getString throws when phoneNumber is absent, which leads to code 0.
            telNumber = json.getString("phoneNumber");

            // 拨打电话
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
            // ACTION_DIAL only opens the dialer with the number filled in; on success no reply is
            // sent to the page.
            context.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    // 设置剪切板数据
    public void setClipboardData() {
        try {
            JSONObject json = new JSONObject(params);
            String data = json.getString("data");
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the copied text is data.
            ClipData clip = ClipData.newPlainText("Label", data);
            manager.setPrimaryClip(clip);
            callH5WithCode(1);
        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    // h5获取剪切板数据，有数据时执行回调
    public void getClipboardData() {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = manager.getPrimaryClip();
            // An empty clipboard produces no reply of any kind.
            if (clip != null && clip.getItemCount() > 0) {
                // getText is null for a non-text first item; toString then throws, and the catch
                // answers code 0.
                CharSequence sequence = clip.getItemAt(0).getText();
                JSONObject json = new JSONObject();
                json.put("code", "1");
                json.put("data", sequence.toString());
                if (isCallbackName(callback)) {
                    String url = "javascript:" + callback + "(" + json.toString() + ")";
                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    /**
     * 获取一个联系人
     * 选中的联系人信息在constactsEvent()中返回给h5
     */
    public void getContactItem() {
        // Registered without an isRegistered check, unlike scanCode; the answer arrives later in
        // constactsEvent.
        EventBus.getDefault().register(this);
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        Intent intent = new Intent(CommonApplication.getApp().getApplicationContext(),ContactsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Every value is sent as a string, so numbers such as the screen width reach the page quoted.
     */
    public void getSystemInfo() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();

            String brand = StatusBarUtil.getPhoneBrand();//Android手机品牌
            String model = StatusBarUtil.getPhoneModel();//Android手机型号
            String system = android.os.Build.VERSION.RELEASE;//Android系统版本
            // Density is dpi divided by 160, so a 480 dpi screen gives "3.0".
            String pixelRatio = "" + CommonApplication.getAppContext().getResources().getDisplayMetrics().density;//设备像素比
            String screenWidth = ScreenUtils.getWidthPixels() + "";
            String screenHeight = ScreenUtils.getHeightPixels() + "";
            // The height is measured on the current top activity, in pixels.
            String statusBarHeight = StatusBarUtil.getStatusBarHeight(activity) + "";//顶部状态栏高度（像素）

            JSONObject json = new JSONObject();
            json.put("code", "1");
            json.put("brand", brand);
            json.put("model", model);
            json.put("system", system);
            json.put("pixelRatio", pixelRatio);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("statusBarHeight", statusBarHeight);
            callH5WithResult(json.toString());

        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }


    /**
     * 获取当前的网络类型
     */
    public void getNetworkType() {
        String netType = NetworkUtils.getNetworkType(CommonApplication.getAppContext());
        // The JSON is built by concatenation; netType "WIFI" gives { "code":
        // "1","networkType":"WIFI"}.
        String url = "{ \"code\": \"1\"" + "," + "\"networkType\":\"" + netType + "\"" + "}";
        callH5WithResult(url);
    }

    /**
     * 监听网络状态变化
     */
    public void onNetworkStatusChange() {
        //监听网络状态变化
        TextEvent textEvent = new TextEvent();
        // The event carries url and callback to whichever subscriber tracks network changes; this
        // method itself sends no reply.
        textEvent.handleText(url);
        textEvent.setText(callback);
        EventBus.getDefault().post(textEvent);
    }




    /**
     * 判断是否支持指定的能力（类名.方法名），并检查该方法要求的API版本
     */
    public void canIUse() {
        // The key has the form "<Class>.<method>". For example, "System.getClipboardData" loads
        // com.pririfen.seller.command.DVDSystemCommand and looks up getClipboardData. An empty key
        // returns without any answer. A key that is not exactly two parts answers code 0.
        Method method = null;
        try {
            JSONObject json = new JSONObject(params);
            String key = json.optString("key");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            String[] keys = key.split("\\.");
            if (keys.length != 2) {
                callH5WithCode(0);
                return;
            } else {
                String className = keys[0];
                String methodName = keys[1];

                // A class that cannot be loaded answers 0 instead of throwing.
                Class<?> myClass = DVDCommandFactory.loadClass("com.pririfen.seller.command.DVD" + className + "Command");
                if (myClass == null) {
                    callH5WithCode(0);
                    return;
                }

                // The lookup is by name only, so any declared method with that name counts.
                method = DVDCommandFactory.getDeclaredMethod(myClass, methodName);
                if (method == null) {
                    callH5WithCode(0);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
            return;
        }

        // 第二步
        try {
            /** API注解 */
            DVDRequiresApi apiAnnotation = null;

            // 读取方法上要求的API版本
            try {
                // A failure while reading the annotation is treated the same as having no
                // annotation.
                apiAnnotation = method.getAnnotation(DVDRequiresApi.class);
            } catch (Exception exception) {
                // Ignored.
            }

            // Without an annotation the requirement is -1, which every SDK meets, so the answer is
            // 1. With @DVDRequiresApi(26) on SDK 24 the answer is 0.
            int api = apiAnnotation == null ? -1 : apiAnnotation.value();

            if (Build.VERSION.SDK_INT < api) {
                callH5WithCode(0);
                return;
            } else {
                callH5WithCode(1);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the version check itself threw.
        callH5WithCode(0);
    }

    /**
     * 设置本地通知
     */
    public void setLocalPush() {

        // Schedules at most one alarm per goods id. If a record for the id already exists, it
        // answers 1 without scheduling again.
        try {
            JSONObject json = new JSONObject(params);
            String id = json.optString("id");
            String title = json.optString("title");
            String describe = json.optString("describe");
            String timestamp = json.optString("timestamp");

            String command = json.optString("command");

            GreenDaoHelper helper = GreenDaoHelper.open();
            QueryBuilder<AlarmTimeLimitDb> queryBuilder = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
            //商品id进行查询query
            queryBuilder.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(id));
            List<AlarmTimeLimitDb> list = queryBuilder.list();
            // The helper is closed right after the lookup, before the alarm is scheduled.
            helper.close();
            if (!CollectionUtils.isEmpty(list)) {
                callH5WithCode(1);
                return;
            }
            AlarmScheduler scheduler = new AlarmScheduler(context);
            AlarmTimeLimitDb db = new AlarmTimeLimitDb();
            db.setIsOpen(true);
            // Title and description are stored joined by a comma, e.g. "Sale,Starts soon".
            db.setTitle(title + "," + describe);
            db.setGoodsId(id);
            db.setIsOnce(0);
            // A timestamp of 90 seconds becomes 90000 ms. A null parse result makes the unboxing
            // throw, and the catch answers code 0.
            db.setTime(StringUtilsKt.parseLongOrNull(timestamp) * 1000L);  // h5是秒，这里是毫秒
            db.setAlarm_type("goods_order_v2");
            db.setContentAction(command);
            scheduler.setAlarm(db);
            callH5WithCode(1);
        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }
}
