/*
 * Covers the media features beyond starting playback: the audio player's controls and its floating
 * window, casting a course video, a live room's goods list, anchor search and fans, the room's
 * status screens, the create-and-apply path for going live, and a live push prompt. It reuses
 * MediaJobsTest's started, onNetworkWithMedia, LESSON_AUDIO, link and requests. Work that the app
 * finishes in the background is waited on with settleUntil or until, which call host.settle
 * repeatedly until a condition holds or 30 seconds pass. Tests that need a different server answer
 * rewrite one JSON file under target/stub-data and write the saved bytes back in finally.
 */
package com.pririfen.seller.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.course.LelinkCastManager;
import com.pririfen.seller.course.activity.DVDThrowingScreenActivity;
import com.pririfen.seller.dvdbusiness.player.activity.AudioPlayerActivity;
import com.pririfen.seller.dvdbusiness.player.view.AudioStatusView;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.video.activity.DVDZBClipCoverActivity;
import com.pririfen.seller.video.activity.DVDZBFansActivity;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoCreatorActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoPTCActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoVerifyActivity;
import com.pririfen.seller.video.activity.DVDZBVLivePushActivity;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pririfen.seller.video.activity.DVDZBNoticeActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.activity.DVDZBViewerOverActivity;
import com.pririfen.seller.video.activity.DVDZBUserIndexActivity;
import com.pririfen.seller.video.activity.DVDZBVideoLiveAnchorSearchActivity;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.ShopGoodsTypeActivity;
import com.pririfen.seller.video.shopping.ShoppingGoodsPriView;
import com.pririfen.seller.player.album.AlbumPlaylist;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static com.pririfen.seller.media.MediaJobsTest.LESSON_AUDIO;
import static com.pririfen.seller.media.MediaJobsTest.onNetworkWithMedia;
import static com.pririfen.seller.media.MediaJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media jobs beyond playing: the audio player's controls and float, casting, broadcasting, the room's screens. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaMoreJobsTest {

    @Test
    public void audioControlsPauseSeekSkipAndTheFloatOnMainPausesReopensAndCloses() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        Activity player = host.start(LESSON_AUDIO);
        AudioPlayerController audio = PlayerServiceConnector.getInstance().getAudioPlayer();

        AudioStatusView bare = new AudioStatusView(player); // no player behind it: the tap alone sets the icon
        ImageView barePlay = bare.findViewById(R.id.iv_audio_player);
        bare.onViewClick(barePlay); // playing, tapped: paused, it offers play
        // Checks the resource the drawable was made from, since the bare view only swaps the icon.
        assertEquals(R.drawable.icon_playbtn, shadowOf(barePlay.getDrawable()).getCreatedFromResId());
        bare.onViewClick(barePlay);
        assertEquals(R.drawable.icon_audio_timeout, shadowOf(barePlay.getDrawable()).getCreatedFromResId());
        // The real player's button changes the controller at once: state 3 is read before any
        // settle, and after settle a second tap gives 2 again.
        player.findViewById(R.id.iv_audio_player).performClick();
        assertEquals(3, audio.getPlayState());
        host.settle();
        player.findViewById(R.id.iv_audio_player).performClick();
        assertEquals(2, audio.getPlayState());
        SeekBar bar = player.findViewById(R.id.seek_bar_audio); // the user lifts a finger at 90 s
        // Maps 90 of the bar's max onto the track between the paddings. Example: left padding 20,
        // width 640, right padding 20 and max 300 give 20 + 600 * 90 / 300 = 200 px. The assertion
        // reads the result as at least 90000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 90f / bar.getMax();
        // Only an ACTION_UP at that x is sent, at half the bar's height; the new position is read
        // after settle.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        host.settle();
        assertTrue(String.valueOf(audio.getCurrentPosition()), audio.getCurrentPosition() >= 90000);

        player.findViewById(R.id.iv_audio_back).performClick(); // the album lists newest first: 802 comes before 801
        host.settle();
        // After the back button, the texts must also show the new track's title, not only its id.
        assertEquals("802", audio.getCurrentMedia().getMusicId());
        assertTrue(Host.texts(player).contains("Counting stars"));
        assertFalse(player.findViewById(R.id.iv_audio_back).isEnabled()); // the album's first has no previous
        player.findViewById(R.id.iv_audio_come).performClick();
        host.settle();
        assertEquals("801", audio.getCurrentMedia().getMusicId());
        assertFalse(player.findViewById(R.id.iv_audio_come).isEnabled()); // nor its last a next

        player.findViewById(R.id.iv_audio_down).performClick(); // the float shows on Main, uncovered
        assertTrue(String.valueOf(host.settle()), host.top() instanceof MainActivity);
        View floating = audioFloat();
        // The float is found by scanning the window manager's views, so it must be attached as its
        // own window, not inside the activity.
        assertEquals("The little bear sleeps", ((TextView) floating.findViewById(R.id.float_music_name)).getText().toString());
        floating.findViewById(R.id.iv_audio_suspension).performClick();
        assertEquals(3, audio.getPlayState());
        // A down and an up at the same point, with no move in between, act as a tap on the float
        // and bring the player back to the top.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(String.valueOf(host.settle()), host.top() instanceof AudioPlayerActivity);
        // Going down again re-attaches the float; its close button then detaches it and leaves the
        // controller in state 6.
        host.top().findViewById(R.id.iv_audio_down).performClick();
        host.settle();
        audioFloat().findViewById(R.id.iv_close).performClick();
        assertFalse(AudioFloatingManager.getInstance().isFloatAttached());
        assertEquals(6, audio.getPlayState());
    }

    /** Once the album answered with its token, the album's next page is asked for with that token and its expiry. */
    @Test
    public void albumPageRequestSendsTheTokenTheAlbumAnswered() throws Exception {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        host.start(LESSON_AUDIO); // the album's list answers with xmly-token, expiring in 7200
        // split with limit -1 keeps trailing empty strings, so the count is occurrences + 1 even
        // when the log ends just after a match.
        int before = MediaJobsTest.requests().split("content/music/getListData ", -1).length;
        // Asks directly for page 1 of album 80, without any screen, so the only new getListData
        // line comes from this call.
        new AlbumPlaylist("80").loadPage("80", "1", 1, null);
        settleUntil(host, () -> {
            try {
                return MediaJobsTest.requests().split("content/music/getListData ", -1).length > before;
            } catch (Exception e) {
                // BooleanSupplier cannot throw a checked exception, so the IOException from
                // reading the log is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
        String log = MediaJobsTest.requests();
        // lastIndexOf picks the newest getListData request, and the split keeps only its line.
        String page = log.substring(log.lastIndexOf("content/music/getListData ")).split("\n")[0];
        assertTrue(page, page.contains("access_token=xmly-token") && page.contains("expires_in=7200"));
    }

    /** A page asking what plays, before any audio is loaded, is answered. */
    @Test
    public void aPageAskingWhatPlaysBeforeAnyAudioIsAnswered() {
        Host host = started();
        Activity main = host.top();
        // The web view is built on the main activity only to receive the callback; it is never
        // shown.
        com.tencent.smtt.sdk.WebView page = new com.tencent.smtt.sdk.WebView(main);
        // The url names onInfo as its callback, so the answer is expected as a javascript: call to
        // onInfo.
        new DVDCommandManage(main).handleUrl("pririfen://call.Audio.com?action=getAudioContentInfo&params=%7B%7D&callback=onInfo", page, null, null);
        host.settle();
        // The wrapper's getView() is cast to the platform WebView so its shadow can return the
        // last evaluated script.
        String told = shadowOf((android.webkit.WebView) page.getView()).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(told), told != null && told.startsWith("javascript:onInfo({\"code\":\"1\""));
    }

    /** The audio float's window, or null when none shows. */
    private static View audioFloat() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract gives the shadow of the window manager, whose getViews lists every view
        // added as a window.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.float_music_name) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void courseVideoCastButtonCastsItsVideoToTheReceiverPickedAndStops() throws Exception {
        Path info = Paths.get("target/stub-data/api/mg/content/course/room_info.json");
        byte[] sample = Files.readAllBytes(info);
        // The room info answer has an empty videoUrl; the test swaps in a media URL so the play
        // button has a video to cast.
        Files.write(info, new String(sample, "UTF-8").replace("\"videoUrl\":\"\"", "\"videoUrl\":\"http://127.0.0.1/media/v1.mp4\"").getBytes("UTF-8"));
        // Sets the receiver list the cast screen offers; it is cleared in finally so other tests
        // see no receivers.
        System.setProperty("lelink.receivers", "Living room TV");
        try {
            Host host = started();
            Activity room = host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=enterRoom&params=" + Uri.encode("{\"courseId\":\"301\"}") + "/");
            room.findViewById(R.id.iv_course_play).performClick();
            Activity cast = host.settle();
            assertTrue(String.valueOf(cast), cast instanceof DVDThrowingScreenActivity);
            assertTrue(Host.texts(cast).toString(), Host.texts(cast).contains("投屏"));
            assertTrue(Host.texts(cast).toString(), Host.texts(cast).contains("Living room TV"));
            ((RecyclerView) cast.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.fl_warp).performClick();
            host.settle();
            assertTrue(Host.texts(cast).toString(), Host.texts(cast).containsAll(Arrays.asList("已连接", "正在播放")));
            assertEquals("cast " + System.getProperty("seller.server") + "/media/v1.mp4", ShadowLog.getLogsForTag("LelinkPlayer").get(0).msg);
            LelinkCastManager cm = LelinkCastManager.getInstance();
            // The cast manager is fetched before the stop tap, and its state is read after the
            // screen finishes.
            cast.findViewById(R.id.tv_out).performClick();
            host.settle();
            assertTrue(cast.isFinishing());
            assertEquals(0, cm.getPlayState());
        } finally {
            System.clearProperty("lelink.receivers");
            Files.write(info, sample);
        }
    }

    @Test
    public void roomGoodsListShowsTheRecommendedGoodsAndOpensTheirPages() throws Exception {
        Host host = started();
        host.start(MediaJobsTest.link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}"));
        // until waits for the room, which opens only once the room answer has come, before the
        // shopping button is tapped.
        until(host, DVDZBLivePlayerActivity.class).findViewById(R.id.fl_livevideo_v6_shopping_v2).performClick();
        // Waits for the rows, which come with the goods answer, not for the screen itself.
        Activity goods = settleUntil(host, () -> Host.texts(host.top()).contains("Wooden toy blocks"));
        assertTrue(String.valueOf(goods), goods instanceof RecommendGoodsListActivity);
        assertTrue(MediaJobsTest.requests().contains("vLive/recommendGoodsList liveId=4001"));
        assertTrue(Host.texts(goods).toString(), Host.texts(goods).containsAll(Arrays.asList("Cotton baby towel", "Wooden toy blocks")));

        ListView list = goods.findViewById(R.id.lv_v6_goods);
        // Tapping the title opens the goods preview; finishing it puts the list back on top before
        // the second row is tapped.
        list.getChildAt(0).findViewById(R.id.spv_v6_goods_list_title).performClick();
        assertTrue(String.valueOf(host.settle()), host.top() instanceof ShoppingGoodsPriView);
        host.top().finish();
        list.getChildAt(1).performClick();
        Activity type = host.settle();
        assertTrue(String.valueOf(type), type instanceof ShopGoodsTypeActivity);
        assertTrue(Host.texts(type).toString(), Host.texts(type).contains("One size"));
    }

    @Test
    public void roomGoodsListAnsweredWithoutDataShowsItsEmptyPage() throws Exception {
        Path list = Paths.get("target/stub-data/api/vLive/recommendGoodsList.json");
        byte[] sample = Files.readAllBytes(list);
        // Without DOTALL and MULTILINE, the pattern matches only when "data" and its object run to
        // the end of the file on one line; the replacement keeps the outer closing brace.
        Files.write(list, new String(sample, "UTF-8").replaceFirst("\"data\":\\{.*\\}$", "\"data\":null}").getBytes("UTF-8"));
        try {
            Host host = started();
            host.start(MediaJobsTest.link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}"));
            until(host, DVDZBLivePlayerActivity.class).findViewById(R.id.fl_livevideo_v6_shopping_v2).performClick();
            // The empty view is looked up on the top screen, which may still be the room, so it is
            // checked for null first.
            Activity goods = settleUntil(host, () -> host.top().findViewById(R.id.rly_v6_recommend_empty) != null
                    && host.top().findViewById(R.id.rly_v6_recommend_empty).getVisibility() == View.VISIBLE);
            assertTrue(String.valueOf(goods), goods instanceof RecommendGoodsListActivity);
            assertEquals(View.VISIBLE, goods.findViewById(R.id.rly_v6_recommend_empty).getVisibility());
        } finally {
            Files.write(list, sample);
        }
    }

    @Test
    public void anchorSearchFindsTheTeacherWhoseIndexOpensHerFans() throws Exception {
        Host host = started();
        Activity index = host.start(MediaJobsTest.link("LiveVideo.com?action=openEssenceList", "{}"));
        index.findViewById(R.id.rl_vlive_index_search).performClick();
        Activity search = host.settle();
        assertTrue(String.valueOf(search), search instanceof DVDZBVideoLiveAnchorSearchActivity);
        EditText keyword = search.findViewById(R.id.video_anchor_search_edit);
        keyword.setText("Li");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which starts
        // the search request.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settleUntil(host, () -> Host.texts(search).contains("Teacher Li"));
        assertTrue(MediaJobsTest.requests().contains("vLive/searchV2"));
        assertTrue(Host.texts(search).toString(), Host.texts(search).contains("Teacher Li"));

        ((RecyclerView) search.findViewById(R.id.rcy_search_live_heard)).getChildAt(0).performClick();
        Activity user = host.settle();
        assertTrue(String.valueOf(user), user instanceof DVDZBUserIndexActivity);
        assertTrue(MediaJobsTest.requests().contains("vLive/userDetail"));
        user.findViewById(R.id.ll_vlive_user_index_tips_fans).performClick();
        Activity fans = settleUntil(host, () -> Host.texts(host.top()).contains("Mom A")); // the rows come with the answer
        assertTrue(String.valueOf(fans), fans instanceof DVDZBFansActivity);
        assertTrue(MediaJobsTest.requests().contains("vLive/myFansList"));
        assertTrue(Host.texts(fans).toString(), Host.texts(fans).contains("Mom A"));
    }

    @Test
    public void roomLinkOpensTheReplayTheOverPageOrTheNoticeByTheRoomsStatus() throws Exception {
        Path room = Paths.get("target/stub-data/api/vLive/room.json");
        byte[] sample = Files.readAllBytes(room);
        String link = MediaJobsTest.link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}");
        Host host = started();
        try {
            // Each row pairs a room status with the screen the link must open: 2 gives the replay,
            // 3 the over page and 5 the notice.
            for (Object[] c : new Object[][]{{2, DVDZBReviewPlayerActivity.class}, {3, DVDZBViewerOverActivity.class}, {5, DVDZBNoticeActivity.class}}) {
                // Only the first-level "status":1, pattern is replaced, so the rest of the room
                // answer stays as in the sample.
                Files.write(room, new String(sample, "UTF-8").replace("\"status\":1,", "\"status\":" + c[0] + ",").getBytes("UTF-8"));
                host.start(link);
                Activity opened = until(host, (Class<?>) c[1]);
                assertSame(String.valueOf(opened), c[1], opened.getClass());
                // The opened screen is finished so that the next case's until sees its own screen
                // on top, not this one.
                opened.finish();
            }
        } finally {
            Files.write(room, sample);
        }
    }

    @Test
    public void addLiveOpensTheCreatorOrTheVerifyScreenByTheUsersLivePermission() throws Exception {
        Path permission = Paths.get("target/stub-data/api/vLive/permissionV3.json");
        byte[] sample = Files.readAllBytes(permission);
        Host host = started();
        Activity index = host.start(MediaJobsTest.link("LiveVideo.com?action=openEssenceList", "{}"));
        try {
            // The file is rewritten before each tap, so each tap reads a fresh permission answer:
            // 1 leads to the creator and 2 to the verify screen.
            for (Object[] c : new Object[][]{{1, DVDZBLiveVideoCreatorActivity.class}, {2, DVDZBLiveVideoVerifyActivity.class}}) {
                Files.write(permission, new String(sample, "UTF-8").replace("\"permission\":1,", "\"permission\":" + c[0] + ",").getBytes("UTF-8"));
                index.findViewById(R.id.iv_vlive_index_addlive).performClick();
                Activity opened = until(host, (Class<?>) c[1]);
                assertSame(String.valueOf(opened), c[1], opened.getClass());
                opened.finish();
            }
        } finally {
            Files.write(permission, sample);
        }
        // Checked after restoring the file, since the log holds the requests from both taps.
        assertTrue(MediaJobsTest.requests().contains("vLive/permissionV3"));
    }

    @Test
    public void addLiveIntoTheUsersOwnRoomThatFailsToOpenFreesTheScreen() throws Exception {
        Path permission = Paths.get("target/stub-data/api/vLive/permissionV3.json");
        Path room = Paths.get("target/stub-data/api/vLive/room.json");
        byte[] sample = Files.readAllBytes(permission);
        byte[] roomSample = Files.readAllBytes(room);
        Host host = started();
        Activity index = host.start(MediaJobsTest.link("LiveVideo.com?action=openEssenceList", "{}"));
        try {
            // A non-zero liveId in the permission answer sends add-live into the user's own room,
            // whose answer is replaced below with an error.
            Files.write(permission, new String(sample, "UTF-8").replace("\"liveId\":0,", "\"liveId\":4001,").getBytes("UTF-8"));
            Files.write(room, "{\"code\":11001,\"msg\":\"\",\"data\":{\"msg\":\"The room is closed\"}}".getBytes("UTF-8"));
            index.findViewById(R.id.iv_vlive_index_addlive).performClick();
            // Waits only until the room request is logged; the screen and dialog checks that
            // follow read the state after that settle.
            settleUntil(host, () -> {
                try {
                    return MediaJobsTest.requests().contains("vLive/room");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertSame(index, host.top());
            assertFalse("the loading dialog still blocks the screen", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Files.write(permission, sample);
            Files.write(room, roomSample);
        }
    }

    @Test
    public void creatorSendsTheRoomWithItsClippedCoverAndOpensTheBroadcast() throws Exception {
        Host host = started();
        // Opens the live index and taps add-live in one chain; with the sample permission, this
        // leads to the creator.
        host.start(MediaJobsTest.link("LiveVideo.com?action=openEssenceList", "{}")).findViewById(R.id.iv_vlive_index_addlive).performClick();
        Activity creator = until(host, DVDZBLiveVideoCreatorActivity.class);
        ((EditText) creator.findViewById(R.id.et_live_video_title)).setText("Sleep talk");
        Host.albumPhoto("cover.jpg");
        creator.findViewById(R.id.sdv_createvideo_addpic).performClick();
        Activity picker = host.settle();
        assertTrue(String.valueOf(picker), picker instanceof SkanV2Activity);
        ((GridView) picker.findViewById(R.id.gv_goods)).getChildAt(0).findViewById(R.id.fl_checked).performClick();
        picker.findViewById(R.id.tv_complete).performClick();
        Activity clip = host.settle();
        assertTrue(String.valueOf(clip), clip instanceof DVDZBClipCoverActivity);
        clip.findViewById(R.id.tv_complete).performClick();
        settleUntil(host, clip::isFinishing); // the clip is saved in the background
        host.settle();

        creator.findViewById(R.id.ll_open_time).performClick();
        // The time picker opens as a popup window, found as the application's latest one.
        View time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelPicker) time.findViewById(R.id.app_wheel_picker)).setSelectedItemPosition(2); // tomorrow at 10:05
        ((WheelPicker) time.findViewById(R.id.app_wheel_hour)).setSelectedItemPosition(11);
        ((WheelPicker) time.findViewById(R.id.app_wheel_min)).setSelectedItemPosition(6);
        time.findViewById(R.id.tv_time_picker_submit).performClick();
        // Only the time part is checked, since the date text depends on the day the test runs.
        assertTrue(Host.texts(creator).toString(), Host.texts(creator).stream().anyMatch(t -> t.endsWith(" 10:05")));
        settleUntil(host, () -> UserSession.getInstance().isCurrentUser("1001")); // the start's getUserInfo answered
        // The request log is the failure message, so a wrong user id shows what was asked.
        assertEquals(MediaJobsTest.requests(), "1001", UserSession.getInstance().getUserId());
        creator.findViewById(R.id.btn_createvideo_submit).performClick();
        // until waits for the live screen, which opens only after both requests are answered.
        Activity live = until(host, DVDZBLiveActivity.class); // after the upload and createV2
        String log = MediaJobsTest.requests();
        // Starts from the first image upload and takes the first createV2 line after it, so the
        // create request checked is the one sent after the cover upload. This throws if no
        // createV2 follows.
        String create = log.substring(log.indexOf("POST /api/image/upload")).split("vLive/createV2 ")[1].split("\n")[0];
        // The title and the image URL are checked in their encoded form, with the space as %20 and
        // the image URL built from seller.server.
        assertTrue(create, create.contains("title=Sleep%20talk") && create.contains("image=" + Uri.encode(System.getProperty("seller.server") + "/img/upload1.png")));
        assertTrue(String.valueOf(live), live instanceof DVDZBLiveActivity);
    }

    @Test
    public void aRejectedUserReappliesThroughTheForm() throws Exception {
        Path permission = Paths.get("target/stub-data/api/vLive/permissionV3.json");
        byte[] sample = Files.readAllBytes(permission);
        // Permission 3 in the answer takes add-live to the verify screen with its failure state,
        // from which the form is reached.
        Files.write(permission, new String(sample, "UTF-8").replace("\"permission\":1,", "\"permission\":3,").getBytes("UTF-8"));
        try {
            Host host = started();
            host.start(MediaJobsTest.link("LiveVideo.com?action=openEssenceList", "{}")).findViewById(R.id.iv_vlive_index_addlive).performClick();
            Activity verify = until(host, DVDZBLiveVideoVerifyActivity.class);
            assertTrue(Host.texts(verify).toString(), Host.texts(verify).contains("You can start a live."));
            verify.findViewById(R.id.tv_vlive_verify_failure_submit).performClick();
            Activity form = host.settle();
            assertTrue(String.valueOf(form), form instanceof DVDZBLiveVideoPTCActivity);
            // All five fields get the same value, so the idcard check below matches whichever
            // field maps to idcard.
            for (int f : new int[]{R.id.et_permissoning_name, R.id.et_permissoning_phone, R.id.et_permissoning_idcard_no, R.id.et_permissoning_resume, R.id.et_permissoning_hope}) {
                ((EditText) form.findViewById(f)).setText("A1234567");
            }
            form.findViewById(R.id.btn_livevideo_permisson_submit).performClick();
            // The submit tap shows a confirm dialog; its confirm button sends the application.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
            settleUntil(host, form::isFinishing); // the application is sent in the background
            // (?s) lets the leading and trailing ".*" span lines, while "[^\n]*" keeps idcard on
            // the same line as vLive/apply.
            assertTrue(MediaJobsTest.requests(), MediaJobsTest.requests().matches("(?s).*vLive/apply [^\\n]*idcard=A1234567.*"));
        } finally {
            Files.write(permission, sample);
        }
    }

    @Test
    public void aLivePushOverTheMainScreenPromptsAndOpensTheRoom() throws Exception {
        Host host = started();
        String room = new String(Files.readAllBytes(Paths.get("target/stub-data/api/vLive/room.json")), "UTF-8");
        // Takes the data object of the room answer and turns it into the same type the broadcast
        // extra carries.
        DVDVLiveCreateData data = new Gson().fromJson(new JsonParser().parse(room).getAsJsonObject().get("data"), DVDVLiveCreateData.class);
        // The broadcast goes to the application with no activity opened by the test beyond the
        // main screen, so the push prompt must open over it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pririfen.seller.intent.ENTER_ROOM_COMMAND_CALLBACK").putExtra("com.pririfen.seller.ENTER_ROOM_DATA", data));
        Activity prompt = host.settle();
        assertTrue(String.valueOf(prompt), prompt instanceof DVDZBVLivePushActivity);
        assertTrue(Host.texts(prompt).toString(), Host.texts(prompt).contains("Teacher Li is live: Evening live: baby sleep"));
        prompt.findViewById(R.id.tv_push_vlive_confirm).performClick();
        assertTrue(String.valueOf(host.settle()), host.top() instanceof DVDZBLivePlayerActivity);
    }

    /** Settles until the screen on top is a c: it opens on the stand-in's answer. */
    static Activity until(Host host, Class<?> c) {
        return settleUntil(host, () -> c.isInstance(host.top()));
    }

    /** Settles until done or 30 s pass, for what the app does in the background. */
    static Activity settleUntil(Host host, BooleanSupplier done) {
        // The condition is checked before each settle, so settling stops as soon as done holds; if
        // 30 s pass first, the loop ends without failing and the caller's assertions decide.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            host.settle();
        }
        // One more settle runs either way, and its result, the activity on top, is returned.
        return host.settle();
    }
}
