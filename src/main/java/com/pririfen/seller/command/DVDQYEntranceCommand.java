/*
 * Opens the Unicorn customer-service chat for the signed-in seller, or sends a product card into a
 * chat that is already open. The two enter methods pass an optional product card to openService.
 * openService builds the consult source with five quick entries, sets the user profile and the
 * listeners through the static Unicorn API, and then opens the chat screen. Quick-entry clicks and
 * tapped links open H5BrowserActivity from the activity that ActivityTracker reports as current.
 * Each call sets the Unicorn user info and options again, so the values from the latest call are
 * the ones in force.
 */
package com.pririfen.seller.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.QuickEntry;
import com.qiyukf.unicorn.api.QuickEntryListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.msg.MessageService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DVDQYEntranceCommand extends DVDCommand {


    /**
     * 去七鱼
     */
    private void openService(ProductDetail productDetail) {

        // Builds everything the chat needs and opens it. A null productDetail means no product
        // card is attached. Code 1 is reported to the H5 caller at the end, even when the service
        // is unavailable and nothing opens.
        String serviceTitle = ResourceUtils.getString(R.string.qiyu_title);
        //访问来源，添加到会话中，显示在客户资料中，方便客服了解有用的客户信息。
        ConsultSource source = new ConsultSource("", "", "");
        source.isSendProductonRobot = true;
        if (productDetail != null) {
            source.productDetail = productDetail;
        }
        // The quick entries use ids 0 to 4, which are the values the quickEntryListener below
        // switches on. Adding an entry here, or changing its id, needs a matching branch there.
        // The third QuickEntry argument is empty for all five entries.
        source.quickEntryList = new ArrayList<>();
        // 快捷入口配置管理排序
        source.quickEntryList.add(new QuickEntry(0, "发送订单号", ""));
        source.quickEntryList.add(new QuickEntry(1, "退换货", ""));
        source.quickEntryList.add(new QuickEntry(2, "查物流", ""));
        source.quickEntryList.add(new QuickEntry(3, "售后查询", ""));
        source.quickEntryList.add(new QuickEntry(4, "查询服务进度", ""));


        // The Unicorn user id comes from the session user id, which must parse as an int.
        // Otherwise Integer.parseInt throws NumberFormatException out of openService before
        // anything opens. Example: session id "5" gives (5 + 20141018) * 3 = 60423069.
        YSFUserInfo userInfo = new YSFUserInfo();
        // 用户id经过变换后作为七鱼的userId
        userInfo.userId = String.valueOf((Integer.parseInt(UserSession.getInstance().getUserId()) + 20141018) * 3);
        // The user type decides the userRole profile value. "0" gives 非会员. "3" gives 凤凰 and also
        // sets vipLevel to 10 on the source. Any other value, null included, gives 会员, because
        // TextUtils.equals accepts null.
        String label = null;   //label为等级
        if (TextUtils.equals(AccountManager.getInstance().getUserModel().getDvdUserType(), "0")) {
            label = "非会员";
        } else if (TextUtils.equals(AccountManager.getInstance().getUserModel().getDvdUserType(), "3")) {
            source.vipLevel = 10;
            label = "凤凰";
        } else {
            label = "会员";
        }
        // The profile is a JSON array of key/value objects built by string concatenation. email is
        // always sent empty, and only the userRole entry carries a display label, 等级.
        String json = "[{\"key\":\"mobile_phone\", \"value\":\"" + UserSession.getInstance().getMobile() + "\"}," +
                "{\"key\":\"email\", \"value\":\"\"}," +
                "{\"key\":\"real_name\",\"value\":\"" + UserSession.getInstance().getRealName() + "\"}," +
                "{\"key\":\"avatar\",\"value\":\"" + UserSession.getInstance().getHeadImage() + "\"}," +
                "{\"key\":\"userRole\",\"label\":\"等级\"," + "\"value\":\"" + label + "\"}" +
                "]";

        userInfo.data = json;
        Unicorn.setUserInfo(userInfo);

        // 指定关闭按钮事件接口
        SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
        sessionLifeCycleOptions.setCanCloseSession(true).


                setCanQuitQueue(true);
        source.sessionLifeCycleOptions = sessionLifeCycleOptions;


        YSFOptions qiyuOptions = new YSFOptions();
        // Each quick entry opens a page under the shop URL in H5BrowserActivity. It is started
        // from ActivityTracker's current activity, not from the context passed to the callback.
        // Ids 0 to 3 append _tt with the current milliseconds, so each click produces a different
        // URL. Example: id 3 loads shopUrl + "/refund.html?_tt=<millis>&type=1".
        qiyuOptions.quickEntryListener = new QuickEntryListener() {
            @Override
            public void onClick(Context context, String s, QuickEntry quickEntry) {
                // Ids 0 and 2 both open order_list.html. Only id 0 adds isService=1 to the query.
                if (quickEntry.getId() == 0) {//发送订单号  到自己的订单列表页
                    Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                    intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + "order_list.html?isService=1&_tt=" + System.currentTimeMillis());
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                } else if (quickEntry.getId() == 1) {//退换货 跳到自己的退款页
                    Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                    intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + "refund.html?_tt=" + System.currentTimeMillis());
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                } else if (quickEntry.getId() == 2) {//查物流 到自己订单列表页
                    Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                    intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + "order_list.html?_tt=" + System.currentTimeMillis());
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                } else if (quickEntry.getId() == 3) {//售后查询   售后列表
                    Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                    intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + "refund.html?_tt=" + System.currentTimeMillis() + "&type=1");
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                } else if (quickEntry.getId() == 4) {
                    Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                    intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + "m/complaintList.html");
                    ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                }
            }
        };
        // A URL tapped inside a chat message is passed to H5BrowserActivity exactly as given, with
        // nothing appended.
        qiyuOptions.onMessageItemClickListener = new OnMessageItemClickListener() {
            @Override
            public void onURLClicked(Context context, String url) {
                Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), H5BrowserActivity.class);
                intent.putExtra("cururl", url);
                ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
            }
        };

        // The options are applied before the chat is opened, so both listeners are already
        // registered when the screen appears.
        Unicorn.updateOptions(qiyuOptions);

        // When the service is unavailable, the chat is skipped without any notice, yet code 1 is
        // still reported below.
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(context, serviceTitle, source);
        }
        callH5WithCode(1);
    }

    /**
     * 不带商品信息
     */
    public void enterQY() {
        openService(null);
    }


    /**
     * 发送产品信息
     */
    public void enterQYWithOrderDetail() {
        // Stays null only if parsing fails. In that case openService is never reached and the H5
        // caller gets no code at all.
        ProductDetail productDetail = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString returns an empty string for a missing key, so a partial object still
            // produces a card with blank fields.
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String picture = jsonObject.optString("picture");
            // The card is shown (setShow(1)) and set to always send, with 发送 as its action text
            // and an empty note.
            productDetail = new ProductDetail.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setPicture(picture)
                    .setNote("")
                    .setShow(1)
                    .setAlwaysSend(true)
                    .setActionText("发送")
                    .build();
            openService(productDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送产品信息
     */
    public void sendOrderDetail() {

        try {
            // Builds the same card as enterQYWithOrderDetail, but posts it straight into the chat
            // through MessageService and opens no screen. Nothing is reported to the H5 caller.
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String picture = jsonObject.optString("picture");
            ProductDetail productDetail = new ProductDetail.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setPicture(picture)
                    .setNote("")
                    .setShow(1)
                    .setAlwaysSend(true)
                    .setActionText("发送")
                    .build();
            MessageService.sendProductMessage(productDetail);
            // Closes ActivityTracker's current activity only after the message has been handed to
            // MessageService. Malformed params skip both the send and the close.
            ActivityTracker.getInstance().getCurrentActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
