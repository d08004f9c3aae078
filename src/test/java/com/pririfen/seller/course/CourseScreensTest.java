package com.pririfen.seller.course;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.CourseSearchActivityV2;
import com.pririfen.seller.course.activity.CourseSearchResultActivityV2;
import com.pririfen.seller.course.activity.DVDCourseAllListActivity;
import com.pririfen.seller.course.activity.DVDCourseAllNoteActivity;
import com.pririfen.seller.course.activity.DVDCourseGuestListActivity;
import com.pririfen.seller.course.activity.DVDCourseInviteUserActivity;
import com.pririfen.seller.course.adapter.DVDCourseCommentAdapter;
import com.pririfen.seller.course.component.window.DVDCourseCommentPopWindow;
import com.pririfen.seller.course.fragment.DVDMyCourseFragment;
import com.pririfen.seller.course.guidance.GuidedCoursesActivity;
import com.pririfen.seller.course.my.MyCourseActivity;
import com.pririfen.seller.course.my.MyPublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course search and the course screens around a course's detail, each opened as the app opens it. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    /**
     * Reads the whole log as UTF-8 on every call, with nothing cached, so a check made after a tap
     * sees the requests that tap caused; a missing log throws IOException and fails the test.
     */
    private static String requests() throws IOException {
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }

    /** A VoiceLiveRoom command, as a pririfen:// link runs it, after the app's start. */
    private Activity command(String action, String params) {
        // The cast picks the String overload of start, and this empty start comes first so the
        // command link arrives after the app's start.
        host.start((String) null);
        // The params JSON is Uri-encoded so its braces, quotes and colons survive inside the
        // query; for params {} the link ends in &params=%7B%7D/.
        return host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=" + action + "&params=" + Uri.encode(params) + "/");
    }

    /**
     * Taps the view with that id in a and returns what host.settle() gives, which the tests treat
     * as the screen the tap led to; an id missing from a makes findViewById give null, and the tap
     * then throws NullPointerException.
     */
    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return host.settle();
    }

    /**
     * The text must equal one of the screen's texts exactly, not merely be part of one; a failure
     * message carries the activity and all its texts.
     */
    private static void assertShows(Activity a, String text) {
        assertTrue(a + " " + Host.texts(a), Host.texts(a).contains(text));
    }

    @Test
    public void searchFromTheCourseTabShowsResults() throws IOException {
        Activity main = host.start((String) null);
        // The tab tap is settled before the next tap, since click looks up ll_course_search on the
        // same main activity afterwards.
        main.findViewById(R.id.maintab_live_video).performClick();
        host.settle();
        Activity search = click(main, R.id.ll_course_search);
        assertTrue(String.valueOf(search), search instanceof CourseSearchActivityV2);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("sleep");
        Activity results = click(search, R.id.search_right_tosearch);
        assertTrue(String.valueOf(results), results instanceof CourseSearchResultActivityV2);
        // The space after the path makes the match exact, so a logged path that only begins with
        // course/search does not count.
        assertTrue(requests().contains("POST /api/mg/content/course/search "));
        assertTrue(requests().contains("keywords=sleep"));
        assertShows(results, "First foods, step by step");
    }

    /** A follow answered without data on the teacher's page leaves its follow button usable. */
    @Test
    public void aFollowWithoutDataLeavesTheTeachersFollowButtonUsable() throws IOException {
        // The replace turns the follow answer's data object into null; if the file lacks that
        // exact text, it is written back unchanged and the test runs on the sample answer.
        Path follow = Paths.get("target/stub-data/api/mg/content/course/follow.json");
        byte[] sample = Files.readAllBytes(follow);
        Files.write(follow, new String(sample, "UTF-8").replace("\"data\":{\"isFollow\":\"1\"}", "\"data\":null").getBytes("UTF-8"));
        try {
            // Opens teacher 2001's page by a command link, so the follow tap that follows gets the
            // rewritten answer.
            Activity teacher = command("openTeacherHome", "{\"teacherId\":2001}");
            click(teacher, R.id.ll_vlive_user_index_header_follow);
            assertTrue(teacher.findViewById(R.id.ll_vlive_user_index_header_follow).isEnabled());
        } finally {
            // Runs even when an assertion fails, so later tests read the sample follow answer.
            Files.write(follow, sample);
        }
    }

    @Test
    public void courseListShowsAllCourses() throws IOException {
        Activity list = command("enterCourseList", "{}");
        assertTrue(String.valueOf(list), list instanceof DVDCourseAllListActivity);
        // As in the search test, the trailing space keeps a longer path from matching.
        assertTrue(requests().contains("POST /api/mg/content/course/allCourseList "));
        assertShows(list, "Sleep habits for babies");
        ViewGroup cells = list.findViewById(R.id.rv_course_classify_right); // 全部 leads the category, the blank cell beside it
        // The category text is read at index 2, not 1, because of the blank cell; a grid with
        // fewer than three children gives null from getChildAt and the test throws
        // NullPointerException.
        assertEquals("全部", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Sleep", ((TextView) cells.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void guestsAreListedAndAShopIsInvited() throws IOException {
        // The intro of course 301 opens first; the showCourseEdit link that follows carries only
        // {} as its params.
        command("openVoiceIntro", "{\"courseId\":\"301\"}");
        host.start("pririfen://open?url=pririfen://call.BrowserTouch.com?action=showCourseEdit&params=" + Uri.encode("{}") + "/");
        // Robolectric's shadow application keeps the latest PopupWindow shown, so this finds the
        // pop-up the edit link opened and taps its invite item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_invite_user_item).performClick();
        Activity guests = host.settle();
        assertTrue(String.valueOf(guests), guests instanceof DVDCourseGuestListActivity);
        assertShows(guests, "Guest Wang");

        // The add button opens the invite screen; the number typed there is sent as invite_code,
        // the user it finds shows, and the second invite button returns to the guest list with
        // that user listed.
        Activity invite = click(guests, R.id.ll_course_add_user_btn);
        assertTrue(String.valueOf(invite), invite instanceof DVDCourseInviteUserActivity);
        ((EditText) invite.findViewById(R.id.et_invite_user_input)).setText("13900000000");
        click(invite, R.id.btn_course_invite);
        assertTrue(requests().contains("invite_code=13900000000"));
        assertShows(invite, "Mentor Li");
        Activity updated = click(invite, R.id.btn_course_invite_user);
        assertTrue(String.valueOf(updated), updated instanceof DVDCourseGuestListActivity);
        assertShows(updated, "Mentor Li");
    }

    /** A guest named by a phone number shows masked, and is saved under the number itself. */
    @Test
    public void aGuestNamedByPhoneIsSavedUnderThatName() throws IOException {
        Path list = Paths.get("target/stub-data/api/mg/content/course/guestList.json");
        byte[] sample = Files.readAllBytes(list);
        // The guest's name becomes a phone number, so the list must show it masked, 13812345678 as
        // 138****5678, while the save must send all eleven digits.
        Files.write(list, new String(sample, "UTF-8").replace("Guest Wang", "13812345678").getBytes("UTF-8"));
        try {
            command("openVoiceIntro", "{\"courseId\":\"301\"}");
            host.start("pririfen://open?url=pririfen://call.BrowserTouch.com?action=showCourseEdit&params=" + Uri.encode("{}") + "/");
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.rl_invite_user_item).performClick();
            Activity guests = host.settle();
            assertShows(guests, "138****5678");
            click(guests, R.id.tv_course_edit_save_btn);
            String log = requests();
            // lastIndexOf takes the latest guestUpdate POST, so an earlier save in the same log
            // cannot satisfy the check; with none logged it gives -1 and substring throws.
            String saved = log.substring(log.lastIndexOf("POST /api/mg/content/course/guestUpdate "));
            assertTrue(saved, saved.contains("13812345678"));
        } finally {
            Files.write(list, sample);
        }
    }

    @Test
    public void notesOpenTheirPages() {
        // The link carries two page addresses, and the note screen's web view must have loaded the
        // all-notes one.
        Activity notes = command("openCourseCommentList", "{\"webUrlAllNote\":\"http://127.0.0.1/m/notes.html?courseId=301\",\"webUrlMyNote\":\"http://127.0.0.1/m/mynotes.html\"}");
        assertTrue(String.valueOf(notes), notes instanceof DVDCourseAllNoteActivity);
        com.tencent.smtt.sdk.WebView web = notes.findViewById(R.id.web_course_note_list);
        // The URL is compared in full, query included, so courseId=301 must reach the web view
        // unchanged.
        assertEquals("http://127.0.0.1/m/notes.html?courseId=301", web.getUrl());
    }

    @Test
    public void aNoteIsWrittenScoredAndSent() throws IOException {
        Activity note = command("openCourseNoteEdit", "{\"courseId\":\"301\"}");
        assertTrue(String.valueOf(note), note instanceof CourseNoteActivity);
        ((EditText) note.findViewById(R.id.et_course_note_comment)).setText("A calm bedtime routine helps.");
        // Only an ACTION_DOWN at x=190, y=10 on the star bar is sent, with no ACTION_UP; the log
        // check below expects it to yield score=5.
        note.findViewById(R.id.star_course_note).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 10, 0));
        note.findViewById(R.id.tv_course_note_submit).performClick();
        // The submit tap asks first through a dialog, whose text and buttons are found by id on
        // the latest dialog ShadowDialog recorded.
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_text);
        assertEquals("Submit this note?", asked.getText().toString());
        // The bottom-right button confirms, and the settle that follows runs before the log is
        // read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_bottom_right).performClick();
        host.settle();
        String log = requests();
        // The content is matched percent-encoded, spaces as %20, so the check is on the text as
        // logged, not as typed.
        assertTrue(log, log.contains("POST /api/mg/content/course/lectureNotes ") && log.contains("score=5")
                && log.contains("courseId=301") && log.contains("content=A%20calm%20bedtime%20routine%20helps."));
    }

    @Test
    public void myCoursesListTheJoinedCourses() throws IOException {
        // type_applied leads to the joined courses, checked by the userJoinList request and a
        // joined course's title.
        Activity mine = command("openMyVoiceCourseList", "{\"type\":\"type_applied\"}");
        assertTrue(String.valueOf(mine), mine instanceof MyCourseActivity);
        assertTrue(requests().contains("POST /api/mg/content/course/userJoinList "));
        assertShows(mine, "First foods, step by step");
    }

    @Test
    public void guidedCoursesShowTheQuestions() throws IOException {
        Activity guided = command("showGuidedCourses", "{}");
        assertTrue(String.valueOf(guided), guided instanceof GuidedCoursesActivity);
        // Matched without method or trailing space, so any logged line containing this path
        // passes.
        assertTrue(requests().contains("/api/mg/content/course/teacher_guide"));
        assertShows(guided, "Is your child under one year old?");
    }

    /** Reloaded after their last page, both lists of my courses stop their loading animation. */
    @Test
    public void myCourseListsReloadedAfterTheirLastPageStopLoading() throws IOException {
        Path created = Paths.get("target/stub-data/api/mg/content/course/userCreateList.json");
        byte[] sample = Files.readAllBytes(created);
        // The created-courses answer is overwritten with the joined-courses one, so both lists get
        // the same answer and show the same first course.
        Files.copy(Paths.get("target/stub-data/api/mg/content/course/userJoinList.json"), created, StandardCopyOption.REPLACE_EXISTING);
        try {
            // The screen is cast to FragmentActivity so a DVDMyCourseFragment of type join can be
            // added beside its own fragments.
            FragmentActivity mine = (FragmentActivity) command("openMyVoiceCourseList", "{\"type\":\"type_publish\"}");
            Fragment joined = new DVDMyCourseFragment();
            Bundle args = new Bundle();
            args.putString("type", "join");
            joined.setArguments(args);
            // commitNow adds the fragment at once, so getFragments below already holds it; the
            // settle then lets its list load.
            mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, joined).commitNow();
            host.settle();
            int lists = 0;
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyPublishFragment || f instanceof DVDMyCourseFragment) {
                    assertShows(mine, "First foods, step by step");
                    // Views come from f.getView() rather than from the activity, so each reload
                    // and spinner belongs to that fragment and not to whichever fragment
                    // findViewById would reach first.
                    f.getView().findViewById(R.id.tv_material_status_error_reload).performClick();
                    host.settle();
                    ImageView spinner = f.getView().findViewById(R.id.iv_course_index_load_more);
                    // The cast throws ClassCastException if the spinner's drawable is not an
                    // AnimationDrawable.
                    assertFalse(String.valueOf(f), ((AnimationDrawable) spinner.getDrawable()).isRunning());
                    lists++;
                }
            }
            // Exactly two fragments must match, one of each kind, so a list that never appears
            // fails here.
            assertEquals(2, lists);
        } finally {
            Files.write(created, sample);
        }
    }

    /** The course comment pop-up's list has the comment adapter that its keyboard scroll reads. */
    @Test
    public void theCourseCommentPopUpListsThroughTheCommentAdapter() {
        Activity main = host.start((String) null);
        // The pop-up is only constructed on the main activity, never shown; its content view's
        // list is read straight away.
        ListView list = new DVDCourseCommentPopWindow(main).getContentView().findViewById(R.id.rcy_course_comment);
        assertTrue(String.valueOf(list.getAdapter()), list.getAdapter() instanceof DVDCourseCommentAdapter);
    }
}
