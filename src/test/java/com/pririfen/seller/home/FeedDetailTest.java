package com.pririfen.seller.home;

import android.app.Activity;
import android.view.View;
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
        assertTrue(texts.toString(), texts.contains("Our first walk in the park today") && texts.contains("Mia") && texts.contains("Lovely!"));
    }

    @Test
    public void theLinkedGoodsCodeOpensTheQrCodeScreen() throws Exception {
        Host host = new Host();
        openDetail(host);
        host.top().findViewById(R.id.tv_freshdetail_connection_code).performClick();
        Activity qr = host.settle();
        assertTrue(String.valueOf(qr), qr instanceof ShowTDCodeActivity);
        assertEquals("http://127.0.0.1/img/qr501.png", qr.getIntent().getStringExtra("url"));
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
