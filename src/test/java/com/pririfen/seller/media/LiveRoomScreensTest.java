package com.pririfen.seller.media;

import android.app.Activity;
import android.widget.ListView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.ShopGoodsTypeActivity;
import com.pririfen.seller.video.shopping.ShoppingGoodsPriView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static com.pririfen.seller.media.MediaJobsTest.link;
import static com.pririfen.seller.media.MediaJobsTest.requests;
import static org.junit.Assert.assertTrue;

/** The live room's side screens, opened from the room as the app opens them. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomScreensTest {

    static final String ROOM = link("LiveVideo.com?action=enterRoom", "{\"liveId\":\"4001\"}");

    @Test
    public void roomGoodsListShowsTheRoomsGoodsAndATapOpensTheGoodsChoice() throws Exception {
        Host host = MediaJobsTest.started();
        Activity room = host.start(ROOM);
        room.findViewById(R.id.fl_livevideo_v6_shopping_v2).performClick();
        Activity goods = host.settle();
        assertTrue(String.valueOf(goods), goods instanceof RecommendGoodsListActivity);
        assertTrue(Host.texts(goods).toString(), Host.texts(goods).contains("Wooden toy blocks"));
        assertTrue(requests(), requests().contains("vLive/recommendGoodsList"));

        ListView list = (ListView) goods.findViewById(R.id.lv_v6_goods);
        list.getChildAt(1).performClick();
        Activity choice = host.settle();
        assertTrue(String.valueOf(choice), choice instanceof ShopGoodsTypeActivity);
        assertTrue(Host.texts(choice).toString(), Host.texts(choice).contains("39.00") && Host.texts(choice).contains("One size"));
    }
}
