package com.pririfen.seller.course;

import android.app.Activity;
import android.net.Uri;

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

import static org.junit.Assert.assertTrue;

/** The live lesson room as its teacher: recording and sending a voice message. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseVoiceTest {
    private static final Path ROOM = Paths.get("target/stub-data/api/mg/content/course/room_info.json");
    private final Host host = new Host();
    private String sample;

    @Before
    public void signedInAsTheTeacher() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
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
        assertTrue(Host.texts(room).toString(), Host.texts(room).contains("2''"));
    }
}
