/*
 * Checks the live room's parts one at a time. These are the chat adapter's cap, pending queue and
 * refusals, the default chat bar, and the goods lines and bonus view built from command messages
 * without data. Also checked are the presenter's status reports, the cart receiver and the
 * duration format. Most tests run on a plain Application. The last two start the full app with its
 * room and goods list; they edit the goods answer file and write its kept bytes back in a finally
 * block.
 */
package com.pririfen.seller.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.MessageQueueAdapter;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBean;
import com.pririfen.seller.bean.chatRoom.reafloor.DefaultBottomBuilder;
import com.pririfen.seller.exception.SimpleException;
import com.pririfen.seller.global.DVDApplication;
import com.pririfen.seller.live.bonus.LiveBonusOverlay;
import com.pririfen.seller.live.player.BasePresenter;
import com.pririfen.seller.live.player.PlayerStatusListener;
import com.pririfen.seller.livevideo.format.TimeFormatter;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.shopping.ShopCartBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The live room's rules: its chat list, the status its video and chat controls report, the cart
 * receiver the goods pages talk to the room through.
 */
@RunWith(AppRunner.class)
@Config(application = android.app.Application.class)
public class LiveRoomRulesTest {

    @Test
    public void chatListKeepsTheLatestMessagesAndShowsPendingOnesOnRefresh() throws SimpleException {
        // After 1000 numbered messages and one more, 1001 in all, the count is 501.
        MessageQueueAdapter adapter = new MessageQueueAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 1000; i++) {
            adapter.addMessage(new DVDZBTextMessage("m" + i));
        }
        adapter.addMessage(new DVDZBTextMessage("last"));
        assertEquals(501, adapter.getCount());

