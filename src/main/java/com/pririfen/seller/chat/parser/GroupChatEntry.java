/*
 * Asks the server whether a user may join a group chat, then opens the matching screen.
 * enterGroupChat sends an enter request for the user id. A successful reply with canEnter "1" and
 * a community id other than "0" opens GroupChatRoomActivity with the reply data. Other replies
 * open the returned location in an H5 browser page or show a can-not-join toast. A static flag
 * blocks new requests while one is outstanding and is reset in both callbacks.
 */
package com.pririfen.seller.chat.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.im.group.activity.GroupChatRoomActivity;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterBean;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterData;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterSend;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

public class GroupChatEntry {
    /**
     * Shared by all callers and false while a request is in flight, so repeated taps send only one
     * request.
     */
    private static boolean entering = true;

    private static void openLocation(Context context, String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // The location is turned into a full shop URL and passed as the "cururl" extra. An
            // empty location shows the can-not-join toast instead.
            String url = WebUrlUtil.buildShopUrl(pageUrl);
            Intent intent = new Intent(context, H5BrowserActivity.class);
            intent.putExtra("cururl", url);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ToastUtils.showShortResource(R.string.dvd_group_chat_can_not_join);
        }
    }

    public static void enterGroupChat(Context context, String userId) {
        if (!entering) {
            return;
        }
        entering = false;
        GroupChatEnterSend groupChatEnterSend = new GroupChatEnterSend("/mg/community/group/enter");
        groupChatEnterSend.setUserId(userId);
        ApiHttpManager.sendAsync(groupChatEnterSend, GroupChatEnterBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse message) {
                if (message.getCode() == 0) {
                    GroupChatEnterBean enterBean = (GroupChatEnterBean) message;
                    if (enterBean.getData() != null) {
                        GroupChatEnterData enterData = enterBean.getData();
                        // Any canEnter other than "1", including null, sends the user to the
                        // location page, and so does community id "0".
                        if (enterData.getCanEnter() == null || !"1".equals(enterData.getCanEnter())) {
                            openLocation(context, enterData.getLocation());
                        } else {
                            if ("0".equals(enterData.getCommunityId())) {
                                openLocation(context, enterData.getLocation());
                            } else {
                                // If a chat room activity is already tracked as open, no second
                                // one is started and nothing else happens.
                                if (!ActivityTracker.getInstance().hasActivityOfClass(GroupChatRoomActivity.class)) {
                                    Intent intent = new Intent(context, GroupChatRoomActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The whole enter data travels as a Serializable extra under
                                    // the key "GroupChatEnterData".
                                    bundle.putSerializable("GroupChatEnterData", enterBean.getData());
                                    intent.putExtras(bundle);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShortResource(R.string.dvd_group_chat_can_not_join);
                    }
                } else {
                    // A non-zero code shows the server's error text when data is present and the
                    // text is non-empty. Otherwise it shows the generic toast, and onFailure
                    // handles its reply the same way.
                    if (message.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(message))) {
                        ToastUtils.showShort(ApiErrorHelper.getErrorMessage(message));
                    } else {
                        ToastUtils.showShortResource(R.string.dvd_group_chat_can_not_join);
                    }
                }
                // Reset on every success path so that the next tap can send a new request.
                entering = true;
            }

            @Override
            public void onFailure(ApiResponse message) {
                if (message.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(message))) {
                    ToastUtils.showShort(ApiErrorHelper.getErrorMessage(message));
                } else {
                    ToastUtils.showShortResource(R.string.dvd_group_chat_can_not_join);
                }
                entering = true;
            }
        });

    }
}
