package com.pririfen.seller.im;

import android.app.Activity;
import android.widget.EditText;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.im.group.activity.GroupChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** IM group chat: the community command opens the room, a comment goes out through the IM client and comes back. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatTest {
    @Test
    public void commentSentComesBackIntoTheRoom() {
        Host host = Session.signedIn();
        Activity room = host.start("pririfen://open?url=pririfen://x.CommunityChat?action=enterCommunityChat/");
        assertTrue(String.valueOf(room), room instanceof GroupChatRoomActivity);
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Sample parents group"));
        ((EditText) room.findViewById(R.id.edt_group_comment_input)).setText("Hello");
        room.findViewById(R.id.tv_group_comment_input_send).performClick();
        host.settle();
        room.findViewById(R.id.tv_group_chat_barrage_switch).performClick();
        host.settle();
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Hello"));
    }
}
