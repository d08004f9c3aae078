package com.pririfen.seller.home;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.video.activity.DVDFindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Community feed: the community link opens the community screen, whose list shows the stand-in's posts. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityFeedTest {

    @Test
    public void communityLinkListsThePosts() throws Exception {
        Host host = new Host();
        host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        List<String> texts = HomeFeedTest.await(host, "Our first walk in the park today");
        assertTrue(String.valueOf(host.top()), host.top() instanceof DVDFindActivity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Mia", "Our first walk in the park today", "Sunny Mom", "New towels arrived, very soft")));
    }
}
