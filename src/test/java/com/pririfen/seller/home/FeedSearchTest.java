package com.pririfen.seller.home;

import android.app.Activity;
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
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Feed search: the community list's search bar opens the feed search; a keyword sent lists the stand-in's posts. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedSearchTest {

    @Test
    public void aKeywordFromTheCommunitySearchBarListsThePosts() throws Exception {
        Host host = new Host();
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        HomeFeedTest.await(host, "Our first walk in the park today");
        find.findViewById(R.id.group_seach).performClick();
        Activity search = host.settle();
        assertTrue(String.valueOf(search), search instanceof FeedSearchActivity);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("walk");
        search.findViewById(R.id.search_right_tosearch).performClick();
        List<String> texts = HomeFeedTest.await(host, "Our first walk in the park today");
        assertTrue(texts.toString(), host.top() instanceof FeedSearchResultActivity && texts.contains("Our first walk in the park today"));
        String log = new String(Files.readAllBytes(new File("target/stub-data/requests.log").toPath()), "UTF-8");
        assertTrue(log, log.matches("(?s).*POST /api/fresh/collectList [^\n]*q=walk.*"));
    }
}
