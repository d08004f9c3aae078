package com.pririfen.seller.im;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.action.BookStoreActionActivity;
import com.pririfen.seller.bookstore.message.BookStoreMessageActivity;
import com.pririfen.seller.bookstore.record.BookStoreImageScanActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** Bookstore screens the store's pages open by command: an activity, recording a reading on it, a reading record, the record's images. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookStoreScreensTest {
    static String link(String action, String params) {
        return "pririfen://open?url=pririfen://x.BookStore?action=" + action + "&params=" + Uri.encode(params) + "/";
    }

    @Test
    public void activityShowsTheServersActivity() {
        Activity act = Session.signedIn().start(link("openActiveDetail", "{\"actId\":\"71\"}"));
        assertTrue(String.valueOf(act), act instanceof BookStoreActionActivity);
        assertTrue(Host.texts(act).toString(), Host.texts(act).containsAll(Arrays.asList("Read one book a day with your child.", "We read two books today.", "11-15 08:10")));
    }

    @Test
    public void aJoinedActsRecordIsPublished() throws Exception {
        Host host = Session.signedIn();
        Activity act = host.start(link("openActiveDetail", "{\"actId\":\"71\"}"));
        // The record status row leads to the record editor, which settle() returns.
        act.findViewById(R.id.ll_book_store_action_record_status).performClick();
        Activity rec = host.settle();
        assertTrue(String.valueOf(rec), rec instanceof BookStoreRecordActivity);
        ((EditText) rec.findViewById(R.id.et_book_store_record_content)).setText("We read a fable.");
        Host.albumPhoto("page.jpg");
        ((ViewGroup) rec.findViewById(R.id.cgv_book_store_record_img)).getChildAt(0).performClick();
        // The picker's views are reached by position: the content root's first child holds the
        // album grid at index 0 and the OK button at index 1.
        ViewGroup picker = (ViewGroup) ((ViewGroup) host.settle().findViewById(android.R.id.content)).getChildAt(0);
        GridView album = (GridView) picker.getChildAt(0);
        album.performItemClick(album.getChildAt(0), 0, 0);
        picker.getChildAt(1).performClick(); // the picker's OK
        host.settle();
        // Polls at most 100 times with 100 ms sleeps, about 10 seconds, while either upload
        // indicator shows. The publish request must already carry the uploaded image name.
        for (int i = 0; i < 100 && (rec.findViewById(R.id.ll_book_store_recover_image_state).isShown() || rec.findViewById(R.id.ll_book_store_recover_image_updating).isShown()); i++) {
            Thread.sleep(100);
            host.settle();
        }
        rec.findViewById(R.id.btn_book_store_record_publish).performClick();
        host.settle();
        // Both lookaheads scan the same non-space run after "/signCommit ", so actId=71 and
        // upload1.png may come in any order. The content must follow with spaces as %20, and the
        // editor must be finishing.
        assertTrue(log(), log().matches("(?s).*/signCommit (?=\\S*actId=71)(?=\\S*upload1\\.png)\\S*content=We%20read%20a%20fable\\..*") && rec.isFinishing());
    }

    private static String log() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }

    @Test
    public void recordShowsTheServersRecord() {
        // Record 61 with type "0" must show its text and two times.
        Activity rec = Session.signedIn().start(link("openContentDetail", "{\"id\":\"61\",\"type\":\"0\"}"));
        assertTrue(String.valueOf(rec), rec instanceof BookStoreRecordDetailActivity);
        assertTrue(Host.texts(rec).toString(), Host.texts(rec).containsAll(Arrays.asList("We read two books today.", "11-15 08:10", "11-15 08:13")));
    }

    @Test
    public void messagesListTheServersMessages() {
        Activity messages = Session.signedIn().start(link("enterRecordMessageList", "{\"isPush\":\"0\"}"));
        assertTrue(String.valueOf(messages), messages instanceof BookStoreMessageActivity);
        assertTrue(Host.texts(messages).toString(), Host.texts(messages).containsAll(Arrays.asList("Mom B", "Liked your reading note.")));
    }

    @Test
    public void imagesOpenOnTheStartImage() {
        // startIndex "1" selects the second of the two image URLs.
        Activity scan = Session.signedIn().start(link("imagesBrowser", "{\"imageList\":[\"http://127.0.0.1/img/a.png\",\"http://127.0.0.1/img/b.png\"],\"startIndex\":\"1\"}"));
        assertTrue(String.valueOf(scan), scan instanceof BookStoreImageScanActivity);
        // A viewer opened by command shows page dots instead of the title bar: the second of two dots is lit.
        ViewGroup dots = scan.findViewById(R.id.viewGroup_doit);
        // The lit dot is the enabled one, so dot 0 must be disabled and dot 1 enabled.
        assertTrue(dots.isShown() && dots.getChildCount() == 2 && !dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
        assertTrue(((android.support.v4.view.ViewPager) scan.findViewById(R.id.vp_book_store_image_scan)).getCurrentItem() == 1);
    }
}
