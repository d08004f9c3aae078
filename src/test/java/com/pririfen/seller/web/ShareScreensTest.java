/*
 * Opens a goods page, sends it one of three share commands through its script bridge, and drives
 * the screen that command opens. The card and goods-poster tests tap the WeChat share button. They
 * then wait for the page to load a javascript: URL calling its shareCallBack function with
 * sharePlatformType 1 and shareState 1. The image test installs a package named com.tencent.mm and
 * checks that the share intent is aimed at its ShareImgUI class with an image stream attached.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.panel.GoodsMaterialShareV2Activity;
import com.pririfen.seller.dvdbusiness.share.panel.NewShareCardActivity;
import com.pririfen.seller.dvdbusiness.share.panel.ShareImgChoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's share commands open the share screens, which build the card, poster or images and hand them to the share stand-in. */
@RunWith(AppRunner.class)
public class ShareScreensTest {
    /**
     * One image URL fills every image field the commands take.
     */
    private static final String IMG = "http://127.0.0.1/img/course301.png";

    /**
     * Shared setup: starts the app, opens the goods page and sends the share command. It returns
     * the page, whose callback URL the tests read, so callers settle the host to reach the share
     * screen.
     */
    private static Activity page(Host host, String action, String params) throws Exception {
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/goods/502.html\"}"));
        Shop.bridge(page, Shop.command("Share", action, params));
        return page;
    }

    /**
     * String.valueOf turns a null last URL into "null", so the await conditions can call contains
     * before the page has loaded anything.
     */
    private static String lastUrl(Activity page) {
        return String.valueOf(shadowOf(Shop.webView(page)).getLastLoadedUrl());
    }

    @Test
    public void thePosterCardGoesToWeChatAndThePageHearsIt() throws Exception {
        Host host = new Host();
        Activity page = page(host, "posterCardShare", "{\"firstPosterCardImageUrl\":\"" + IMG + "\",\"secondPosterCardImageUrl\":\"" + IMG
                + "\",\"shareCallBack\":\"onShare\"}");
        Activity card = host.settle();
        assertTrue(String.valueOf(card), card instanceof NewShareCardActivity);
        View scroll = card.findViewById(R.id.scroll_view); // a swipe left shows the right card (the QR poster)
        long t = SystemClock.uptimeMillis();
        // Down at x 300, then move and up at x 100, all at y 100 with one timestamp: a 200-pixel
        // leftward drag delivered straight to the scroll view.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 100, 0));
        }
        card.findViewById(R.id.ll_voice_share_card_buttons_wx).performClick();
        // The callback comes after the share completes off the main thread, so await polls until
        // the page has loaded the success call.
        Shop.await(() -> lastUrl(page).contains("\"shareState\":\"1\""));
        // The whole URL is pinned: the callback name from shareCallBack, wrapped in javascript:,
        // with the two fields in this order.
        assertEquals("javascript:onShare({\"sharePlatformType\":\"1\",\"shareState\":\"1\"})", lastUrl(page));
    }

    @Test
    public void theGoodsPosterScreenListsMaterialAndSharesTheGoods() throws Exception {
        Host host = new Host();
        Activity page = page(host, "miniAppShare", "{\"posterImg\":\"" + IMG + "\",\"title\":\"Wooden toy blocks\",\"desc\":\"Blocks\",\"imgUrl\":\""
                + IMG + "\",\"link\":\"http://127.0.0.1/shop/1001/m/goods/502.html\",\"shareCallBack\":\"onShare\"}");
        Activity poster = host.settle();
        assertTrue(String.valueOf(poster), poster instanceof GoodsMaterialShareV2Activity);
        // The poster screen requests the material list as it opens, before any tap.
        assertTrue(Shop.requests().contains("/api/mg/content/bookstore/materialList"));
        poster.findViewById(R.id.ll_platform_wx).performClick();
        Shop.await(() -> lastUrl(page).contains("\"shareState\":\"1\""));
        assertEquals("javascript:onShare({\"sharePlatformType\":\"1\",\"shareState\":\"1\"})", lastUrl(page));
    }

    @Test
    public void theChosenImagesGoToWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is installed before the page opens, so it is present whenever the share
        // screen checks for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Host host = new Host();
        page(host, "materialContentShare", "{\"type\":\"0\",\"title\":\"Wooden toy blocks\",\"desc\":\"Blocks\",\"imgs\":[{\"bImg\":\"" + IMG + "\"}]}");
        Activity chose = host.settle();
        assertTrue(String.valueOf(chose), chose instanceof ShareImgChoseActivity);
        chose.findViewById(R.id.iv_share_goods_friend).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] sent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored the moment
        // it first appears.
        Shop.await(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent[0].getComponent().getClassName());
        assertTrue(String.valueOf(sent[0].getExtras()), sent[0].getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
