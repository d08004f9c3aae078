/*
 * Opens the live room's side screens through deep links built by MediaJobsTest.link. Tests reach
 * each room state by editing the room answer file: not started, replay, ended and the anchor's own
 * live. Each test follows taps, network broadcasts or looper time, then checks the activity on
 * top, its texts, dialogs and views. It also matches the request log against expected parameters.
 * roomAnswer writes a room file built from the sample with a chosen status and role, and the
 * @After step copies the sample back. Other edited answer files are restored in finally blocks.
 */
package com.pririfen.seller.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.LiveInfoActivity;
import com.pririfen.seller.ui.activity.MomNotesActivity;
import com.pririfen.seller.video.activity.DVDFindActivity;
import com.pririfen.seller.video.activity.DVDZBAnchorSearchResultActivity;
import com.pririfen.seller.video.activity.DVDZBFansActivity;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoPTCActivity;
import com.pririfen.seller.video.activity.DVDZBLiveVideoVerifyActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.activity.DVDZBTopicVoiceListActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.activity.DVDZBMyBonusListActivity;
import com.pririfen.seller.video.activity.DVDZBNoticeActivity;
import com.pririfen.seller.video.activity.DVDZBOverActivity;
import com.pririfen.seller.video.activity.DVDZBUserIndexActivity;
import com.pririfen.seller.video.activity.DVDZBVideoLiveAnchorSearchActivity;
import com.pririfen.seller.video.activity.DVDZBReviewViewerStopActivity;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static com.pririfen.seller.media.MediaJobsTest.link;
import static com.pririfen.seller.media.MediaJobsTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's side screens, opened from the room as the app opens them. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomScreensTest {

    /**
     * Room 4001, the link most tests here and LiveRoomRulesTest start from.
     */
    static final String ROOM = link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}");

    @Test
    public void anchorsCardOpensTheUserIndexAndItsFansList() throws Exception {
        Host host = MediaJobsTest.started();
        Activity room = host.start(ROOM);
        room.findViewById(R.id.iv_vlive_head).performClick();
        host.settle();
        // The anchor's card is the latest dialog; a tap on its head image leads to the user index.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdv_livevideo_head).performClick();
        Activity index = host.settle();
        assertTrue(String.valueOf(index), index instanceof DVDZBUserIndexActivity);
        assertTrue(Host.texts(index).toString(), Host.texts(index).contains("Ten years with small children.")
                && Host.texts(index).contains("Last week: first foods"));

        index.findViewById(R.id.ll_vlive_user_index_tips_fans).performClick();
        Activity fans = host.settle();
        assertTrue(String.valueOf(fans), fans instanceof DVDZBFansActivity);
        assertTrue(Host.texts(fans).toString(), Host.texts(fans).contains("Mom A"));
        // find looks for a myFansList request whose parameters include userId=2001, the room's
        // user id in the sample answer.
        assertTrue(requests(), java.util.regex.Pattern.compile("myFansList \\S*userId=2001").matcher(requests()).find());
    }

    @Test
    public void anchorsCardLeftOpenClosesWithTheRoom() throws Exception {
        Host host = MediaJobsTest.started();
        Activity room = host.start(ROOM);
        room.findViewById(R.id.iv_vlive_head).performClick();
        host.settle();
        // The card is held while showing, so its state can still be read after the room is
        // destroyed.
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        room.finish();
        host.settle();
        assertTrue(room.isDestroyed());
        assertFalse(card.isShowing());
    }

    @Test
    public void anchorSearchSendsTheKeywordAndOpensAllAnchorsFound() throws Exception {
        Host host = MediaJobsTest.started();
        Activity index = host.start(link("LiveVideo.com?action=openEssenceList", "{\"banner\":\"1\",\"getTopicList\":\"1\"}"));
        index.findViewById(R.id.rl_vlive_index_search).performClick();
        Activity search = host.settle();
        assertTrue(String.valueOf(search), search instanceof DVDZBVideoLiveAnchorSearchActivity);
        ((EditText) search.findViewById(R.id.video_anchor_search_edit)).setText("Teacher");
        search.findViewById(R.id.video_anchor_search_icon).performClick();
        host.settle();
        // The typed keyword must reach the searchV2 request as q=Teacher.
        assertTrue(requests(), java.util.regex.Pattern.compile("searchV2 \\S*q=Teacher").matcher(requests()).find());

        search.findViewById(R.id.rly_search_live_heard_right).performClick();
        Activity anchors = host.settle();
        assertTrue(String.valueOf(anchors), anchors instanceof DVDZBAnchorSearchResultActivity);
        assertTrue(Host.texts(anchors).toString(), Host.texts(anchors).contains("Teacher Li"));
    }

    @Test
    public void communityCommandOpensFind() {
        Activity find = MediaJobsTest.started().start(link("Community.com?action=openCommunity", "{}"));
        assertTrue(String.valueOf(find), find instanceof DVDFindActivity);
    }

    @Test
    public void roomNotStartedOpensTheNoticeWhereAViewerSubscribes() throws Exception {
        // Status 5 sends the room link to the notice screen, and roomAnswer appends the default
        // userRole 1.
        roomAnswer("\"status\":5");
        Host host = MediaJobsTest.started();
        Activity notice = host.start(ROOM);
        assertTrue(String.valueOf(notice), notice instanceof DVDZBNoticeActivity);
        assertTrue(Host.texts(notice).toString(), Host.texts(notice).contains("Evening live: baby sleep"));
        notice.findViewById(R.id.tv_zb_start_tip).performClick();
        host.settle();
        assertTrue(requests(), requests().contains("vLive/subscribe"));
    }

    @Test
    public void replayPlayedToItsEndOpensTheViewersStopScreen() throws Exception {
        roomAnswer("\"status\":2");
        // Media lasts only 2000 ms on a connected wifi link, so the replay's end comes during the
        // start, and the link lands on the viewer's stop screen.
        MediaJobsTest.onNetworkWithMedia(android.net.ConnectivityManager.TYPE_WIFI);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 10));
        Activity stop = MediaJobsTest.started().start(ROOM);
        assertTrue(String.valueOf(stop), stop instanceof DVDZBReviewViewerStopActivity);
    }

    @Test
    public void anchorsEndedRoomOpensTheOverScreenAndItsBonusList() throws Exception {
        // Status 3 with role 2 gives the anchor's ended room.
        roomAnswer("\"status\":3,\"userRole\":2");
        Host host = MediaJobsTest.started();
        Activity over = host.start(ROOM);
        assertTrue(String.valueOf(over), over instanceof DVDZBOverActivity);
        assertTrue(Host.texts(over).toString(), Host.texts(over).contains("00:45:00")); // the room's end less its start
        over.findViewById(R.id.id_bonus_stop).performClick();
        Activity bonuses = host.settle();
        assertTrue(String.valueOf(bonuses), bonuses instanceof DVDZBMyBonusListActivity);
        assertTrue(Host.texts(bonuses).toString(), Host.texts(bonuses).contains("Mom A"));
    }

    /** The signed-in seller, with the room answered as her own live. */
    private static Host anchorsOwnRoom() throws Exception {
        // Status 1 with role 2 comes first; the next step edits the same written file.
        roomAnswer("\"status\":1,\"userRole\":2");
        Path room = Paths.get("target/stub-data").resolve(ROOM_JSON); // the signed-in seller's own room
        // The room's userId changes from 2001 to 1001 so that it matches the signed-in seller.
        Files.write(room, new String(Files.readAllBytes(room), "UTF-8").replace("\"userId\":2001", "\"userId\":1001").getBytes("UTF-8"));
        Host host = MediaJobsTest.started();
        // Waits until the session takes 1001 as the current user, so no room starts before the
        // account is in place.
        MediaMoreJobsTest.settleUntil(host, () -> UserSession.getInstance().isCurrentUser("1001"));
        return host;
    }

    /** The anchor's live room resumes when its bonus list closes, so its pause timeout doesn't end the live. */
    @Test
    public void anchorsLiveStaysLiveAfterItsBonusList() throws Exception {
        Host host = anchorsOwnRoom();
        Activity live = host.start(ROOM);
        assertTrue(String.valueOf(live), live instanceof DVDZBLiveActivity);
        live.findViewById(R.id.brl_vlive_bonus).performClick();
        Activity bonuses = host.settle();
        assertTrue(String.valueOf(bonuses), bonuses instanceof DVDZBMyBonusListActivity);
        bonuses.finish();
        // assertSame checks that the same live instance is back on top and not a new one.
        assertSame(live, host.settle());
        for (int i = 0; i < 12; i++) { // past the room's 30 s timeout
            host.settle();
        }
        // The same instance is still on top and no stop request was logged, so the pause timeout
        // did not end the live.
        assertSame(live, host.top());
        assertFalse(requests(), requests().contains("vLive/stop"));
    }

    @Test
    public void liveInfosNotesOpenWithoutItsDetail() {
        Host host = MediaJobsTest.started(); // no detail answer for this live: the screen keeps its empty one
        // host.top() is only the intent's context; liveID 4009 has no detail answer.
        Activity info = host.start(new Intent(host.top(), LiveInfoActivity.class).putExtra("liveID", "4009"));
        info.findViewById(R.id.live_info_notecount).performClick();
        Activity notes = host.settle();
        assertTrue(String.valueOf(notes), notes instanceof MomNotesActivity);
    }

    /** A room of more than 99 goods shows 99+ on its goods button, and still does when the anchor recommends one more. */
    @Test
    public void goodsCountStaysAt99PlusWhenAGoodIsRecommended() throws Exception {
        Path room = Paths.get("target/stub-data").resolve(ROOM_JSON);
        // recommendGoodsCount changes from 2 to 150, over 99, so the button starts at 99+.
        Files.write(room, new String(Files.readAllBytes(room), "UTF-8").replace("\"recommendGoodsCount\":\"2\"", "\"recommendGoodsCount\":\"150\"").getBytes("UTF-8"));
        Host host = MediaJobsTest.started();
        host.start(ROOM);
        DVDZBLivePlayerActivity live = (DVDZBLivePlayerActivity) MediaMoreJobsTest.until(host, DVDZBLivePlayerActivity.class);
        TextView count = live.findViewById(R.id.tv_v6_live_goods_count);
        assertEquals("99+", count.getText().toString());
        // The message is handed straight to the activity, as the chat would hand it.
        live.onReceiveMessage(recommendation("Wooden toy blocks", "59.9"));
        assertEquals("99+", count.getText().toString());
    }

    /** A recommended good without a shop price shows no price on the room's tip, not the price of the good before it. */
    @Test
    public void goodsTipShowsNoPriceForAGoodWithoutOne() {
        Host host = MediaJobsTest.started();
        host.start(ROOM);
        DVDZBLivePlayerActivity live = (DVDZBLivePlayerActivity) MediaMoreJobsTest.until(host, DVDZBLivePlayerActivity.class);
        // The price view sits in the tip container's first child.
        TextView price = ((ViewGroup) live.findViewById(R.id.fl_vlive_shop_tip)).getChildAt(0).findViewById(R.id.tv_v6_anim_tip_money);
        live.onReceiveMessage(recommendation("Cotton baby towel", "19.9"));
        // 19.9 shows after a one-character prefix. The next good's empty shopPrice must give an
        // empty text, not the 19.9 kept from before.
        assertEquals("\uffe519.9", price.getText().toString());
        live.onReceiveMessage(recommendation("Wooden toy blocks", ""));
        assertEquals("", price.getText().toString());
    }

    /** The room's goods tip shows for three seconds after each recommendation, also one that follows another within them. */
    @Test
    public void goodsTipStaysThreeSecondsAfterTheLatestRecommendation() {
        Host host = MediaJobsTest.started();
        host.start(ROOM);
        DVDZBLivePlayerActivity live = (DVDZBLivePlayerActivity) MediaMoreJobsTest.until(host, DVDZBLivePlayerActivity.class);
        View tip = ((ViewGroup) live.findViewById(R.id.fl_vlive_shop_tip)).getChildAt(0);
        live.onReceiveMessage(recommendation("Cotton baby towel", "19.9"));
        // The timeline is: first tip at 0 ms, second at 1000 ms, then a check at 3500 ms. That
        // check comes 3 s after the first tip but only 2.5 s after the second, so the tip is still
        // visible. At 4500 ms, past 3 s after the second, it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        live.onReceiveMessage(recommendation("Wooden toy blocks", "59.9"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** The anchor's live, back on wifi after the mobile network, reports the reconnect with its reason. */
    @Test
    public void anchorsLiveBackOnWifiReportsTheReconnectsReason() throws Exception {
        Host host = anchorsOwnRoom();
        Activity live = host.start(ROOM);
        assertTrue(String.valueOf(live), live instanceof DVDZBLiveActivity);
        // Mobile then wifi, each with a connectivity broadcast and a settle, so the last change is
        // the return to wifi.
        for (int type : new int[]{android.net.ConnectivityManager.TYPE_MOBILE, android.net.ConnectivityManager.TYPE_WIFI}) {
            MediaJobsTest.onNetworkWithMedia(type);
            live.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            host.settle();
        }
        // The reconnect's reason travels as type=COUNT_RECONNECT_TYPE_IN_WIFI4G on the
        // reloadPublish request.
        assertTrue(requests(), java.util.regex.Pattern.compile("vLive/reloadPublish \\S*type=COUNT_RECONNECT_TYPE_IN_WIFI4G").matcher(requests()).find());
    }

    /** A follow the server doesn't take leaves the follow button up, in the live room and in its replay. */
    @Test
    public void followNotTakenKeepsTheFollowButton() throws Exception {
        Path follow = Paths.get("target/stub-data/api/vLive/follow.json");
        byte[] sample = Files.readAllBytes(follow);
        // The follow answer becomes value 0 with isFollow false, a follow not taken.
        Files.write(follow, new String(sample, "UTF-8").replace("\"value\":1,\"isFollow\":true", "\"value\":0,\"isFollow\":false").getBytes("UTF-8"));
        MediaJobsTest.onNetworkWithMedia(android.net.ConnectivityManager.TYPE_WIFI);
        Host host = MediaJobsTest.started();
        try {
            // Each case pairs a room status with the activity it should open: 1 the live player, 2
            // the replay player.
            for (Object[] c : new Object[][]{{1, DVDZBLivePlayerActivity.class}, {2, DVDZBReviewPlayerActivity.class}}) {
                roomAnswer("\"status\":" + c[0]);
                host.start(ROOM);
                Activity room = MediaMoreJobsTest.until(host, (Class<?>) c[1]);
                // The class is compared exactly, so a subclass of the expected activity fails.
                assertSame(String.valueOf(room), c[1], room.getClass());
                assertEquals(View.VISIBLE, room.findViewById(R.id.btn_vlive_follow).getVisibility());
                room.findViewById(R.id.btn_vlive_follow).performClick();
                host.settle();
                assertTrue(requests(), requests().contains("vLive/follow"));
                assertEquals(View.VISIBLE, room.findViewById(R.id.btn_vlive_follow).getVisibility());
                // The room is finished before the next case writes a new status and starts the
                // link again.
                room.finish();
                host.settle();
            }
        } finally {
            Files.write(follow, sample);
        }
    }

    /** The live room shows its network-lost prompt each time the network goes, also after it came back once. */
    @Test
    public void networkLostAgainShowsItsPromptAgain() {
        MediaJobsTest.onNetworkWithMedia(android.net.ConnectivityManager.TYPE_WIFI);
        Host host = MediaJobsTest.started();
        host.start(ROOM);
        Activity live = MediaMoreJobsTest.until(host, DVDZBLivePlayerActivity.class);
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) live.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Lost, back, lost again: the prompt shows, is gone, and shows again.
        for (boolean lost : new boolean[]{true, false, true}) {
            if (lost) {
                // A null active network is how the shadowed manager reports no network at all.
                shadowOf(net).setActiveNetworkInfo(null);
            } else {
                MediaJobsTest.onNetworkWithMedia(android.net.ConnectivityManager.TYPE_WIFI);
            }
            live.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            host.settle();
            // A null latest dialog counts as no prompt.
            assertEquals(lost, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** A sent application opens the verify page on its "verifying" state. */
    @Test
    public void sentApplicationShowsTheVerifyPageVerifying() throws Exception {
        Path permission = Paths.get("target/stub-data/api/vLive/permissionV3.json");
        byte[] sample = Files.readAllBytes(permission);
        // permission changes from 1 to 4, the value under which the add-live button opens the
        // application form.
        Files.write(permission, new String(sample, "UTF-8").replace("\"permission\":1,", "\"permission\":4,").getBytes("UTF-8"));
        try {
            Host host = MediaJobsTest.started();
            host.start(link("LiveVideo.com?action=openEssenceList", "{}")).findViewById(R.id.iv_vlive_index_addlive).performClick();
            Activity form = MediaMoreJobsTest.until(host, DVDZBLiveVideoPTCActivity.class);
            assertTrue(String.valueOf(form), form instanceof DVDZBLiveVideoPTCActivity);
            // Every field gets the same eight-character value.
            for (int f : new int[]{R.id.et_permissoning_name, R.id.et_permissoning_phone, R.id.et_permissoning_idcard_no, R.id.et_permissoning_resume, R.id.et_permissoning_hope}) {
                ((EditText) form.findViewById(f)).setText("A1234567");
            }
            form.findViewById(R.id.btn_livevideo_permisson_submit).performClick();
            // The latest dialog here is the confirm prompt raised by submit.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
            MediaMoreJobsTest.settleUntil(host, form::isFinishing); // the application is sent in the background
            // settle's result is the page that follows the finished form.
            Activity verify = host.settle();
            assertTrue(String.valueOf(verify), verify instanceof DVDZBLiveVideoVerifyActivity);
            assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_vlive_verify_verifying).getVisibility());
        } finally {
            Files.write(permission, sample);
        }
    }

    @Test
    public void topicsVoiceListAsksForTheTopicsReviews() throws Exception {
        Activity list = MediaJobsTest.started().start(link("LiveVideo.com?action=openTopicVideoList", "{\"type\":\"voice\",\"ID\":\"11\",\"name\":\"Baby sleep\"}"));
        assertTrue(String.valueOf(list), list instanceof DVDZBTopicVoiceListActivity);
        // The topic id from the link's ID reaches the live/index request as topicId=11.
        assertTrue(requests(), java.util.regex.Pattern.compile("live/index \\S*topicId=11").matcher(requests()).find());
    }

    /** The anchor's recommendation of a good, as the room's chat hands it to the room. */
    static DVDZBCommandMessage recommendation(String name, String price) {
        // The goods id is always 9 and the market price 99. The image URL is built on the
        // seller.server system property, and name and price are inserted without escaping.
        return new DVDZBCommandMessage(null, "RC_RECOMMEND_GOODS", "{\"recommendGoodsInfo\":{\"goodsID\":\"9\",\"goodsImageUrl\":\""
                + System.getProperty("seller.server") + "/img/teacher.png\",\"goodsName\":\"" + name + "\",\"shopPrice\":\"" + price
                + "\",\"marketPrice\":\"99\"}}");
    }

    /**
     * The path is relative both to the sample folder and to target/stub-data.
     */
    static final Path ROOM_JSON = Paths.get("api/vLive/room.json");

    /** The stand-in's room answer with the given fields replacing the sample's status and role. */
    static void roomAnswer(String fields) throws Exception {
        // The sample is read from stubs/server/data, not from target/stub-data, so repeated calls
        // never build on an earlier edit.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data").resolve(ROOM_JSON)), "UTF-8");
        // fields replaces the sample's status 1 and role 1 text, and userRole 1 is added when
        // fields lacks one: "status":5 becomes status 5 with role 1. If the sample lacks that
        // exact text, the file is written unchanged.
        json = json.replace("\"status\":1,\"userRole\":1", fields.contains("userRole") ? fields : fields + ",\"userRole\":1");
        Files.write(Paths.get("target/stub-data").resolve(ROOM_JSON), json.getBytes("UTF-8"));
    }

    @After
    public void sampleRoom() throws Exception {
        // Runs after each test, so a room file edited by roomAnswer or anchorsOwnRoom never
        // reaches the next test.
        Files.copy(Paths.get("stubs/server/data").resolve(ROOM_JSON), Paths.get("target/stub-data").resolve(ROOM_JSON),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

}