        // A pending message isn't counted yet; notifyDataSetChanged brings it in, so the count
        // goes from 501 to 502, one past the count seen after the plain adds.
        adapter.addPendingMessage(new DVDZBCommandMessage("RC_SHARE"));
        assertEquals(501, adapter.getCount());
        adapter.notifyDataSetChanged();
        assertEquals(502, adapter.getCount());
    }

    /** The chat bar a room falls back to when it sets none: every control offered, the edit box shown. */
    @Test
    public void defaultChatBarOffersEveryControl() {
        // The chain from getAll yields the bean under test; display flags use isShow, controller
        // flags isShowable.
        BottomBean bar = DefaultBottomBuilder.getAll().getBuilder().getBottomBean();
        assertTrue(bar.getDisplayBean().getEdit_display().isShow());
        assertTrue(bar.getControllerBean().getVoice_control().isShowable());
        assertTrue(bar.getControllerBean().getEmoji_control().isShowable());
        assertTrue(bar.getControllerBean().getMore_control().isShowable());
        assertTrue(bar.getDisplayBean().getPraise_display().isShow());
    }

    @Test
    public void chatListRefusesMessagesItCannotShow() {
        MessageQueueAdapter adapter = new MessageQueueAdapter(RuntimeEnvironment.getApplication());
        try {
            // Each refused add throws SimpleException and adds nothing, so the count is still 0
            // after both.
            adapter.addMessage(new DVDZBMessage());
            fail("a plain message has no text to show");
        } catch (SimpleException expected) {
        }
        try {
            adapter.addMessage(new DVDZBCommandMessage("RC_UNKNOWN"));
            fail("an unknown command has no text to show");
        } catch (SimpleException expected) {
        }
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void chatListShowsGoodsCommandsWithUnreadableDataWithoutTheirPlaceholders() throws SimpleException {
        MessageQueueAdapter adapter = new MessageQueueAdapter(RuntimeEnvironment.getApplication());
        // Neither command carries data, so each line ends at the dash where the goods name would
        // follow.
        adapter.addMessage(new DVDZBCommandMessage("RC_RECOMMEND_GOODS"));
        adapter.addMessage(new DVDZBCommandMessage("RC_ADDSHOPCART_GOODS"));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes getView inflate a fresh row for each position.
        android.widget.TextView recommend = adapter.getView(0, null, parent).findViewById(com.pririfen.seller.R.id.tv_messageque_name);
        android.widget.TextView addCart = adapter.getView(1, null, parent).findViewById(com.pririfen.seller.R.id.tv_messageque_name);
        assertEquals("系统消息: 主播推荐了一个新品-", recommend.getText().toString());
        assertEquals("系统消息: 游客添加了一个商品-", addCart.getText().toString());
    }

    @Test
    public void bonusWithUnreadableDataShowsItsTitleWithoutThePlaceholder() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LiveBonusOverlay overlay = new LiveBonusOverlay(new LinearLayout(app), new LinearLayout(app), app);
        // The bonus message is converted from an RC_BONUS command that has no data.
        View bonus = overlay.createBonusView(DVDZBBonusMessage.toBonusMessage(new DVDZBCommandMessage("RC_BONUS")));
        assertEquals("发了一个大红包!", ((TextView) bonus.findViewById(R.id.tv_v6_live_bonus_title)).getText().toString());
    }

    @Test
    public void controlReportsStatusChangesUntilDisconnected() {
        final List<String> seen = new ArrayList<>();
        BasePresenter control = new BasePresenter();
        // Each status change is recorded as old>new; errors add a plain marker.
        control.setListener(new PlayerStatusListener() {
            @Override
            public void onStatusChanged(int oldStatus, int curStatus) {
                seen.add(oldStatus + ">" + curStatus);
            }

            @Override
            public void onError(Throwable e) {
                seen.add("error");
            }
        });
        // The first change reports 0 as the old status, so a new presenter starts at 0.
        control.updateStatus(2);
        control.updateStatus(30001);
        // After onDestroy, the update to 40001 is not reported, and isDisconnected is true.
        control.onDestroy();
        control.updateStatus(40001);
        assertEquals("[0>2, 2>30001]", seen.toString());
        assertTrue(control.isDisconnected());
    }

    @Test
    public void cartReceiverHandsAddedGoodsOnAndIgnoresOtherActions() {
        final List<Object> added = new ArrayList<>();
        ShopCartBroadcastReceiver receiver = new ShopCartBroadcastReceiver();
        receiver.setAddShopCartListener(new ShopCartBroadcastReceiver.AddShopCartListener() {
            @Override
            public void onAdd(com.pririfen.seller.command.params.ShopCartParams params) {
                added.add(params);
            }
        });
        // CLOSE_SHOP_CART and an unknown action both leave the listener uncalled. An ADD_SHOP_CART
        // intent with no extras still reaches onAdd once.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ShopCartBroadcastReceiver.CLOSE_SHOP_CART));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertEquals(0, added.size());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ShopCartBroadcastReceiver.ADD_SHOP_CART));
        assertEquals(1, added.size());
    }

    @Test
    public void livedTimeShowsHoursMinutesSecondsAndWrapsAtADay() {
        // 59 s gives 00:00:59, and 3725 s gives 1 h 2 min 5 s. 25 h (90000 s) gives 01:00:00, so
        // hours wrap at 24.
        assertEquals("00:00:59", TimeFormatter.formatDuration(59));
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725));
        assertEquals("01:00:00", TimeFormatter.formatDuration(25 * 3600));
    }

    /** The live room's goods list, then a tap on its toy blocks: their size page. */
    private static Activity goodsTypeFromTheRoom(Host host) {
        // ROOM is the room link shared with LiveRoomScreensTest.
        host.start(LiveRoomScreensTest.ROOM);
        // until waits for the live player to be on top before its shopping button is clicked.
        MediaMoreJobsTest.until(host, DVDZBLivePlayerActivity.class).findViewById(R.id.fl_livevideo_v6_shopping_v2).performClick();
        // The goods list counts as open once the toy blocks' name is among the top screen's texts.
        Activity goods = MediaMoreJobsTest.settleUntil(host, () -> Host.texts(host.top()).contains("Wooden toy blocks"));
        ((ListView) goods.findViewById(R.id.lv_v6_goods)).getChildAt(1).performClick();
        // settle's result is the size page opened by the goods row at index 1.
        return host.settle();
    }

    /** A size chosen and bought from the room's goods list goes to the cart, whose count the page then shows. */
    @Test
    @Config(application = DVDApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void buyingAChosenSizeAddsTheGoodsToTheCart() throws Exception {
        // The unedited bytes are kept in sample so the finally block can write them back.
        Path list = Paths.get("target/stub-data/api/vLive/recommendGoodsList.json");
        byte[] sample = Files.readAllBytes(list);
        // The sample's addCartUrl is empty; filling in a cart command gives the buy button
        // something to run.
        Files.write(list, new String(sample, "UTF-8").replace("\"addCartUrl\":\"\"",
                "\"addCartUrl\":\"pririfen://call.ShopCart.com?action=addGoodsToShopCart\"").getBytes("UTF-8"));
        try {
            Host host = MediaJobsTest.started();
            Activity type = goodsTypeFromTheRoom(host);
            ArrayList<View> size = new ArrayList<>();
            // The size option is found by its visible text.
            type.getWindow().getDecorView().findViewsWithText(size, "One size", View.FIND_VIEWS_WITH_TEXT);
            size.get(0).performClick();
            type.findViewById(R.id.bnt_v6_goods_type_buy).performClick();
            TextView badge = type.findViewById(R.id.tv_v6_recommend_type_shop_count);
            // Waits until the badge reads 3; the logged addCart request is then checked.
            MediaMoreJobsTest.settleUntil(host, () -> "3".equals(badge.getText().toString()));
            assertTrue(MediaJobsTest.requests().contains("goods/addCart"));
            assertEquals("3", badge.getText().toString());
        } finally {
            Files.write(list, sample);
        }
    }

    /** A size that no goods comes in can't be chosen, though its key's digits are inside another size's key. */
    @Test
    @Config(application = DVDApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void sizeNoGoodsComesInCannotBeChosen() throws Exception {
        Path list = Paths.get("target/stub-data/api/vLive/recommendGoodsList.json");
        byte[] sample = Files.readAllBytes(list);
        // The edit gives a size group of Small (key 1) and Large (key 11), a colour group with Red
        // (key 21), and one goods with key 11_21. The digit 1 also occurs inside 11_21, so Small
        // can only be told apart by its whole key part.
        Files.write(list, new String(sample, "UTF-8").replace("[{\"key\":\"11\",\"value\":\"One size\"}]}],\"goodsDetailList\":[{\"goodsId\":\"502\",\"goodsNumber\":\"10\",\"key\":\"11\"",
                "[{\"key\":\"1\",\"value\":\"Small\"},{\"key\":\"11\",\"value\":\"Large\"}]},{\"id\":\"2\",\"title\":\"Colour\",\"detailList\":[{\"key\":\"21\",\"value\":\"Red\"}]}],"
                + "\"goodsDetailList\":[{\"goodsId\":\"502\",\"goodsNumber\":\"10\",\"key\":\"11_21\"").getBytes("UTF-8"));
        try {
            Host host = MediaJobsTest.started();
            Activity type = goodsTypeFromTheRoom(host);
            ArrayList<View> small = new ArrayList<>();
            type.getWindow().getDecorView().findViewsWithText(small, "Small", View.FIND_VIEWS_WITH_TEXT);
            // The first view with the text Small is the size option, and it must be disabled.
            assertFalse(small.get(0).isEnabled());
        } finally {
            Files.write(list, sample);
        }
    }
}
