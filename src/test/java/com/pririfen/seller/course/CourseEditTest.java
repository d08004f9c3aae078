package com.pririfen.seller.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.course.activity.DVDCourseCoverActivity;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseInfoActivity;
import com.pririfen.seller.course.activity.DVDCourseIntroduceActivity;
import com.pririfen.seller.course.activity.DVDCourseTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a course (type, info, cover) from the course tab, and editing one from its detail's menu. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseEditTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Host; every
     * activity start and settle below goes through it.
     */
    private final Host host = new Host();

    /**
     * Reads the whole request log under target/stub-data as UTF-8 text; the checks below match
     * request lines in it by substring.
     */
    private static String requests() throws IOException {
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }

    /**
     * Writes a real 40 by 30 ARGB PNG named pick.png into the app's cache directory, so the picker
     * result below points at a decodable file; try-with-resources closes the stream before the
     * file is returned.
     */
    private static File picture() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Returns whatever Host.settle gives after the click, which the tests treat as the activity
     * now on top, possibly the same one.
     */
    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return host.settle();
    }

    @Test
    public void createsACourseWithItsCover() throws IOException {
        // A null link starts the app as the launcher would.
        Activity main = host.start((String) null);
        // The course tab has to be showing before its course_more button is clicked.
        main.findViewById(R.id.maintab_live_video).performClick();
        host.settle();
        Activity type = click(main, R.id.course_more);
        assertTrue(String.valueOf(type), type instanceof DVDCourseTypeActivity);
        // Picks the public course type before moving on to the info step.
        type.findViewById(R.id.course_create_public_iv).performClick();
        Activity info = click(type, R.id.course_create_next_step);
        assertTrue(String.valueOf(info), info instanceof DVDCourseInfoActivity);
        ((EditText) info.findViewById(R.id.course_create_course_title)).setText("Naps");
        ((EditText) info.findViewById(R.id.course_create_info_introduce)).setText("Short naps");
        click(info, R.id.course_create_start_time);
        // The start-time picker opens as a popup window, not an activity, so its submit button is
        // reached through the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_time_picker_submit).performClick();
        Activity cover = click(info, R.id.course_create_info_next);
        assertTrue(String.valueOf(cover), cover instanceof DVDCourseCoverActivity);

        click(cover, R.id.course_create_cover_choose);
        // The cover screen's outgoing intent is answered with RESULT_OK and a file URI; the next
        // line reads the log right away, so the upload must already be sent when this returns.
        host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture()))); // the system's picker
        assertTrue(requests().contains("POST /api/image/upload"));
        Activity detail = click(cover, R.id.course_create_cover_complete);
        String log = requests();
        assertTrue(log, log.contains("POST /api/mg/content/course/create "));
        // Values are form-encoded, with %20 for spaces. The cover URL must be the seller.server
        // property plus /img/upload1.png, encoded with Uri.encode.
        assertTrue(log, log.contains("title=Naps&") && log.contains("desc=Short%20naps")
                && log.contains("teacherDesc=Ten%20years") && log.contains("imgUrl=" + Uri.encode(System.getProperty("seller.server") + "/img/upload1.png")));
        assertTrue(String.valueOf(detail), detail instanceof DVDCourseIntroduceActivity);
    }

    @Test
    public void editsACourseWithAPickedImage() throws IOException {
        host.start((String) null);
        // The courseId 301 JSON is URI-encoded into params, inside the outer link's url parameter.
        Activity detail = host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=openVoiceIntro&params="
                + Uri.encode("{\"courseId\":\"301\"}") + "/");
        assertTrue(String.valueOf(detail), detail instanceof DVDCourseIntroduceActivity);
        // This link opens the course edit menu as a popup, not an activity, so the menu item is
        // found through the latest popup window.
        host.start("pririfen://open?url=pririfen://call.BrowserTouch.com?action=showCourseEdit&params=" + Uri.encode("{}") + "/");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_edit_course_info_item).performClick();
        Activity edit = host.settle();
        assertTrue(String.valueOf(edit), edit instanceof DVDCourseEditActivity);
        ((EditText) edit.findViewById(R.id.et_course_edit_title)).setText("Better sleep");

        // The album photo must be in place before the picker opens, so the picker's grid has a
        // first cell to check.
        Host.albumPhoto("pick.jpg");
        ((ViewGroup) edit.findViewById(R.id.gv_course_edit_photo)).getChildAt(1).findViewById(R.id.iv_course_image).performClick();
        Activity picker = host.settle();
        assertTrue(String.valueOf(picker), picker instanceof SkanV2Activity);
        // The course already has one image, so the picker allows 9 − 1 = 8 more.
        assertEquals(8, picker.getIntent().getIntExtra("image_max_select", 0));
        ((GridView) picker.findViewById(R.id.gv_goods)).getChildAt(0).findViewById(R.id.fl_checked).performClick();
        picker.findViewById(R.id.tv_complete).performClick();
        // Completing the picker must return to the same editor instance, not a new one.
        assertSame(edit, host.settle());
        assertEquals("2/9）", ((TextView) edit.findViewById(R.id.tv_course_edit_num)).getText().toString()); // the count, back on the editor
        click(edit, R.id.tv_course_edit_save_btn);
        String log = requests();
        assertTrue(log, log.contains("POST /api/mg/content/course/baseInfoUpdate "));
        // courseDescImgUri is one encoded JSON array: the existing course301-1 image first, then
        // the upload.
        assertTrue(log, log.contains("courseTitle=Better%20sleep") && log.contains("courseId=301")
                && log.contains("courseDescImgUri=" + Uri.encode("[\"" + System.getProperty("seller.server") + "/img/course301-1.png\",\"" + System.getProperty("seller.server") + "/img/upload1.png\"]")));
        // After the update is sent, saving finishes the editor.
        assertTrue(edit.isFinishing());
    }
}
