/*
 * Opens group chat screens from web page commands: the current user's group chat, or the member
 * list of a community whose id comes from params. Failures report 0 to the page and log the error
 * in debug builds.
 */
package com.pririfen.seller.command;

import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.chat.parser.GroupChatEntry;
import com.pririfen.seller.im.group.activity.GroupChatMemberListActivity;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.UserSession;

import org.json.JSONObject;

public class DVDCommunityChatCommand extends DVDCommand {

    /**
     * 进入用户群聊
     */
    public void enterCommunityChat() {
        try {
            // A successful entry sends no callback; only a thrown exception reports 0.
            GroupChatEntry.enterGroupChat(context, UserSession.getInstance().getUserId());
        } catch (Exception e) {
            callH5WithCode(0);
            if (DVDDebugToggle.DEBUGD)
                Log.e("DVDCommunityChat", "enterCommunityChat: ", e);
        }
    }

    /**
     * 进入群成员列表
     */
    public void enterCommunityMemberList() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing communityId throws JSONException and reports 0 without starting anything.
            String communityId = jsonObject.getString("communityId");
            context.startActivity(new Intent(context, GroupChatMemberListActivity.class).putExtra("member_list_community_id", communityId));
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            if (DVDDebugToggle.DEBUGD)
                Log.e("DVDCommunityChat", "enterCommunityMemberList: ", e);
        }
    }

}
