/*
 * Tests the live course room with room_info.json's role changed from "2" to "1": before each test
 * the answer is rewritten and the microphone shadow gets a source that paces reads at 44,100
 * samples a second, and after each test the saved answer is written back. room() starts the app
 * and then opens course 301's room by an enterRoom link. The recording test taps the record button
 * three times and checks the seconds shown against the wall clock since the first microphone read.
 * The playback test inserts a fourth voice row into message_list.json and follows the play marks
 * as simulated time passes; the barrage test closes and reopens the comment barrage.
 */
package com.pririfen.seller.course;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live lesson room as its teacher: recording and sending a voice message, playing one, the comment barrage. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseVoiceTest {
    private static final Path ROOM = Paths.get("target/stub-data/api/mg/content/course/room_info.json");
    /**
     * Changed only by the playback test, which restores it in its own finally block.
     */
    private static final Path MESSAGES = Paths.get("target/stub-data/api/mg/content/course/message_list.json");
    private final Host host = new Host();
    /**
     * The room answer's text as read before the role change, kept so that sampleRoom can write it
     * back.
     */
    private String sample;
    /**
     * The wall clock's nanoseconds at the microphone's first read, when the recording and its counter began: the record
     * tap starts them only once settle() has answered its permission dialog.
     */
    private volatile long heard;

    @Before
    public void signedInAsTheTeacher() throws Exception {
        sample = new String(Files.readAllBytes(ROOM), "UTF-8");
        Files.write(ROOM, sample.replace("\"role\":\"2\"", "\"role\":\"1\"").getBytes("UTF-8"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // heard stays 0 until the first read and is never moved after it; being volatile,
                // the test thread sees the value whichever thread reads the microphone.
                heard = heard == 0 ? System.nanoTime() : heard;
                try {
                    // size * 1000 / 44100 is the read's length in milliseconds, so 4,410 samples
                    // sleep 100 ms and recording takes real time.
                    Thread.sleep(size * 1000L / 44100); // a microphone gives 44,100 samples a second
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so that the caller can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                // Every requested sample is reported as read; the data array is left as it was.
                return size;
            }
        });
    }

    @After
    public void sampleRoom() throws Exception {
        // Writes back the text read in @Before; if that read failed, sample is null and this
        // throws.
        Files.write(ROOM, sample.getBytes("UTF-8"));
    }

    private Activity room() {
        // An empty start comes first, so the room link arrives after the app's start, as the
        // command links in the other course tests do.
        host.start((String) null);
        return host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=enterRoom&params=" + Uri.encode("{\"courseId\":\"301\"}") + "/");
    }

    @Test
    public void aRecordedVoiceIsSent() throws Exception {
        Activity room = room();
        // The voice button switches the input to recording before the record taps begin.
        room.findViewById(R.id.iv_course_voice).performClick();
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        host.settle();
        // Real sleep, not looper time, because the microphone source sleeps on the wall clock.
        Thread.sleep(2500);
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        // Taken right after the second tap and counted from the first microphone read rather than
        // from the first tap, since that tap starts recording only after the settle.
        long ms = (System.nanoTime() - heard) / 1000000;
        Thread.sleep(1000);
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        host.settle();
        List<String> texts = Host.texts(room);
        // the counter starts a tenth ahead, adds a tenth per 100 ms slept while recording and is floored; its sleeps
        // wake late and its float sum falls short of a whole second (2.9999993), so it may show a second less
        String shown = texts.get(texts.indexOf("Sample Seller") + 1);
        assertTrue(ms + " ms " + texts, shown.equals((ms + 100) / 1000 + "''") || shown.equals((ms + 100) / 1000 - 1 + "''"));
    }

    /** The play mark of each voice row shown, in order: "P" while it plays, "-" otherwise. */
    private static List<String> marks(Activity room) {
        List<String> marks = new ArrayList<>();
        // getTouchables lists the clickable voice bubbles in layout order, and rows that are not
        // shown add no mark.
        for (View v : room.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.rl_course_voice_message_content && v.isShown()) {
                // The play icon is found through the bubble's parent, one level up.
                marks.add(((View) v.getParent()).findViewById(R.id.iv_course_voice_message_play).getVisibility() == View.VISIBLE ? "P" : "-");
            }
        }
        return marks;
    }

    /** Lets the seconds pass while the voice plays (its background lookups included). */
    private static void listen(int seconds) throws InterruptedException {
        // Each pass sleeps 20 ms of real time and moves the main looper on 500 ms, so listen(10)
        // runs 20 passes, sleeps 400 ms in all and moves the looper 10 s.
        for (int i = 0; i < seconds * 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Two 37'' voices: the one tapped plays to its end with its mark, then the next. */
    @Test
    public void aTappedVoicePlaysToItsEndThenTheNext() throws Exception {
        String messages = new String(Files.readAllBytes(MESSAGES), "UTF-8");
        JSONObject answer = new JSONObject(messages);
        JSONArray rows = answer.getJSONObject("data").getJSONArray("dataList");
        // Parsing row 1's text gives a separate object, so changing next leaves row 1 untouched.
        JSONObject next = new JSONObject(rows.getJSONObject(1).toString()).put("uuid", "m4");
        long before = rows.getJSONObject(1).getJSONObject("msg").getLong("time"), after = rows.getJSONObject(2).getJSONObject("msg").getLong("time");
        // The copy gets its own audio URL and a time halfway between rows 1 and 2, for example
        // 1500 for times 1000 and 2000, and is inserted after row 1 so the four rows stay in time
        // order.
        next.getJSONObject("msg").put("url", "http://127.0.0.1/media/lesson301-2.mp3").put("time", String.valueOf((before + after) / 2));
        answer.getJSONObject("data").put("dataList", new JSONArray().put(rows.get(0)).put(rows.get(1)).put(next).put(rows.get(2)));
        Files.write(MESSAGES, answer.toString().getBytes("UTF-8"));
        // Every source reports 37,000 ms, so each voice lasts 37 s in simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(37000, 0));
        try {
            Activity room = room();
            // Only the first shown bubble is tapped; break stops after that one tap.
            for (View v : room.getWindow().getDecorView().getTouchables()) {
                if (v.getId() == R.id.rl_course_voice_message_content && v.isShown()) {
                    v.performClick();
                    break;
                }
            }
            listen(10);
            // At 10 s the first voice is still playing.
            assertEquals(Arrays.asList("P", "-"), marks(room));
            listen(30);
            // After 30 more seconds, 40 s in all, the first voice has passed its 37 s end and the
            // next shown row plays.
            assertEquals(Arrays.asList("-", "P"), marks(room));
            // The latest toast must not be 语音播放失败; no toast at all also passes.
            assertNotEquals("语音播放失败", ShadowToast.getTextOfLatestToast());
        } finally {
            Files.write(MESSAGES, messages.getBytes("UTF-8"));
        }
    }

    private static List<String> barrage(Activity room) {
        List<String> shown = new ArrayList<>();
        ViewGroup list = room.findViewById(R.id.rcy_course_barrage_message);
        // While the barrage list is hidden no text is read, so a closed barrage gives an empty
        // list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_course_barrage_content)).getText().toString());
        }
        return shown;
    }

    @Test
    public void theBarrageShowsTheCommentsAndCloses() {
        Activity room = room();
        assertTrue(barrage(room).toString(), barrage(room).contains("Questions are welcome below."));
        // The close is checked without a settle, so the list must hide at once; the reopen tap is
        // settled before its check.
        room.findViewById(R.id.iv_course_barrage_close).performClick();
        assertEquals(0, barrage(room).size());
        room.findViewById(R.id.iv_course_barrage_start).performClick();
        host.settle();
        assertTrue(barrage(room).contains("Questions are welcome below."));
    }
}
