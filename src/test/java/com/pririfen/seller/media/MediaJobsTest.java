/*
 * Drives the app's media screens end to end under Robolectric. Most tests start the app with
 * started(), open a deep link built by link() through Host, let the app settle, and then check the
 * activity on top, its texts and the requests the app appended to target/stub-data/requests.log.
 * onNetworkWithMedia sets the active network and makes every ShadowMediaPlayer source playable, so
 * audio and video run without real media. Tests that need a different answer rewrite its JSON file
 * and restore the saved bytes in finally. started, onNetworkWithMedia, LESSON_AUDIO, link and
 * requests are also used by MediaMoreJobsTest.
 */
package com.pririfen.seller.media;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.VLiveIndexAdapter;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.dvdbusiness.player.activity.AudioPlayerActivity;
import com.pririfen.seller.home.SearchTest;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.ui.activity.DVDZBActivity;
import com.pririfen.seller.ui.activity.VideoActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBTopicLiveListActivity;
import com.pririfen.seller.video.component.HeadUserListComponent;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.view.video.DVDVideoView;

import com.pririfen.seller.dvdservice.VideoService.videolist.VideoListAdapter;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoPlayActivity;
import com.pririfen.seller.dvdservice.VideoService.videolist.model.CardItemInfo;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.VideoInfoLayout;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo.ListVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media jobs from a link the app handles: the live list, a live room, the audio player, a short video. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaJobsTest {

    /** The app started from the launcher, as it is when the user taps a link. */
    static Host started() {
        Host host = new Host();
        // The cast picks the String overload of start, since Host.start also takes an Intent and a
        // bare null would be ambiguous.
        host.start((String) null);
        return host;
    }

    /** The device on the given network, each media URL playable (five minutes long). */
    static void onNetworkWithMedia(int type) {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available and state; both
        // states are CONNECTED, so the app sees a live connection of the given type.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The provider ignores the source, so every URL gets the same info: 300000 ms long, with a
        // 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 10));
    }

    /**
     * Album 80, track 801; MediaMoreJobsTest imports this constant, so both classes open the same
     * lesson.
     */
    static final String LESSON_AUDIO = link("Audio.com?action=openAudioDetail", "{\"albumId\":\"80\",\"musicId\":\"801\"}");

    static String link(String command, String params) {
        return "pririfen://open?url=pririfen://call." + command + "&params=" + Uri.encode(params) + "/";
    }

    static String requests() throws Exception {
        // The log is read whole on every call, so a check sees each request logged so far,
        // including those from earlier steps of the same test.
        return new String(Files.readAllBytes(new File("target/stub-data/requests.log").toPath()), "UTF-8");
    }

    @Test
    public void topicListShowsItsRoomsAndARowOpensTheRoom() throws Exception {
        Host host = started();
        Activity list = host.start(link("LiveVideo.com?action=openTopicVideoList", "{\"type\":\"video\",\"ID\":\"11\",\"name\":\"Baby sleep\"}"));
        assertTrue(String.valueOf(list), list instanceof DVDZBTopicLiveListActivity);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("Evening live: baby sleep"));
        assertTrue(requests().contains("vLive/liveList"));

        // Finds the first view with the row image id, which is the first room in the list, and
        // taps it; settle then returns the activity on top.
        list.findViewById(R.id.iv_vlive_index_small_item_img).performClick();
        Activity room = host.settle();
        assertTrue(String.valueOf(room), room instanceof DVDZBLivePlayerActivity);
    }

    @Test
    public void topicsListShowsItsEndAfterAShortLastPageOfTwelve() throws Exception {
        // The answer file is edited in place, so its original bytes are kept first and written
        // back in finally, even if an assertion fails.
        java.nio.file.Path answer = new File("target/stub-data/api/vLive/topicList.json").toPath();
        byte[] sample = Files.readAllBytes(answer);
        StringBuilder topics = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Builds twelve topics, with ids 20 to 31 and titles "Topic 0" to "Topic 11". The
            // separator is skipped for i == 0, so the result is a valid JSON array body.
            topics.append(i == 0 ? "" : ",").append("{\"topicId\":\"").append(20 + i).append("\",\"title\":\"Topic ").append(i).append("\",\"cmd\":\"\"}");
        }
        // Without DOTALL, ".*" stops at a line break; it is greedy, so the match runs to the last
        // "]" on the line holding topicList. replaceFirst changes only the first such line.
        Files.write(answer, new String(sample, "UTF-8").replaceFirst("\"topicList\":\\[.*\\]", "\"topicList\":[" + topics + "]").getBytes("UTF-8"));
        try {
            Activity list = started().start(link("LiveVideo.com?action=openTopicList", "{}"));
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_topic_list_end).getVisibility());
        } finally {
            Files.write(answer, sample);
        }
    }

    @Test
    public void essenceListShowsTheChosenRooms() throws Exception {
        Activity index = started().start(link("LiveVideo.com?action=openEssenceList", "{\"banner\":\"1\",\"getTopicList\":\"1\"}"));
        assertTrue(String.valueOf(index), index instanceof DVDZBActivity);
        assertTrue(Host.texts(index).toString(), Host.texts(index).contains("Last week: first foods"));
        assertTrue(requests().contains("vLive/indexV2"));
    }

    @Test
    public void roomLinkOpensThePlayerAndJoinsTheChatRoom() {
        Host host = started();
        Activity room = host.start(link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}"));
        assertTrue(String.valueOf(room), room instanceof DVDZBLivePlayerActivity);
        // The teacher's name comes from the room answer. Beyond the link itself, the room needs no
        // extra settle before its texts are read.
        assertTrue(Host.texts(room).contains("Teacher Li"));
        // the room answer's praise count and the follow button, on entry
        assertEquals("12", ((TextView) room.findViewById(R.id.tv_vlive_bottom_praise_num)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_vlive_follow).getVisibility());

        // Opening the chat input comes first, so the send button taps a visible input row. The
        // message appears in the room's texts only after settle.
        room.findViewById(R.id.iv_chat_input_btn).performClick();
        ((EditText) room.findViewById(R.id.et_livevideo_sendmsg)).setText("Hello teacher");
        room.findViewById(R.id.brl_livevideo_sendmsg).performClick();
        host.settle();
        assertTrue(Host.texts(room).toString(), Host.texts(room).toString().contains("Hello teacher"));
    }

    @Test
    public void audioLinkPlaysTheLessonsAudio() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Activity player = started().start(LESSON_AUDIO);
        assertTrue(String.valueOf(player), player instanceof AudioPlayerActivity);
        AudioPlayerController audio = PlayerServiceConnector.getInstance().getAudioPlayer();
        assertEquals("801", audio.getCurrentMedia().getMusicId());
        assertEquals(2, audio.getPlayState());
        assertTrue(Host.texts(player).contains("The little bear sleeps"));
        // a call rings: the lesson pauses
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the shadow call state alone notifies nothing; the broadcast and the idle main
        // looper make the app's receiver run before the state is read.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        player.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, audio.getPlayState());
    }

    @Test
    public void audioOffWifiPlaysOnlyOnceTheUserAcceptsMobileData() {
        onNetworkWithMedia(ConnectivityManager.TYPE_MOBILE);
        Host host = started();
        host.start(LESSON_AUDIO);
        AudioPlayerController audio = PlayerServiceConnector.getInstance().getAudioPlayer();
        // On mobile data the link loads nothing until the prompt is answered, so the controller
        // has no current media yet.
        assertNull(audio.getCurrentMedia());

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The bottom-right button of the latest dialog accepts mobile data; after settle, track
        // 801 is loaded and the state is 2, as on Wi-Fi.
        prompt.findViewById(R.id.tv_content_dialog_bottom_right).performClick();
        host.settle();
        assertEquals("801", audio.getCurrentMedia().getMusicId());
        assertEquals(2, audio.getPlayState());
    }

    static final String VIDEOS = "{\"videoList\":[{\"title\":\"Bath time\",\"src\":\"http://127.0.0.1/media/v1.mp4\"},"
            + "{\"title\":\"Nap time\",\"src\":\"http://127.0.0.1/media/v2.mp4\"}]}";

    static String videoParams(int startIndex) {
        // JSONObject.quote turns VIDEOS into one JSON string, so itemList carries the list as
        // escaped text, not as a nested array. videoParams(1) starts at the second item, "Nap
        // time", which the video tests then look for.
        return "{\"itemList\":" + org.json.JSONObject.quote(VIDEOS) + ",\"startIndex\":\"" + startIndex + "\",\"startTime\":\"0\"}";
    }

    @Test
    public void videoLinkOpensTheVideoAndPlaysIt() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        Activity video = host.start(link("Video.com?action=showVideoContent", videoParams(1)));
        assertTrue(String.valueOf(video), video instanceof VideoActivity);
        assertTrue(Host.texts(video).toString(), Host.texts(video).contains("Nap time"));

        DVDVideoView view = (DVDVideoView) video.findViewById(R.id.vv_course_live_video);
        // No window draws the TextureView here, so no surface comes by itself; the test calls the
        // view's listener with a 720x405 surface and then expects status 3 after settle.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 405);
        host.settle();
        assertEquals(3, view.getCurrentStatus());
    }

    private static ListVideoView page(RecyclerView pages, int position) {
        // Returns null-unsafe: findViewHolderForAdapterPosition gives null for a page not laid
        // out, and the cast and field read would then throw, so callers settle first.
        return ((VideoListAdapter.VideoViewHolder) pages.findViewHolderForAdapterPosition(position)).videoView;
    }

    /**
     * The bookstore's video list plays its first video and, swiped on, the next; swiped back, the first plays again,
     * though the list's next answer binds it again while its player prepares (a second player is made for it); a
     * page's simple video plays too. Each video takes five seconds to prepare and shows its first frame as it plays; a
     * player called in a state it doesn't take fails the run.
     */
    @Test
    public void videoListPlaysEachPageAndAPagesSimpleVideoPlays() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        // This replaces the provider set just before, while the Wi-Fi network set by
        // onNetworkWithMedia stays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(245000, 5000);
            // The rendering-start info fires 1 ms into playback; the cover check at the end relies
            // on it.
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        // The listener runs for each player made, including the second one made when the first
        // page is bound again, so every player asserts on an invalid call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Host host = started();
        Activity list = host.start(link("BookStore.com?action=openVideoDetail", "{\"contentId\":\"61\",\"actId\":\"0\"}"));
        assertTrue(String.valueOf(list), list instanceof VideoPlayActivity);
        RecyclerView pages = list.findViewById(R.id.recyclerView);
        host.settle();
        assertTrue(page(pages, 0).isPlaying());
        pages.smoothScrollToPosition(1);
        host.settle();
        host.settle();
        assertTrue(page(pages, 1).isPlaying());
        pages.smoothScrollToPosition(0);
        host.settle();
        host.settle();
        // The holder is read again after the swipe back, since the page may be bound again, and
        // the cover is checked on the same holder as its player.
        VideoListAdapter.VideoViewHolder first = (VideoListAdapter.VideoViewHolder) pages.findViewHolderForAdapterPosition(0);
        assertTrue(first.videoView.isPlaying());
        assertEquals(View.INVISIBLE, first.coverView.getVisibility());

        // The simple-video link opens another VideoPlayActivity with a single page, checked at
        // position 0.
        Activity simple = host.start(link("Browser.com?action=openVideo", "{\"videoUrl\":\"http://127.0.0.1/media/v1.mp4\",\"videoCover\":\"http://127.0.0.1/img/video61.png\"}"));
        assertTrue(String.valueOf(simple), simple instanceof VideoPlayActivity);
        host.settle();
        assertTrue(page(simple.findViewById(R.id.recyclerView), 0).isPlaying());
    }

    @Test
    public void videoPageCommandSwitchesTheVideoInPlace() {
        Host host = started();
        Activity video = host.start(link("Video.com?action=showVideoContent", videoParams(1)));
        // The command is sent to the open video page itself, with startIndex 0, so the page should
        // switch to "Bath time" and settle should leave the same activity on top.
        new DVDCommandManage(video).handleUrl("pririfen://call.Video.com?action=showVideoContent&params="
                + Uri.encode(videoParams(0)), null, null, null);
        assertSame(video, host.settle());
        assertTrue(Host.texts(video).toString(), Host.texts(video).contains("Bath time"));
    }

    /** A video page selected before its detail has come, and again after, shows that detail. */
    @Test
    public void aVideoPageSelectedBeforeAndAfterItsDetailComesShowsIt() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        Activity list = host.start(link("BookStore.com?action=openVideoDetail", "{\"contentId\":\"61\",\"actId\":\"0\"}"));
        // The layout is built directly on the list activity and given its own card and player,
        // apart from the list's pages.
        VideoInfoLayout info = new VideoInfoLayout(list);
        info.attachVideo(new CardItemInfo("Read daily", "http://127.0.0.1/media/v1.mp4", 0, 0, "61"), new ListVideoView(list));
        // The first selection comes before any settle, so the detail answer has not arrived yet;
        // the second selection, after settle, is the one checked.
        info.onPageSelected(0, false);
        host.settle();
        info.onPageSelected(0, false);
        assertEquals("Mom A", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    /** A reply begun and closed unsent leaves the sheet's comment icon posting a new comment, not that reply. */
    @Test
    public void aCommentPostedAfterAClosedReplyIsNoReply() throws Exception {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        Activity list = host.start(link("BookStore.com?action=openVideoDetail", "{\"contentId\":\"61\",\"actId\":\"0\"}"));
        host.settle();
        RecyclerView pages = list.findViewById(R.id.recyclerView);
        ((VideoListAdapter.VideoViewHolder) pages.findViewHolderForAdapterPosition(0)).infoLayout.findViewById(R.id.ll_comment).performClick();
        host.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView comments = ((RecyclerLoadMoreView) sheet.findViewById(R.id.rv_video_comment)).getRecyclerView();
        // Tapping the first comment starts a reply; cancelling the latest dialog closes that reply
        // unsent before the sheet's comment icon is tapped.
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        ShadowDialog.getLatestDialog().cancel();
        sheet.findViewById(R.id.iv_comment).performClick();
        host.settle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("Nice video");
        input.findViewById(R.id.tv_send_comment).performClick();
        host.settle();
        // The greedy leading ".*" with DOTALL makes the group the last contentCommentAdd line of
        // the log, so only the newest post is checked.
        String added = requests().replaceAll("(?s).*(/contentCommentAdd [^\\n]*).*", "$1");
        assertTrue(added, added.contains("content=Nice"));
        assertFalse(added, added.contains("commentId=92"));
    }

    /** A lesson's video, opened as its message opens it, turns to landscape at the first tap on the orientation button. */
    @Test
    public void aLessonVideosOrientationButtonTurnsItToLandscape() {
        onNetworkWithMedia(ConnectivityManager.TYPE_WIFI);
        Host host = started();
        // An explicit intent with the simple-video extras opens the page directly, as a lesson
        // message does, without a deep link.
        Intent open = new Intent(host.top(), VideoPlayActivity.class);
        open.putExtra(VideoPlayActivity.VIDEO_CONTENT_IS_SIMPLY, true);
        open.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_URL, "http://127.0.0.1/media/v1.mp4");
        open.putExtra(VideoPlayActivity.VIDEO_SIMPLY_VIDEO_COVER, "http://127.0.0.1/img/video61.png");
        open.putExtra(VideoPlayActivity.VIDEO_SIMPLY_SEEKBAR, true);
        Activity video = host.start(open);
        RecyclerView pages = video.findViewById(R.id.recyclerView);
        ((VideoListAdapter.VideoViewHolder) pages.findViewHolderForAdapterPosition(0)).infoLayout.findViewById(R.id.iv_live_video_orientation).performClick();
        // Read right after the tap with no settle, so the orientation must change at once.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
    }

    private static SimpleUserInfo user(int id) {
        SimpleUserInfo user = new SimpleUserInfo();
        user.setUserId(id);
        user.setHeadImage("http://127.0.0.1/img/head" + id + ".png");
        return user;
    }

    /** A viewer entering the live room adds one head at the front; one who enters again is moved there, not doubled. */
    @Test
    public void aViewerEnteringAddsOneHeadAtTheFront() {
        // setup() takes the activity through create, start and resume, which is enough context for
        // the component to build its list.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeadUserListComponent heads = new HeadUserListComponent(activity);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) heads.getRootView()).getAdapter();
        int[] rows = SearchTest.rows(adapter);
        // Three users first; adding user 4 gives four heads, and re-adding user 2 must keep the
        // adapter at four rows.
        heads.setUsers(Arrays.asList(user(1), user(2), user(3)));
        heads.addUser(user(4));
        assertEquals(4, rows[0]);
        assertEquals(0, rows[1]);
        heads.addUser(user(2));
        assertEquals(4, adapter.getItemCount());
        assertEquals(4, rows[0]);
    }

    /** A further page of lives adds its rows after those shown. */
    @Test
    public void aFurtherPageOfLivesAddsItsRowsAfterThoseShown() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VLiveIndexAdapter adapter = new VLiveIndexAdapter(activity);
        // setItems gets a mutable ArrayList; appendItems then adds three more, giving five.
        adapter.setItems(new ArrayList<>(Arrays.asList(new VLiveLiveInfo(), new VLiveLiveInfo())));
        int[] rows = SearchTest.rows(adapter);
        adapter.appendItems(Arrays.asList(new VLiveLiveInfo(), new VLiveLiveInfo(), new VLiveLiveInfo()));
        assertEquals(5, rows[0]);
        assertEquals(2, rows[1]);
    }
}
