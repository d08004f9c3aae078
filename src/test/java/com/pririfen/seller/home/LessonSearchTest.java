/*
 * Walks the lesson search from the material tab in one test. It opens the Journal tab and the
 * lesson search, then a journal type's page, then a keyword's results. Finally it reopens the
 * search to find the keyword in the history list. Opened pages are checked through the intent
 * extras they were started with, cururl and v_search_url, not through their content.
 */
package com.pririfen.seller.home;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.VSearchActivity;
import com.pririfen.seller.web.LessonSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Lesson search: the material tab's search bar opens the lesson search, whose journal types open their pages; a keyword opens its results and is kept in the history. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonSearchTest {

    @Test
    public void aLessonKeywordOpensItsResultsAndIsRemembered() throws Exception {
        Host host = new Host();
        Activity main = host.start((String) null);
        // The tab is found by its label and clicked through its nearest clickable ancestor.
        HomeFeedTest.clickable(HomeFeedTest.find(main.getWindow().getDecorView(), "Journal")).performClick();
        host.settle();
        main.findViewById(R.id.ll_lesson_search).performClick();
        Activity search = host.settle();
        assertTrue(String.valueOf(search), search instanceof VSearchActivity);
        assertTrue(Host.texts(search).toString(), Host.texts(search).contains("Feeding"));
        GridView types = search.findViewById(R.id.id_v_classify_gridView); // a journal type opens its page under the shop
        // performItemClick with position 1 and id 1 taps the second type cell; its page is opened
        // with type=2 under the shop address.
        types.performItemClick(types.getChildAt(1), 1, 1);
        Activity page = host.settle();
        assertEquals("http://m.example-shop.test/shop/1001/journal.html?type=2", page.getIntent().getStringExtra("cururl"));
        // The page is finished so the search screen is back on top for the keyword.
        page.finish();
        ((EditText) search.findViewById(R.id.lesson_search_edit)).setText("sleep");
        search.findViewById(R.id.id_v_search_icon).performClick();
        Activity result = host.settle();
        assertTrue(String.valueOf(result), result instanceof LessonSearchResultActivity);
        // The results screen receives the raw keyword in v_search_url.
        assertEquals("sleep", result.getIntent().getStringExtra("v_search_url"));
        result.finish();
        // Both screens are finished so the next tap opens a new search screen that must show the
        // saved keyword in its history.
        search.finish();
        main.findViewById(R.id.ll_lesson_search).performClick();
        Activity again = host.settle();
        assertNotNull(Host.texts(again).toString(), HomeFeedTest.find(again.findViewById(R.id.id_v_search_history_list), "sleep"));
    }
}
