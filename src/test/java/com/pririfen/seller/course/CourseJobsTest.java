package com.pririfen.seller.course;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pririfen.common.dvduikit.recycleLoadmore.LoadMoreScrollListener;
import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseIntroduceActivity;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.adapter.CourseSearchAdapter;
import com.pririfen.seller.course.adapter.CourseSearchMultiAdapter;
import com.pririfen.seller.course.adapter.DVDCourseAllListAdapter;
import com.pririfen.seller.course.model.live.DVDCourseLiveAllListCourseData;
import com.pririfen.seller.home.SearchTest;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Courses from the app's start: the course tab's list, a course's detail, the live lesson room
 * (and its comment rate limit), the offline cache. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest {
    /**
     * Each test method runs on a fresh instance, so each gets its own Host.
     */
    private final Host host = new Host();

    /** The launcher, then a tap on the course tab. */
    private Activity courseTab() {
        Activity main = host.start((String) null);
        // The course tab is found among the launcher's touchable views, and every view with that
        // id is clicked.
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.maintab_live_video) {
                v.performClick();
            }
        }
        // Settles after the click, so the tab's index request and list are in place before callers
        // check them.
        host.settle();
        return main;
    }

    private static String requests() throws IOException {
        // Returns the stub server's whole request log as UTF-8 text for substring checks.
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }

    /** A pull that brings no new feed items keeps the list and its single footer. */
    @Test
    public void aRefreshWithNoNewItemsKeepsTheList() throws IOException {
        // The stub server's answer file for the course index request.
        Path answer = Paths.get("target/stub-data/api/mg/content/course/index.json");
        // Saved before any change, so the finally block can restore it even when an assertion
        // fails.
        String sample = new String(Files.readAllBytes(answer), "UTF-8");
        try {
            Activity main = courseTab();
            // Empties the feedList array, so the next index request returns no feed items. Without
            // DOTALL the greedy .* runs to the last ] on the same line only, so an array spread
            // over several lines would not match.
            Files.write(answer, sample.replaceFirst("\"feedList\":\\[.*\\]", "\"feedList\":[]").getBytes("UTF-8"));
            ((PtrFrameLayout) main.findViewById(R.id.pfl_dvd_course_home_loading)).autoRefresh();
            host.settle();
            // After the empty refresh, the earlier course title must still show together with the
            // end-of-list footer text.
            assertTrue(Host.texts(main).toString(), Host.texts(main).containsAll(Arrays.asList("First foods, step by step", "已经全部加载完毕")));
        } finally {
            // Puts the original answer back for later requests.
            Files.write(answer, sample.getBytes("UTF-8"));
        }
    }

    @Test
    public void courseTabListsTheSampleCourses() throws IOException {
        Activity main = courseTab();
        // The trailing space after the path keeps the check from matching a longer path with the
        // same prefix.
        assertTrue(requests().contains("POST /api/mg/content/course/index "));
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains("First foods, step by step"));
    }

    @Test
    public void tappingACourseOpensItsDetail() throws IOException {
        RecyclerView list = courseTab().findViewById(R.id.rl_dvd_course_home_list);
        // Child index 2 counts the attached row views from the top; with the sample answer it is
        // the row for course 301, as the detail request below checks.
        list.getChildAt(2).performClick();
        Activity detail = host.settle();
        assertTrue(String.valueOf(detail), detail instanceof DVDCourseIntroduceActivity);
        // Here the path is followed by courseId=301&, so the check also pins the first parameter.
        assertTrue(requests().contains("POST /api/mg/content/course/detail courseId=301&"));
        assertTrue(Host.texts(detail).contains("Sleep habits for babies"));
    }

    /** A VoiceLiveRoom command, as a pririfen:// link runs it. */
    private Activity command(String action, String params) {
        // Puts the action and the URI-encoded JSON params into an inner call.VoiceLive.com link,
        // passed as the url of the outer open link with a trailing slash; returns the activity
        // that results.
        return host.start("pririfen://open?url=pririfen://call.VoiceLive.com?action=" + action + "&params=" + Uri.encode(params) + "/");
    }

    @Test
    public void liveRoomShowsTheLessonAndSendsAComment() {
        host.start((String) null);
        Activity room = command("enterRoom", "{\"courseId\":\"301\"}");
        assertTrue(String.valueOf(room), room instanceof DVDCourseLiveActivity);
        assertTrue(Host.texts(room).containsAll(java.util.Arrays.asList("Welcome to the lesson.", "12''")));

        // Tapping the room's input opens a dialog whose own field has the same id, so the text is
        // set on the dialog's view, not the room's.
        room.findViewById(R.id.edt_course_input_content).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_course_input_content)).setText("Thanks");
        input.findViewById(R.id.tv_course_input_viewer_send).performClick();
        host.settle();
        // Counting with frequency also fails if the comment shows twice, not only if it is
        // missing.
        assertEquals(Host.texts(room).toString(), 1, java.util.Collections.frequency(Host.texts(room), "Thanks"));

        // a page-view command with no data, as the room sends one when it has nothing to add
        ((DVDCourseLiveActivity) room).onReceivedMessage(new io.rong.imlib.model.Message(io.rong.imlib.model.Conversation.ConversationType.CHATROOM,
                "301", 1, System.currentTimeMillis(), io.rong.message.CommandMessage.obtain("RC_DVK_PV", null)), 0);
        // After handling a command message with null data, the room must still show its lesson
        // text.
        host.settle();
        assertTrue(Host.texts(room).contains("Welcome to the lesson."));
    }

    @Test
    public void aSecondCommentWithinTenSecondsIsRefused() {
        host.start((String) null);
        Activity room = command("enterRoom", "{\"courseId\":\"301\"}");
        room.findViewById(R.id.edt_course_input_content).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Both sends go through the same dialog with no settle in between, so the second falls
        // within ten seconds of the first.
        for (String comment : new String[]{"First", "Second"}) {
            ((EditText) input.findViewById(R.id.edt_course_input_content)).setText(comment);
            input.findViewById(R.id.tv_course_input_viewer_send).performClick();
        }
        host.settle();
        assertTrue(Host.texts(room).contains("First"));
        assertFalse(Host.texts(room).contains("Second"));
        assertEquals("发布过于频繁", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the dialog's field rather than being cleared.
        assertEquals("Second", ((EditText) input.findViewById(R.id.edt_course_input_content)).getText().toString());
    }

    @Test
    public void cachingALessonListsItUnderDownloads() throws IOException {
        host.start((String) null);
        Activity room = command("enterRoom", "{\"courseId\":\"301\"}");
        room.findViewById(R.id.ccdv_course_cache).performClick();
        // Caching asks for confirmation; the dialog's bottom-right button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_bottom_right).performClick();
        host.settle();
        // The lesson audio is fetched from the stub server with a GET.
        assertTrue(requests().contains("GET /media/lesson301-1.mp3"));

        Activity mine = command("openMyVoiceCourseList", "{\"type\":\"type_cache\"}");
        String shown = Host.texts(mine).toString();
        // The texts' string form separates items with ", ", so title, teacher and status must
        // appear as adjacent texts in that order.
        assertTrue(shown, shown.contains("Sleep habits for babies, Teacher Li, Downloaded"));
    }

    @Test
    public void deletingACachedLessonRemovesItAndItsFiles() throws IOException {
        // Reuses the caching test, which leaves the cache list on top.
        cachingALessonListsItUnderDownloads();
        Activity mine = host.top();
        java.io.File files = new java.io.File(com.pririfen.seller.course.cache.CourseCacheUtil.getUserCachePath(mine, "301"));
        // The course's cache folder must exist before the delete, for the final check to mean
        // anything.
        assertTrue(files.exists());
        // Clicked in this order: edit mode, select all, delete; the delete then asks for
        // confirmation in a dialog.
        for (int id : new int[]{R.id.tv_course_cache_edit, R.id.ll_course_cache_item_select_all, R.id.tv_course_cache_delete}) {
            mine.findViewById(id).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_bottom_right).performClick();
        host.settle();
        assertFalse(Host.texts(mine).toString(), Host.texts(mine).contains("Downloaded"));
        // The delete must also remove the course's folder from disk.
        assertFalse(files.exists());
    }

    /** Removing the course results' "no more" footer takes its row away. */
    @Test
    public void removingTheResultsFooterTakesItsRowAway() {
        // A bare AppCompatActivity is enough context for building an adapter.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CourseSearchAdapter adapter = new CourseSearchAdapter(activity, new ArrayList<>(Arrays.asList(new CourseSearchResultList(), new CourseSearchResultList())));
        // The rows array is read after the changes below, so it must be taken before them.
        int[] rows = SearchTest.rows(adapter);
        adapter.addFooter();
        adapter.removeFooter();
        assertEquals(2, rows[0]);
        assertEquals(2, rows[1]);
    }

    /** The course list refreshed with no courses takes its rows away. */
    @Test
    public void theCourseListRefreshedWithNoCoursesTakesItsRowsAway() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DVDCourseAllListAdapter adapter = new DVDCourseAllListAdapter(activity);
        adapter.refreshData(new ArrayList<>(Arrays.asList(new DVDCourseLiveAllListCourseData(), new DVDCourseLiveAllListCourseData())));
        int[] rows = SearchTest.rows(adapter);
        // A null list must leave zero rows rather than throw.
        adapter.refreshDataOnChange(null);
        assertEquals(0, rows[0]);
    }

    /** The course search tabs' footer comes and goes as the row after the results. */
    @Test
    public void theSearchTabsFooterIsTheRowAfterTheResults() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CourseSearchMultiAdapter adapter = new CourseSearchMultiAdapter(new ArrayList<Object>(Arrays.asList(new CourseSearchResultList(), new CourseSearchResultList())), activity);
        int[] rows = SearchTest.rows(adapter);
        adapter.setFooter(new View(activity));
        // With two results the footer is row index 2, so setting it gives 3 and 2 here, and
        // clearing it gives 2 and 2.
        assertEquals(3, rows[0]);
        assertEquals(2, rows[1]);
        adapter.setFooter(null);
        assertEquals(2, rows[0]);
        assertEquals(2, rows[1]);
    }

    /** With no load listener, a scroll to the last row starts no load, so touches still reach the list. */
    @Test
    public void aListWithoutALoadListenerKeepsTakingTouches() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerLoadMoreView view = new RecyclerLoadMoreView(activity);
        // A layout manager must be set before the rows can be laid out.
        view.setVerticalLayoutManager();
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Three 50-pixel rows fill only 150 of the 1280-pixel height, so the last row is
                // visible after layout.
                return 3;
            }
        });
        // An exact 720 by 1280 measure and layout attaches the rows, so the listener can find the
        // last visible one.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        // A 10-pixel downward scroll is fed straight to the listener; no load listener was ever
        // set on the view.
        new LoadMoreScrollListener(view).onScrolled(view.getRecyclerView(), 0, 10);
        assertFalse(view.isLoadingMore());
    }
}
