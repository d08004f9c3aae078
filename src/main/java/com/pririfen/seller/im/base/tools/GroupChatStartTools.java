/*
 * Asks the server whether a user may enter a community group chat, then opens the group chat room
 * screen, opens a web page for the returned location, or shows a toast. A static flag blocks
 * further requests while one is pending. Both callbacks set it back to true when they finish. Both
 * screen launches add FLAG_ACTIVITY_NEW_TASK when the given context is not an Activity, because
 * Android needs that flag to start an activity from a non-activity context.
 */
package com.pririfen.seller.im.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.im.group.activity.GroupChatRoomActivity;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterBean;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterData;
import com.pririfen.seller.im.group.bean.enter.GroupChatEnterSend;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.UrlUtil;

public class GroupChatStartTools {


    /**
     * A canEnter value of "1" lets the user in. Any other value, or null, sends the user to the
     * location page instead.
     */
    private static final String CAN_ENTER = "1";
    /**
     * A communityId of "0" means there is no room to open, so even a user who may enter is sent to
     * the location page.
     */
    private static final String NONE_COMMUNITY = "0";
    /**
     * Shared by all callers. It is cleared when a request is sent and set back at the end of
     * either callback, so extra calls made while a request is in flight are dropped without any
     * feedback.
     */
    private static boolean isCanEnter = true;
    /**
     * Intent extra key under which the whole GroupChatEnterData is passed as a Serializable to
     * GroupChatRoomActivity.
     */
    public static final String DATA = "GroupChatEnterData";

    public static void startCommunity(final Context context, String userId) {
        // Checks and clears the flag with no locking, so this works only as a guard for calls made
        // on one thread.
        if (isCanEnter) {
            isCanEnter = false;
            GroupChatEnterSend request = new GroupChatEnterSend("/mg/community/group/enter");
            request.setUserId(userId);
            HttpApiManager.sendPostRequest(request, GroupChatEnterBean.class, new HttpApiManager.HttpApiListener() {
                @Override
                public void onApiRequestSuccess(ApiResponse apiResponse) {
                    // Code 0 means success. The cast works because GroupChatEnterBean was passed
                    // as the type to parse into.
                    if (apiResponse.getCode() == 0) {
                        GroupChatEnterBean bean = (GroupChatEnterBean) apiResponse;
                        if (bean.getData() != null) {
                            GroupChatEnterData enterData = bean.getData();
                            // Cases: canEnter "1" with communityId "0" opens the location page;
                            // canEnter "1" with communityId "12" opens the room; canEnter "0"
                            // opens the location page.
                            if (enterData.getCanEnter() != null && CAN_ENTER.equals(enterData.getCanEnter())) {
                                if (NONE_COMMUNITY.equals(enterData.getCommunityId())) {
                                    enterLocation(context, enterData.getLocation());
                                } else if (!DVDActivityManager.getInstance().isActivityExist(GroupChatRoomActivity.class)) {
                                    Intent intent = new Intent(context, GroupChatRoomActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(DATA, bean.getData());
                                    intent.putExtras(bundle);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                }
                            } else {
                                enterLocation(context, enterData.getLocation());
                            }
                        } else {
                            DVDToastUtil.toastShort(R.string.dvd_group_chat_can_not_join);
                        }
                    } else {
                        // For a non-zero code, the server's msg is shown when the data carries a
                        // non-empty one; otherwise the generic "can't join" string is shown.
                        if (apiResponse.getData() != null && !TextUtils.isEmpty(((ApiResponseMsgData) apiResponse.getData()).getMsg())) {
                            DVDToastUtil.toastShort(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                        } else {
                            DVDToastUtil.toastShort(R.string.dvd_group_chat_can_not_join);
                        }
                    }
                    // Reopens the guard only after the reply has been handled, so a second tap
                    // made during handling is still ignored.
                    isCanEnter = true;
                }

                @Override
                public void onApiRequestFailed(ApiResponse apiResponse) {
                    // Same message choice as the non-zero-code branch above.
                    if (apiResponse.getData() != null && !TextUtils.isEmpty(((ApiResponseMsgData) apiResponse.getData()).getMsg())) {
                        DVDToastUtil.toastShort(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                    } else {
                        DVDToastUtil.toastShort(R.string.dvd_group_chat_can_not_join);
                    }
                    isCanEnter = true;
                }
            });
        }
    }

    /**
     * Builds a URL from location with UrlUtil and passes it to H5BrowserActivity under the
     * "cururl" extra. A null or empty location shows the "can't join" toast instead.
     */
    private static void enterLocation(Context context, String location) {
        if (!TextUtils.isEmpty(location)) {
            String url = UrlUtil.generateUrl(location);
            Intent intent = new Intent(context,
                    H5BrowserActivity.class);
            intent.putExtra("cururl", url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            DVDToastUtil.toastShort(R.string.dvd_group_chat_can_not_join);
        }
    }
}
