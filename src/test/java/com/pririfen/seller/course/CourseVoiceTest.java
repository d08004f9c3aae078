package com.pririfen.seller.course;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live lesson room as its teacher: recording and sending a voice message, playing one, the comment barrage. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseVoiceTest {
    private static final Path ROOM = Paths.get("target/stub-data/api/mg/content/course/room_info.json");
    private final Host host = new Host();
    private String sample;

    @Before
    public void signedInAsTheTeacher() throws Exception {
        sample = new String(Files.readAllBytes(ROOM), "UTF-8");
        Files.write(ROOM, sample.replace("\"role\":\"2\"", "\"role\":\"1\"").getBytes("UTF-8"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 44100); // a microphone gives 44,100 samples a second
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void sampleRoom() throws Exception {
        Files.write(ROOM, sample.getBytes("UTF-8"));
    }

    private Activity room() {
        host.start((String) null);
        return host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=enterRoom&params=" + Uri.encode("{\"courseId\":\"301\"}") + "/");
    }

    @Test
    public void aRecordedVoiceIsSent() throws Exception {
        Activity room = room();
        room.findViewById(R.id.iv_course_voice).performClick();
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        host.settle();
        Thread.sleep(2500);
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        Thread.sleep(1000);
        host.settle();
        room.findViewById(R.id.iv_course_input_recording).performClick();
        host.settle();
        List<String> texts = Host.texts(room);
        assertTrue(texts.toString(), texts.contains("Sample Seller") && texts.stream().filter(t -> t.matches("[23]''")).count() == 1);
    }

    @Test
    public void voicesPlayFromTheFirstAndOnATap() {
        Activity room = room();
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_course_voice_message_play).getVisibility());
        View voice = null;
        for (View v : room.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.rl_course_voice_message_content && v.isShown()) {
                voice = v;
            }
        }
        voice.performClick();
        host.settle();
        assertEquals(View.VISIBLE, ((View) voice.getParent()).findViewById(R.id.iv_course_voice_message_play).getVisibility());
    }

    private static List<String> barrage(Activity room) {
        List<String> shown = new ArrayList<>();
        ViewGroup list = room.findViewById(R.id.rcy_course_barrage_message);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_course_barrage_content)).getText().toString());
        }
        return shown;
    }

    @Test
    public void theBarrageShowsTheCommentsAndCloses() {
        Activity room = room();
        assertTrue(barrage(room).toString(), barrage(room).contains("Questions are welcome below."));
        room.findViewById(R.id.iv_course_barrage_close).performClick();
        assertEquals(0, barrage(room).size());
        room.findViewById(R.id.iv_course_barrage_start).performClick();
        host.settle();
        assertTrue(barrage(room).contains("Questions are welcome below."));
    }
}
