/*
 * Carries out live-video actions from web pages: applying to go live, entering a room, switching
 * MainActivity's tab, and opening topic and essence lists. Actions meant for MainActivity are
 * wrapped in an Intent. That Intent is broadcast at once when MainActivity could be brought
 * forward, or otherwise stored in a Bundle under "com.pririfen.seller.BROADCAST_INTENT" and handed
 * to DVDCommandUtil. Results return to the page either through callH5WithCode or by loading
 * buildCallbackUrl into the WebView, the latter only when both a WebView and a callback name
 * exist. The fromPush parameter decides which of two paths room entry takes.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.command.params.EnterRoomParams;
import com.pririfen.seller.command.params.OpenTopicVideoListParams;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateReceive;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveRoomInfoSend;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.ui.activity.DVDZBActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.video.activity.DVDZBTopicListActivity;
import com.pririfen.seller.video.activity.DVDZBTopicLiveListActivity;
import com.pririfen.seller.video.activity.DVDZBTopicVoiceListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** applyVideoLive 申请直播
 		enterRoom 进入直播间
 		goTab 直播tab切换
 		openEssenceList 打开精华列表
 		openTopicList 打开话题列表
 		openTopicVideoList 打开话题下的直播列表
 		showApplyResult  显示申请结果 **/
public class DVDLiveVideoCommand extends DVDCommand {

    // 请求房间信息
    private void requestRoomInfo(Context context, String liveId) {
        // An Activity context is swapped for the application context so the pending request does
        // not hold on to the Activity; the same context later sends the broadcast.
        if (context instanceof Activity)
            context = context.getApplicationContext();

        DVDVLiveRoomInfoSend send = new DVDVLiveRoomInfoSend("/vLive/room");
        // liveId must be numeric, because parseInt throws on anything else.
        send.setLiveId(Integer.parseInt(liveId));

        final Context finalContext = context;
        ApiHttpManager.sendAsync(send, DVDVLiveCreateReceive.class, new ApiHttpManager.ApiCallback<DVDVLiveCreateReceive>() {
            @Override
            public void onFailure(ApiResponse r) {
                callH5WithCode(0);
                // A failure reports 0 at once and shows a toast only when the response carries
                // data.
                if (r.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(r));
                }
            }

            @Override
            public void onSuccess(DVDVLiveCreateReceive r) {
                // Missing data always counts as failure, even when the code is 0.
                if (r.getData() == null) {
                    ToastUtils.showLong("获取直播间信息失败！");
                    callH5WithCode(0);
                    return;
                } else if (r.getCode() == 0) {
                    Intent intent = new Intent()
                            .addCategory("main.pririfen.seller")
                            .setAction("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK")
                            .putExtra("com.pririfen.seller.ENTER_ROOM_DATA", r.getData())
                            .putExtra("com.pririfen.seller.BUNDLE", extras);
                    // The intent is broadcast at once if MainActivity came forward; otherwise it
                    // rides inside the launch bundle. If MainActivity exists but will not move,
                    // startMainActivity returns false and no intent is delivered.
                    if (DVDCommandUtil.moveMainActivityToFront(null)) {
                        finalContext.sendBroadcast(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.pririfen.seller.BROADCAST_INTENT", intent);
                        DVDCommandUtil.startMainActivity(bundle);
                    }
                } else if (r.getData() != null) {
                    ToastUtils.showLong(r.getData().getMsg());
                }
                // A non-zero code reaches here after the message toast and reports 0.
                callH5WithCode(r.getCode() == 0 ? 1 : 0);
            }
        });
    }

