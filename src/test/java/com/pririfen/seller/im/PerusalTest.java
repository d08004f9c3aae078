/*
 * Drives the bookstore reading pages from a deep link in a signed-in session. Before any screen
 * starts, the network is shadowed as connected wifi and every media source as 300000 ms long. One
 * test makes the user a bookstore member by editing the user answer file under target/stub-data,
 * then plays the first book, opens its page, matches the request log and posts a comment. The
 * other keeps the sample user and expects the buy prompt. The @After step copies both editable
 * answer files back from the sample folder, so each test starts from the samples.
 */
package com.pririfen.seller.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.perusal.PerusalDetailActivity;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookstore reading: the perusal link lists the album's books; a book plays through the audio player and its page opens. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PerusalTest {
    /**
     * Both paths are relative: to the sample folder named by the stub.server.data property, and to
     * target/stub-data, where edits are written.
     */
    static final String USER_JSON = "api/mg/user/center/getUserInfo.json";
    static final String COMMENT_JSON = "api/mg/content/prime/commentCreate.json";

    @Test
    public void bookIsListedPlayedAndRead() throws Exception {
        // Only the bookStack flag changes, from 0 to 1. The edit must be written before openList
        // fetches the account, or the sample value is read.
        Files.write(Paths.get("target/stub-data", USER_JSON), new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.data"), USER_JSON)), "UTF-8")
                .replace("\"bookStack\":\"0\"", "\"bookStack\":\"1\"").getBytes("UTF-8"));
        Host host = new Host();
        RecyclerView rows = openList(host);
        rows.getChildAt(0).findViewById(R.id.rl_play).performClick();
        host.settle();
        AudioPlayerController audio = PlayerServiceConnector.getInstance().getAudioPlayer();
        assertEquals("801", audio.getCurrentMedia().getMusicId());
        assertEquals(2, audio.getPlayState());
        rows.getChildAt(0).performClick();
        Activity detail = host.settle();
        assertTrue(String.valueOf(detail), detail instanceof PerusalDetailActivity);
        // (?s) lets .* cross line breaks, so a detailBottom line carrying musicId=801 matches
        // anywhere in the whole log.
        assertTrue(requests().matches("(?s).*/api/mg/content/prime/detailBottom [^\\n]*musicId=801.*"));
        // The leading greedy .* leaves the last list line in the log as $1. If no list line
        // exists, the whole log is returned unchanged and the next check runs on all of it.
        String list = requests().replaceAll("(?s).*(/api/mg/content/prime/list [^\\n]*).*", "$1");
        // The ampersand after albumId=80 keeps a longer id such as 800 from matching.
        assertTrue(list, list.contains("albumId=80&") && list.contains("musicId=801"));
        // A comment the server confirms with code 0 but no data is listed all the same.
        Files.write(Paths.get("target/stub-data", COMMENT_JSON), "{\"code\":0,\"msg\":\"\"}".getBytes("UTF-8"));
        EditText input = detail.findViewById(R.id.et_comment_input);
        input.setText("A lovely book.");
        detail.findViewById(R.id.tv_comment_submit).performClick();
        host.settle();
        // Both must hold: the input emptied by the submit, and the comment's text on the page.
        assertTrue(Host.texts(detail).toString(), input.length() == 0 && Host.texts(detail).contains("A lovely book."));
    }

    /** Listening is for bookstore members (or buyers): anyone else is asked to buy, and nothing plays. */
    @Test
    public void nonMemberIsAskedToBuy() throws Exception {
        Host host = new Host();
        // No bookStack edit here, so the sample user's flag decides what happens on play.
        openList(host).getChildAt(0).findViewById(R.id.rl_play).performClick();
        host.settle();
        assertEquals("只有小书库会员才能听呀", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_text)).getText().toString());
        AudioPlayerController audio = PlayerServiceConnector.getInstance().getAudioPlayer();
        // Either no controller exists yet or it holds no media; both mean nothing plays.
        assertTrue(audio == null || audio.getCurrentMedia() == null);
    }

    @After
    public void sampleUser() throws Exception {
        // Runs after each test, failed or not, so later tests read the sample files and not this
        // test's edits.
        Files.copy(Paths.get(System.getProperty("stub.server.data"), USER_JSON), Paths.get("target/stub-data", USER_JSON), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get(System.getProperty("stub.server.data"), COMMENT_JSON), Paths.get("target/stub-data", COMMENT_JSON), StandardCopyOption.REPLACE_EXISTING);
    }

    private static RecyclerView openList(Host host) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before sign-in and the list start, so those see a connected
        // wifi link.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports 300000 ms of media, prepared after 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 10));
        // The account is fetched before the list starts, so the list opens for the signed-in user.
        Session.signIn(host);
        Activity list = host.start("pririfen://open?url=pririfen://x.BookStore?action=enterPerusalList&params="
                + Uri.encode("{\"albumId\":\"80\",\"musicId\":\"801\"}") + "/");
        // A book title from the list answer shows the rows loaded before row views are used.
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("The little bear sleeps"));
        return list.findViewById(R.id.rv_perusal_list);
    }

    private static String requests() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }
}
