package com.pririfen.seller.home;

import android.view.View;
import android.widget.ListView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.feed.detail.FeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Feed detail: tapping a community post opens its detail with the stand-in's post and comments. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedDetailTest {

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        Host host = new Host();
        host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        HomeFeedTest.await(host, "Our first walk in the park today");
        View item = HomeFeedTest.find(host.top().getWindow().getDecorView(), "Our first walk in the park today");
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        List<String> texts = HomeFeedTest.await(host, "Lovely!");
        assertTrue(String.valueOf(host.top()), host.top() instanceof FeedDetailActivity);
        assertTrue(texts.toString(), texts.contains("Our first walk in the park today") && texts.contains("Mia"));
    }
}