    // 根据直播间送参数进入直播间
    private void enterLiveRoom(EnterRoomParams params) {
        LiveNavigator.ResultCallback callback = new LiveNavigator.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // The local variable named callback hides the field, hence
                // DVDLiveVideoCommand.this.callback; a URL is loaded only when a WebView and a
                // callback name both exist.
                if (webView != null && null != DVDLiveVideoCommand.this.callback) {
                    if (isSuccess) {
                        webView.loadUrl(buildCallbackUrl(1));
                    } else {
                        webView.loadUrl(buildCallbackUrl(0));
                    }
                }
            }
        };

        // LiveNavigator fetches the room and routes to it, then reports the outcome through the
        // callback above.
        LiveNavigator.fetchRoomAndRoute(context, params.getLiveId(), callback);
    }

    /**
     * 申请直播
     */
    public void applyVideoLive() {
        // Without a context nothing is started and 0 is reported. With one, 1 is reported right
        // after the hand-off, before MainActivity handles the intent.
        if (context != null) {
            Intent intent = new Intent("com.pririfen.seller.intent.ACTION_APPLY_VIDEO")
                    .addCategory("main.pririfen.seller")
                    .putExtra("com.pririfen.seller.BUNDLE", extras);
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.pririfen.seller.BROADCAST_INTENT", intent);
            DVDCommandUtil.bringMainActivityToFront(bundle);
            if (webView != null && null != callback) {
                webView.loadUrl(buildCallbackUrl(1));
            }
        } else if (webView != null && null != callback) {
            webView.loadUrl(buildCallbackUrl(0));
        }
    }

    /**
     * 进入直播间
     */
    public void enterRoom() {
        EnterRoomParams params = GsonUtil.fromJson(this.params, EnterRoomParams.class);
        if (params != null) {
            // Only fromPush equal to "1" goes through the server lookup and broadcast; null or any
            // other value goes straight to LiveNavigator. If GsonUtil returns null, nothing runs
            // and no callback is sent.
            if (params.getFromPush() == null || !params.getFromPush().equals("1")) {
                enterLiveRoom(params);
            } else {
                requestRoomInfo(context, params.getLiveId());
            }
        }
    }

    /**
     * 回到直播tab
     */
    public void goTab() {
        final MainActivity mainActivity = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
        // Tab index 1 is applied directly when MainActivity comes forward; goTab never reports a
        // result to the page.
        if (mainActivity != null && mainActivity.moveToFront()) {
            mainActivity.moveToTarget(1);
        } else {
            Intent intent = new Intent();
            intent.addCategory("main.pririfen.seller");
            intent.setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP");
            intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1);
            intent.putExtra("com.pririfen.seller.JUMP_MAIN_TAB_CHILD_INDEX", 1);

            // The fallback builds the same jump as a MAIN_TAB_JUMP intent with tab and child index
            // 1. It passes that intent as an extra of a fresh MainActivity launch, after other
            // activities are finished.
            ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("index", 1);
            mainIntent.putExtra("moveToFront", true);
            mainIntent.putExtra("com.pririfen.seller.BROADCAST_INTENT", intent);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }

    /**
     * 打开精华列表
     */
    public void openEssenceList() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString returns "" for a missing key, so both extras are always present; only
            // malformed JSON reports 0.
            String bannerUrl = jsonObject.optString("banner");
            String getTopicList = jsonObject.optString("getTopicList");
            Intent intent = new Intent(context, DVDZBActivity.class);
            intent.putExtra("banner", bannerUrl);
            intent.putExtra("getTopicList", getTopicList);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * 打开话题列表
     */
    public void openTopicList() {
        Intent intent = new Intent(context, DVDZBTopicListActivity.class);
        context.startActivity(intent);
        // Always reports 1, since nothing is read from params.
        callH5WithCode(1);
    }

    /**
     * 打开话题下的直播列表
     */
    public void openTopicVideoList() {
        OpenTopicVideoListParams openTopicVideoListParams = GsonUtil.fromJson(params, OpenTopicVideoListParams.class);
        if (openTopicVideoListParams != null) {
            String type = openTopicVideoListParams.getType();

            if (!TextUtils.isEmpty(type)) {
                // Any other non-empty type opens nothing but still reports 1; an empty type or
                // null params reports 0.
                if (type.equals("video")) {
                    Intent intent = new Intent(context, DVDZBTopicLiveListActivity.class);
                    intent.putExtra("OpenTopicVideoListParams", openTopicVideoListParams);
                    context.startActivity(intent);
                } else if (type.equals("voice")) {
                    Intent intent = new Intent(context, DVDZBTopicVoiceListActivity.class);
                    intent.putExtra("OpenTopicVideoListParams", openTopicVideoListParams);
                    context.startActivity(intent);
                }
                callH5WithCode(1);
            } else {
                callH5WithCode(0);
            }
        } else {
            callH5WithCode(0);
        }

    }

    /**
     * 申请结果
     */
    public void showApplyResult() {
        ApplyResultParams params = GsonUtil.fromJson(this.params, ApplyResultParams.class);
        // An empty or missing result sends no intent and no callback.
        if (params != null && !TextUtils.isEmpty(params.getResult())) {
            Intent intent = new Intent()
                    .addCategory("main.pririfen.seller")
                    .setAction("com.pririfen.seller.intent.SHOW_APPLY_RESULT")
                    .putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 1)
                    .putExtra("com.pririfen.seller.EXTRA", params.result)
                    .putExtra("com.pririfen.seller.BUNDLE", extras);
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.pririfen.seller.BROADCAST_INTENT", intent);
            DVDCommandUtil.bringMainActivityToFront(bundle);

            callH5WithCode(1);
        }
    }

    /**
     * Gson target for showApplyResult's params; only result is read.
     */
    @KeepBean
    public static class ApplyResultParams {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
