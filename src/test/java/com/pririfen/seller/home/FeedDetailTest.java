package com.pririfen.seller.home;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.feed.detail.FeedDetailActivity;
import com.pririfen.seller.feed.detail.ShowTDCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feed detail: tapping a community post opens its detail with the stand-in's post and comments; its goods code the QR screen. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedDetailTest {

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        Host host = new Host();
        List<String> texts = openDetail(host);
        assertTrue(String.valueOf(host.top()), host.top() instanceof FeedDetailActivity);
        assertTrue(texts.toString(), texts.contains("Our first walk in the park today") && texts.contains("Mia"));
    }

    /** A comment row shows its writer and text; a comment sent is added to the list. */
    @Test
    public void commentsShowAndASentOneIsAdded() throws Exception {
        Host host = new Host();
        List<String> texts = openDetail(host);
        assertTrue(texts.toString(), texts.contains("Lovely!") && texts.contains("Sunny Mom"));
        EditText field = host.top().findViewById(R.id.et_community_comment);
        field.setText("So sweet");
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        texts = Host.texts(host.settle());
        assertEquals("", field.getText().toString());
        assertTrue(texts.toString(), texts.contains("So sweet") && texts.contains("全部评论共(3条)"));
    }

    @Test
    public void theLinkedGoodsCodeOpensTheQrCodeScreen() throws Exception {
        Host host = new Host();
        openDetail(host);
        host.top().findViewById(R.id.tv_freshdetail_connection_code).performClick();
        Activity qr = host.settle();
        assertTrue(String.valueOf(qr), qr instanceof ShowTDCodeActivity);
        assertEquals(System.getProperty("seller.server") + "/img/qr501.png", qr.getIntent().getStringExtra("url"));
    }

    /** The detail request names its praise flag in full, as the other detail requests do. */
    @Test
    public void theDetailRequestSendsItsPraiseFlag() throws Exception {
        openDetail(new Host());
        String sent = "";
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target/stub-data/requests.log"))) {
            if (line.contains("/fresh/detail")) {
                sent = line;
            }
        }
        assertTrue(sent, sent.contains("is_get_praise=0"));
    }

    /** Opens the community screen and taps its first post; returns the detail's texts once its comments show. */
    private static List<String> openDetail(Host host) throws Exception {
        host.start("pririfen://open?url=pririfen://x.Community?action=openCommunity/");
        HomeFeedTest.await(host, "Our first walk in the park today");
        View item = HomeFeedTest.find(host.top().getWindow().getDecorView(), "Our first walk in the park today");
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        return HomeFeedTest.await(host, "Lovely!");
    }
}
