/*
 * Opens the community screen by an openCommunity link and waits through HomeFeedTest.await for a
 * post's text before checking anything. HomeFeedTest.find returns the view holding a text in the
 * window, and the tests climb its parents to reach that post's own views. One test draws the
 * screen to target/community.png and compares its pixels with the served images; another strips
 * the empty images array from fresh/list.json and restores the file afterwards. Each test builds
 * its own Host.
 */
package com.pririfen.seller.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.FeedLargeImagesActivity;
import com.pririfen.seller.feed.message.FeedReceiveActivity;
import com.pririfen.seller.video.activity.DVDFindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Community feed: the community link opens the community screen, whose list shows the stand-in's posts; an image tap
 * opens the large images, the message button the received feed.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityFeedTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's picture drawn as a device draws it
    public void communityLinkListsThePosts() throws Exception {
        Host host = new Host();
        host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        // await returns the screen's texts once this text shows, and the checks below use that
        // list.
        List<String> texts = HomeFeedTest.await(host, "Our first walk in the park today");
        assertTrue(String.valueOf(host.top()), host.top() instanceof DVDFindActivity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Mia", "Our first walk in the park today", "Sunny Mom", "New towels arrived, very soft")));
        View images = images(host, "Our first walk in the park today");
        File png = new File("target/community.png");
        // The top activity's picture is written to the PNG and decoded back so its pixels can be
        // read.
        Host.png(host.top(), png);
        Bitmap screen = BitmapFactory.decodeFile(png.getPath());
        // The two picture cells of the post's first row.
        int[] ids = {R.id.sdv_community_images_rows1, R.id.sdv_community_images_rows2};
        for (int i = 0; i < ids.length; i++) { // its pictures drawn, faded in, in the screen's picture
            View picture = images.findViewById(ids[i]);
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            Bitmap served = BitmapFactory.decodeFile(new File("target/stub-data/img/fresh7001_" + i + ".png.json").getPath());
            // The served image's top-left pixel is compared with the screen's pixel at the cell's
            // centre in window coordinates, which only holds where the served image has the same
            // colour at both points.
            assertEquals(served.getPixel(0, 0), screen.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2));
        }
    }

    @Test
    public void anImageTapOpensTheLargeImages() throws Exception {
        Host host = new Host();
        host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        HomeFeedTest.await(host, "Our first walk in the park today");
        // rows2 is the second picture, so the large images open at 2/2.
        images(host, "Our first walk in the park today").findViewById(R.id.sdv_community_images_rows2).performClick();
        Activity large = host.settle();
        assertTrue(String.valueOf(large), large instanceof FeedLargeImagesActivity);
        assertTrue(Host.texts(large).toString(), Host.texts(large).contains("2/2"));
    }

    @Test
    public void theMessageButtonListsTheReceivedFeed() throws Exception {
        Host host = new Host();
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        // The message button is tapped without waiting for the posts; await then waits for the
        // received feed's text instead.
        find.findViewById(R.id.ic_titlebar_message).performClick();
        List<String> texts = HomeFeedTest.await(host, "Mia liked your post");
        assertTrue(String.valueOf(host.top()), host.top() instanceof FeedReceiveActivity);
        assertTrue(texts.toString(), texts.contains("Mia"));
    }

    /** A volume key on the community screen leaves it open. */
    @Test
    public void aVolumeKeyLeavesTheCommunityOpen() {
        Host host = new Host();
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        // Only ACTION_DOWN is sent, with no ACTION_UP.
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(find.isFinishing());
    }

    /** Save pictures on a text-only post, sent without images, saves nothing and stays on the list. */
    @Test
    public void savePicturesOnATextOnlyPostDoesNothing() throws Exception {
        Path list = Paths.get("target/stub-data/api/fresh/list.json");
        String sample = new String(Files.readAllBytes(list), "UTF-8");
        // replace drops every "images":[], so the text-only post is served with no images key at
        // all rather than with an empty list.
        Files.write(list, sample.replace("\"images\":[],", "").getBytes("UTF-8"));
        try {
            Host host = new Host();
            host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
            HomeFeedTest.await(host, "New towels arrived, very soft");
            View post = HomeFeedTest.find(host.top().getWindow().getDecorView(), "New towels arrived, very soft");
            // Climbs to the nearest ancestor holding a save-pictures view; if no View ancestor
            // holds one, the parent is no longer a View and the cast throws.
            while (post.findViewById(R.id.fl_community_save_pic) == null) {
                post = (View) post.getParent();
            }
            post.findViewById(R.id.fl_community_save_pic).performClick();
            // The settled top must still be the community screen.
            assertTrue(String.valueOf(host.top()), host.settle() instanceof DVDFindActivity);
        } finally {
            Files.write(list, sample.getBytes("UTF-8"));
        }
    }

    /** The first row of pictures of the listed post with that text. */
    private static View images(Host host, String text) {
        View item = HomeFeedTest.find(host.top().getWindow().getDecorView(), text);
        // The climb stops at the nearest ancestor holding a row-1 image view, so the row returned
        // is this post's and not another's.
        while (item.findViewById(R.id.item_community_images_row1) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.item_community_images_row1);
    }
}
