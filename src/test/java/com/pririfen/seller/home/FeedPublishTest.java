/*
 * Drives post publishing through the app's screens and checks it against the request log in
 * target/stub-data/requests.log. Each test builds its own Host, and HomeFeedTest.await waits for a
 * text to appear on the top screen. openPublish walks from the community screen through its dialog
 * and the album picker to the publish screen. send types the post, taps send and polls the log
 * until the /api/fresh/edit request appears after the image upload. The tests then assert on that
 * request's query parameters, and one also decodes the uploaded file to check the photo's size.
 */
package com.pririfen.seller.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.feed.Publish.FeedPublishActivity;
import com.pririfen.seller.feed.connectgoods.ConnectGoodsActivity;
import com.pririfen.seller.video.activity.DVDFindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing: a post with text and an album image, or a photo taken with the camera, from the community screen uploads
 * the image, then publishes both; goods found by the connect screen's search are listed, and goods picked on the connect
 * screen are linked to it.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedPublishTest {

    /**
     * The album image must be uploaded first; the edit request then carries its address under the
     * seller.server base, encoded with Uri.encode, plus image_num=1 and the typed text with its
     * spaces as %20.
     */
    @Test
    public void aPostWithTextAndImagesIsUploadedAndPublished() throws Exception {
        Host host = new Host();
        Activity publish = openPublish(host);
        String edit = send(host, publish);
        for (String param : new String[]{"images=" + Uri.encode(System.getProperty("seller.server") + "/img/upload1.png"), "image_num=1", "content=Hello%20from%20the%20test"}) {
            assertTrue(edit, edit.contains(param));
        }
        // await gives up after 15 s; the returned texts serve only as the failure message below.
        List<String> texts = HomeFeedTest.await(host, "Hello from the test");
        // After a successful publish the publish screen is finishing and the community screen, a
        // DVDFindActivity, is on top again.
        assertTrue(texts.toString(), host.top() instanceof DVDFindActivity && publish.isFinishing());
    }

    @Test
    public void aPostWithAPhotoTakenWithTheCameraIsUploadedAndPublished() throws Exception {
        Host host = new Host();
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        find.findViewById(R.id.id_buttom).performClick();
        // Taking a photo makes the app send an intent out of the process; host.outsideRequest
        // hands it back, and it must be an image-capture request.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_take_photo_now).performClick();
        host.settle();
        Intent camera = host.outsideRequest();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // This plays the camera: a 320x240 JPEG is written to the EXTRA_OUTPUT URI the app
        // supplied, so the size of what the app later sends is known.
        try (OutputStream out = find.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out); // the camera's photo
        }
        // RESULT_OK comes with no data intent, so the app must read the photo from the URI it
        // chose itself before opening the publish screen.
        Activity publish = host.answerOutside(Activity.RESULT_OK, null);
        assertTrue(String.valueOf(publish), publish instanceof FeedPublishActivity);
        // The photo is the grid's first cell.
        View cell = ((GridView) publish.findViewById(R.id.gv_feed_images)).getChildAt(0);
        assertTrue(((SimpleDraweeView) cell.findViewById(R.id.iv_feed_image)).getHierarchy().hasImage()); // the photo shows
        String edit = send(host, publish);
        for (String param : new String[]{"images=" + Uri.encode(System.getProperty("seller.server") + "/img/upload1.png"), "image_num=1", "content=Hello%20from%20the%20test"}) {
            assertTrue(edit, edit.contains(param));
        }
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets. The last
        // multi-image POST line names the stored body's file between "uploads/" and ">".
        String log = new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "ISO-8859-1");
        String upload = log.substring(log.lastIndexOf("POST /api/image/multi <upload")).split("uploads/")[1].split(">")[0];
        byte[] body = Files.readAllBytes(Paths.get("target/stub-data/uploads", upload));
        String parts = new String(body, "ISO-8859-1");
        // The image part's bytes begin after the blank line (CRLF CRLF, 4 chars) that ends the
        // headers of the part named image. They are decoded from there to the end of the body.
        int image = parts.indexOf("\r\n\r\n", parts.indexOf("name=\"image\"")) + 4;
        Bitmap sent = BitmapFactory.decodeByteArray(body, image, body.length - image);
        assertEquals("320x240", sent.getWidth() + "x" + sent.getHeight()); // the upload carries the camera's photo
        // The post must still appear once the camera photo is published.
        HomeFeedTest.await(host, "Hello from the test");
    }

    @Test
    public void goodsPickedOnTheConnectScreenAreLinkedToThePost() throws Exception {
        Host host = new Host();
        Activity publish = openPublish(host);
        publish.findViewById(R.id.rl_publish_connect_goods_title).performClick();
        // The connect screen loads its goods list; waiting for "Cotton baby towel" makes sure its
        // rows exist before they are clicked.
        HomeFeedTest.await(host, "Cotton baby towel");
        Activity connect = host.top();
        assertTrue(String.valueOf(connect), connect instanceof ConnectGoodsActivity);
        connect.findViewById(R.id.connect_goods_search_rly).performClick(); // the search finds the server's goods
        // settle returns the activity now on top, here the goods search.
        Activity search = host.settle();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("toy");
        search.findViewById(R.id.search_right_tosearch).performClick();
        host.settle();
        // Both goods whose names contain "toy" must be listed.
        assertTrue(Host.texts(search).toString(), Host.texts(search).containsAll(Arrays.asList("Wooden toy blocks", "Soft toy rabbit")));
        // Finishing the search brings the connect screen back before its list is used.
        search.finish();
        host.settle();
        // findViewById returns the first matching view, so this checks the first row, "Cotton baby
        // towel"; the bottom button confirms the pick.
        connect.findViewById(R.id.id_connect_goods_list_ic).performClick();
        connect.findViewById(R.id.id_connect_goods_buttom).performClick();
        assertTrue(connect.isFinishing());
        host.settle();
        assertEquals("Cotton baby towel", ((TextView) publish.findViewById(R.id.tv_freshdetail_connection_desc)).getText().toString());
        String edit = send(host, publish);
        // The linked goods reach the server as goods_ids; 501 belongs to the picked row.
        assertTrue(edit, edit.contains("goods_ids=501"));
    }

    @Test
    public void aSecondSearchOnTheConnectScreenShowsItsResultsOnce() throws Exception {
        Host host = new Host();
        openPublish(host).findViewById(R.id.rl_publish_connect_goods_title).performClick();
        HomeFeedTest.await(host, "Cotton baby towel");
        host.top().findViewById(R.id.connect_goods_search_rly).performClick();
        Activity search = host.settle();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("toy");
        // The same keyword is sent twice. The second answer must replace the first one's rows, not
        // be appended, so "Wooden toy blocks" is counted once.
        for (int i = 0; i < 2; i++) {
            search.findViewById(R.id.search_right_tosearch).performClick();
            host.settle();
        }
        assertEquals(Host.texts(search).toString(), 1, Collections.frequency(Host.texts(search), "Wooden toy blocks"));
    }

    /** Opens the publish screen from the community screen's publish button with an image picked from the album. */
    private static Activity openPublish(Host host) throws Exception {
        Activity find = host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        // Host.albumPhoto places photo.jpg in the album before the picker opens, so the picker's
        // grid has a first cell to check.
        Host.albumPhoto("photo.jpg");
        find.findViewById(R.id.id_buttom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_photo_collection).performClick();
        Activity picker = host.settle();
        assertTrue(String.valueOf(picker), picker instanceof SkanV2Activity);
        ((GridView) picker.findViewById(R.id.gv_goods)).getChildAt(0).findViewById(R.id.fl_checked).performClick();
        picker.findViewById(R.id.tv_complete).performClick();
        Activity publish = host.settle();
        assertTrue(String.valueOf(publish), publish instanceof FeedPublishActivity);
        return publish;
    }

    /** Types the text, sends, waits for the publish request after the image upload and returns its line. */
    private static String send(Host host, Activity publish) throws Exception {
        File requests = new File("target/stub-data/requests.log");
        // The log's length before sending marks where this send's requests begin, so earlier
        // requests in the run cannot match.
        int from = (int) requests.length();
        ((EditText) publish.findViewById(R.id.et_feed_idea)).setText("Hello from the test");
        publish.findViewById(R.id.tv_send).performClick();
        // Each round settles the main looper so answers from other threads are delivered, then
        // rereads the log. If no edit request appears within 15 s, indexOf gives -1 and substring
        // throws, failing the test.
        long end = System.currentTimeMillis() + 15000;
        String log = "";
        while (!log.contains("/api/fresh/edit") && System.currentTimeMillis() < end) {
            host.settle();
            log = new String(Files.readAllBytes(requests.toPath()), "UTF-8").substring(from);
        }
        // Only the edit request's own line is kept for the parameter checks.
        String edit = log.substring(log.indexOf("POST /api/fresh/edit")).split("\n")[0];
        // The image upload must be logged before the edit request that refers to it.
        assertTrue(log, log.contains("POST /api/image/multi <upload") && log.indexOf("/api/image/multi") < log.indexOf(edit));
        return edit;
    }
}
