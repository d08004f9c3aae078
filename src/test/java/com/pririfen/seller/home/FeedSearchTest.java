/*
 * Exercises the feed search opened from the community screen's search bar, reached through a deep
 * link after a known post has loaded. Results are checked on the top screen and in the request
 * log, where each search is a POST to /api/fresh/collectList carrying q=. One test rewrites the
 * collectList answer file to serve a post with an empty article list and writes the original bytes
 * back in finally. Another counts logged requests to prove that an Enter key press searches only
 * once.
 */
package com.pririfen.seller.home;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.search.FeedSearchActivity;
import com.pririfen.seller.feed.search.FeedSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feed search: the community list's search bar opens the feed search; a keyword sent lists the stand-in's posts. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedSearchTest {

    /** The feed search, opened from the community list's search bar. */
    private static Activity openSearch(Host host) throws InterruptedException {
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        // Waiting for the post means the community list has loaded before its search bar is
        // tapped.
        HomeFeedTest.await(host, "Our first walk in the park today");
        find.findViewById(R.id.group_seach).performClick();
        return host.settle();
    }

    @Test
    public void aKeywordFromTheCommunitySearchBarListsThePosts() throws Exception {
        Host host = new Host();
        Activity search = openSearch(host);
        assertTrue(String.valueOf(search), search instanceof FeedSearchActivity);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("walk");
        search.findViewById(R.id.search_right_tosearch).performClick();
        List<String> texts = HomeFeedTest.await(host, "Our first walk in the park today");
        assertTrue(texts.toString(), host.top() instanceof FeedSearchResultActivity && texts.contains("Our first walk in the park today"));
        String log = new String(Files.readAllBytes(new File("target/stub-data/requests.log").toPath()), "UTF-8");
        // (?s) lets .* span lines, so a single logged collectList POST with q=walk anywhere in the
        // log is enough.
        assertTrue(log, log.matches("(?s).*POST /api/fresh/collectList [^\n]*q=walk.*"));
    }

    @Test
    public void aPostWithAnEmptyArticleListIsListed() throws Exception {
        Path answer = Paths.get("target/stub-data/api/fresh/collectList.json");
        byte[] sample = Files.readAllBytes(answer);
        // An empty article array is inserted right after the known post's content field, so that
        // post is served with "article":[].
        Files.write(answer, new String(sample, "UTF-8").replace("\"content\":\"Our first walk in the park today\",",
                "\"content\":\"Our first walk in the park today\",\"article\":[],").getBytes("UTF-8"));
        try {
            Host host = new Host();
            Activity search = openSearch(host);
            ((EditText) search.findViewById(R.id.search_edittext)).setText("towel");
            search.findViewById(R.id.search_right_tosearch).performClick();
            List<String> texts = HomeFeedTest.await(host, "Our first walk in the park today");
            assertTrue(texts.toString(), host.top() instanceof FeedSearchResultActivity && texts.contains("Our first walk in the park today"));
        } finally {
            // The original answer is restored even when the test fails, so later tests read the
            // unchanged file.
            Files.write(answer, sample);
        }
    }

    @Test
    public void theEnterKeySearchesOnce() throws Exception {
        Host host = new Host();
        Activity search = openSearch(host);
        EditText field = (EditText) search.findViewById(R.id.search_edittext);
        field.setText("park");
        field.requestFocus();
        // A down and an up Enter event together make one key press. A search on each event would
        // log two requests.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        HomeFeedTest.await(host, "Our first walk in the park today");
        String log = new String(Files.readAllBytes(new File("target/stub-data/requests.log").toPath()), "UTF-8");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of matching request lines; it must be exactly 1.
        assertEquals(log, 1, log.split("POST /api/fresh/collectList [^\n]*q=park", -1).length - 1);
    }
}
