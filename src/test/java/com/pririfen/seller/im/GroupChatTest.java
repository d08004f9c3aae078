package com.pririfen.seller.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.adapter.TextMessageListAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.im.group.activity.GroupChatCoverActivity;
import com.pririfen.seller.im.group.activity.GroupChatCoverWelcomeActivity;
import com.pririfen.seller.im.group.activity.GroupChatMemberListActivity;
import com.pririfen.seller.im.group.activity.GroupChatRoomActivity;
import com.pririfen.seller.ui.activity.ChatRoomDetailActivity;
import com.pririfen.seller.ui.activity.ChatRoomLiveActivity;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.service.imservice.ChatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** IM group chat: the community command opens the room; texts go out through the IM client and show once. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatTest {
    static final String ENTER_JSON = "api/mg/community/group/enter.json";
    static final String INFO_JSON = "api/mg/community/group/info.json";
    static final String ENTER = "pririfen://open?url=pririfen://x.CommunityChat?action=enterCommunityChat/";
    static final String MESSAGES_JSON = "api/mg/community/group/message_list.json";
    static final String PUSH_JSON = "api/mg/community/group/push.json";

    /** A comment sent shows once in the room's barrage, whose count goes up by one. */
    @Test
    public void commentSentShowsOnce() {
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        assertTrue(String.valueOf(room), room instanceof GroupChatRoomActivity);
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Sample parents group"));
        TextView count = room.findViewById(R.id.tv_group_chat_barrage_count);
        int before = Integer.parseInt(count.getText().toString());
        ((EditText) room.findViewById(R.id.edt_group_comment_input)).setText("Hello");
        room.findViewById(R.id.tv_group_comment_input_send).performClick();
        host.settle();
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        room.findViewById(R.id.tv_group_chat_barrage_switch).performClick();
        host.settle();
        assertEquals(Host.texts(room).toString(), 1, Collections.frequency(Host.texts(room), "Hello"));
    }

    /** An image picked in the room (through the bridge to the picker, over the gallery) goes out and shows as sent. */
    @Test
    public void pickedImageIsSent() throws Exception {
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        Host.albumPhoto("photo.jpg");
        Shadows.shadowOf(room.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room.findViewById(R.id.brl_group_chat_input_picture).performClick();
        Activity picker = host.settle(); // the bridge, then the picker it starts for a result
        assertTrue(String.valueOf(picker), picker instanceof SkanV2Activity);
        ((GridView) picker.findViewById(R.id.gv_goods)).getChildAt(0).findViewById(R.id.fl_checked).performClick();
        picker.findViewById(R.id.tv_complete).performClick();
        until(host, () -> gone(room, R.id.iv_im_image_message_sending));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_im_image_message).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.rl_im_image_message_failure).getVisibility());
    }

    /** A photo taken with the camera in the room (the camera writes the request's output) goes out as a new picture row. */
    @Test
    public void cameraPhotoIsSent() throws Exception {
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        ListView rows = room.findViewById(R.id.rcy_group_chat_message_content);
        int before = rows.getCount();
        room.findViewById(R.id.brl_group_chat_input_take_photo).performClick();
        host.settle(); // the permission, the bridge, then the camera it starts for a result
        Uri output = host.outsideRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = room.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        host.answerOutside(Activity.RESULT_OK, null);
        until(host, () -> gone(room, R.id.iv_im_image_message_sending));
        assertEquals(before + 1, rows.getCount());
        assertEquals(View.GONE, room.findViewById(R.id.rl_im_image_message_failure).getVisibility());
    }

    /** A voice recorded in the room (the recorder's file given a few bytes, as a microphone would) is uploaded and goes out. */
    @Test
    public void recordedVoiceIsSent() throws Exception {
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        room.findViewById(R.id.iv_group_chat_input_voice).performClick();
        View button = room.findViewById(R.id.iv_course_input_recording);
        button.performClick();
        host.settle();
        Object recorder = field(room.findViewById(R.id.rl_course_group_chat_input_recorder), "audioRecorder");
        Files.write(Paths.get(Shadows.shadowOf((MediaRecorder) field(recorder, "mRecorder")).getOutputPath()), new byte[64]);
        Thread.sleep(1500);
        host.settle();
        button.performClick();
        button.performClick();
        until(host, () -> requests().contains("PUT /media/course/5001/") && gone(room, R.id.iv_im_voice_sending));
        assertEquals(View.GONE, room.findViewById(R.id.rl_im_voice_message_failure).getVisibility());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        room.findViewById(R.id.rl_im_voice_message_content).performClick();
        host.settle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_im_voice_message_play).getVisibility());
    }

    /** Settles until the app's background work (uploads) is done, at most 20 seconds. */
    private static void until(Host host, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            host.settle();
        }
    }

    private static boolean gone(Activity a, int id) {
        return a.findViewById(id) != null && a.findViewById(id).getVisibility() == View.GONE;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The owner opens the group's cover from the room, renames the group (the setting sent, the server's word toasted) and the cover shows the new name. */
    @Test
    public void ownerRenamesTheGroup() throws Exception {
        ownerInfo("");
        Host host = Session.signedIn();
        host.start(ENTER).findViewById(R.id.rl_group_chat_title_setting).performClick();
        Activity cover = host.settle();
        assertTrue(String.valueOf(cover), cover instanceof GroupChatCoverActivity);
        assertTrue(Host.texts(cover).toString(), Host.texts(cover).containsAll(Arrays.asList("Teacher Li", "Parents of the sample shop.")));
        cover.findViewById(R.id.ll_group_chat_cover_name).performClick();
        Activity name = host.settle();
        ((EditText) name.findViewById(R.id.et_group_chat_name_name)).setText("New group");
        name.findViewById(R.id.tv_group_chat_name_complete).performClick();
        host.settle();
        assertTrue(requests().contains("/api/mg/community/group/setting") && requests().contains("communityTitle=New%20group"));
        assertEquals("Group info saved", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(cover).toString(), Host.texts(cover).contains("New group"));
    }

    /** From the owner's cover: the welcome is pushed to the group, and the members row's link lists the members. */
    @Test
    public void ownerPushesWelcomeAndListsMembers() throws Exception {
        ownerInfo("pririfen://x.CommunityChat?action=enterCommunityMemberList&params=" + Uri.encode("{\"communityId\":\"5001\"}"));
        Host host = Session.signedIn();
        host.start(ENTER).findViewById(R.id.rl_group_chat_title_setting).performClick();
        Activity cover = host.settle();
        cover.findViewById(R.id.rl_group_chat_cover_welcome).performClick();
        Activity welcome = host.settle();
        assertTrue(String.valueOf(welcome), welcome instanceof GroupChatCoverWelcomeActivity);
        ((EditText) welcome.findViewById(R.id.et_group_chat_cover_welcome_input)).setText("Welcome all");
        welcome.findViewById(R.id.tv_group_chat_cover_welcome_send).performClick();
        host.settle();
        assertTrue(requests().contains("/api/mg/community/group/push") && requests().contains("msg=Welcome%20all"));
        cover.findViewById(R.id.rl_group_chat_cover_members).performClick();
        Activity members = host.settle();
        assertTrue(String.valueOf(members), members instanceof GroupChatMemberListActivity);
        assertTrue(Host.texts(members).toString(), Host.texts(members).contains("Mom A"));
    }

    /** A student writes in the teacher room; the copy the room sends back is the same message, shown once. */
    @Test
    public void studentMessageIsShownOnce() throws Exception {
        enterAnswer("\"communityId\":\"5001\",\"role\":\"1\",\"canEnter\":\"1\",\"location\":\"\"");
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        ((EditText) room.findViewById(R.id.edt_group_chat_input)).setText("Hi");
        room.findViewById(R.id.tv_group_chat_input_send).performClick();
        host.settle();
        assertEquals(Host.texts(room).toString(), 1, Collections.frequency(Host.texts(room), "Hi"));
    }

    /** The IM server reports the room's token incorrect: a new token is fetched and the client connects with it. */
    @Test
    public void anIncorrectTokenIsFetchedAnew() throws Exception {
        Host host = Session.signedIn();
        host.start(ENTER);
        int before = requests().split("/api/live/getToken", -1).length;
        ChatManager.getInstance(RuntimeEnvironment.getApplication(), GlobalConfig.getRongAppKey()).onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
        until(host, () -> requests().split("/api/live/getToken", -1).length > before);
        assertEquals(before + 1, requests().split("/api/live/getToken", -1).length);
    }

    /** No room to enter and no page to go to: the user is told, nothing opens. */
    @Test
    public void refusedEntryOnlyTells() throws Exception {
        enterAnswer("\"communityId\":\"5001\",\"role\":\"2\",\"canEnter\":\"0\",\"location\":\"\"");
        Activity top = Session.signedIn().start(ENTER);
        assertFalse(String.valueOf(top), top instanceof GroupChatRoomActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dvd_group_chat_can_not_join), ShadowToast.getTextOfLatestToast());
    }

    /** The group's info refused by the server: the room shows the error page with the server's message. */
    @Test
    public void refusedInfoShowsTheServersMessage() throws Exception {
        answer(INFO_JSON, "{\"code\":7,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{\"msg\":\"Group closed\"}}");
        Activity room = Session.signedIn().start(ENTER);
        assertEquals(View.VISIBLE, room.findViewById(R.id.nnl_group_chat_room_error).getVisibility());
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Group closed(7)"));
    }

    /** A teacher message whose send time is empty is still shown in the room. */
    @Test
    public void messageWithoutTimeIsShown() throws Exception {
        String list = new String(Files.readAllBytes(Paths.get("target/stub-data", MESSAGES_JSON)), "UTF-8");
        answer(MESSAGES_JSON, list.replace("\"time\":\"1700000100000\"", "\"time\":\"\""));
        Activity room = Session.signedIn().start(ENTER);
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Welcome to the group!"));
    }

    /** The room's first load refused: reload fetches the teacher's messages too. */
    @Test
    public void reloadAfterRefusedLoadShowsMessages() throws Exception {
        String refused = "{\"code\":7,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{\"msg\":\"Group closed\"}}";
        answer(INFO_JSON, refused);
        answer(MESSAGES_JSON, refused);
        Host host = Session.signedIn();
        Activity room = host.start(ENTER);
        assertFalse(Host.texts(room).toString(), Host.texts(room).contains("Welcome to the group!"));
        restore(INFO_JSON, MESSAGES_JSON);
        room.findViewById(R.id.tv_material_status_error_reload).performClick();
        host.settle();
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("Welcome to the group!"));
    }

    /** A welcome the server refuses stays typed and can be sent again; the server's word is toasted. */
    @Test
    public void refusedWelcomeKeepsTheText() throws Exception {
        ownerInfo("");
        answer(PUSH_JSON, "{\"code\":5,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{\"msg\":\"Try again later\"}}");
        Host host = Session.signedIn();
        host.start(ENTER).findViewById(R.id.rl_group_chat_title_setting).performClick();
        host.settle().findViewById(R.id.rl_group_chat_cover_welcome).performClick();
        Activity welcome = host.settle();
        EditText input = welcome.findViewById(R.id.et_group_chat_cover_welcome_input);
        input.setText("Welcome all");
        welcome.findViewById(R.id.tv_group_chat_cover_welcome_send).performClick();
        host.settle();
        assertEquals("Welcome all", input.getText().toString());
        assertEquals("Try again later(5)", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.findViewById(R.id.tv_group_chat_cover_welcome_send).isEnabled());
    }

    /** The live room's countdown reached its start, then back pressed within the three seconds: the live room does not open. */
    @Test
    public void backBeforeTheCountdownMovesOnStaysClosed() {
        Host host = Session.signedIn();
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatRoomDetailActivity.class).putExtra("liveID", 3001));
        ((ChatRoomDetailActivity) detail).timetodo(); // as the room's countdown calls it five minutes before the start
        detail.findViewById(R.id.id_detail_back).performClick();
        Activity top = host.settle();
        assertFalse(String.valueOf(top), top instanceof ChatRoomLiveActivity);
    }

    @After
    public void sampleAnswers() throws Exception {
        restore(ENTER_JSON, INFO_JSON, MESSAGES_JSON, PUSH_JSON);
    }

    private static void restore(String... paths) throws Exception {
        for (String path : paths) {
            Files.copy(Paths.get(System.getProperty("stub.server.data"), path), Paths.get("target/stub-data", path), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void enterAnswer(String data) throws Exception {
        answer(ENTER_JSON, "{\"code\":0,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{" + data + "}}");
    }

    private static void ownerInfo(String membersLink) throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("target/stub-data", INFO_JSON)), "UTF-8");
        answer(INFO_JSON, info.replace("\"role\":\"2\"", "\"role\":\"1\"").replace("{\"content\":\"\"},\"list\"", "{\"content\":\"" + membersLink + "\"},\"list\""));
    }

    private static String requests() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }

    private static void answer(String path, String json) throws Exception {
        Files.write(Paths.get("target/stub-data", path), json.getBytes("UTF-8"));
    }

    /** A highlighted message in the barrage shows its text; only an empty placeholder is a blank row. */
    @Test
    public void aHighlightedMessageShowsItsTextInTheBarrage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView.Adapter adapter = new TextMessageListAdapter(new LinearLayoutManager(activity));
        DVDCourseTextMessage placeholder = new DVDCourseTextMessage();
        placeholder.setEmpty(true);
        ((TextMessageListAdapter) adapter).addMessage(placeholder);
        ((TextMessageListAdapter) adapter).addMessage(new Gson().fromJson("{\"content\":\"Welcome\",\"highlighted\":true}", DVDCourseTextMessage.class));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Welcome", ((TextView) row.itemView.findViewById(R.id.tv_group_chat_barrage_item_content)).getText().toString());
        assertEquals(null, adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0)).itemView.findViewById(R.id.tv_group_chat_barrage_item_content));
    }
}
