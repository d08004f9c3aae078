package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.command.DVDScanCodeCommand;
import com.pririfen.seller.ui.activity.SchemeActivity;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's pages and their command bridge: a link's host names the command class, its action the method. */
@RunWith(AppRunner.class)
public class WebPagesTest {

    @Test
    public void aLinkOpensTheShopPageAndThePageRunsCommands() {
        Host host = new Host();
        Activity main = host.start(null);
        WebUrlUtil.openLink(main, Links.command("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        Activity page = host.settle();
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        WebView web = ((BrowserActivity) page).webView;
        assertEquals(UserSession.getInstance().getShopUrl3() + "/m/orders.html", web.getUrl());

        // the page asks to close itself through the bridge
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, Links.command("Browser", "close", null)));
        host.settle();
        assertTrue(Links.finishing(page));
    }

    @Test
    public void theHostNamesTheCommandAndTheActionItsMethod() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DVDCommand scan = DVDCommandFactory.createCommand(a, Links.command("ScanCode", "openScanCode", null));
        assertTrue(scan instanceof DVDScanCodeCommand);
        scan.executeCommand();
        assertEquals(QRCaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // an action the command lacks runs nothing
        DVDCommandFactory.createCommand(a, Links.command("ScanCode", "closeScanCode", null)).executeCommand();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linksThatNameNoCommandGiveNone() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (String link : new String[]{null, "", "null", "https://127.0.0.1/shop/1001", "http://127.0.0.1/m/a.html",
                "dvd://confirm.order.com?order_id=7001", "neng://goods.detail?id=1", "pririfen://app.Nothing?action=open",
                "pririfen://app?action=open"}) {
            assertNull(link, DVDCommandFactory.createCommand(a, link));
        }
    }

    @Test
    public void aCommandForANewerAppIsHeldBack() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String open = Links.command("ScanCode", "openScanCode", null);
        assertFalse(DVDCommandFactory.createCommand(a, open + "&minv=99.0.0").checkAppUpdate(false));
        assertTrue(DVDCommandFactory.createCommand(a, open + "&minv=4.0.0").checkAppUpdate(false));
        assertTrue(DVDCommandFactory.createCommand(a, open).checkAppUpdate(false));
    }

    @Test
    public void aPushedLinkRunsItsCommand() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class)
                .putExtra(SchemeActivity.COMMAND, Links.command("Browser", "open", "{\"url\":\"/m/notice.html\"}"));
        Robolectric.buildActivity(SchemeActivity.class, push).setup();
        boolean browser = false;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            browser |= next.getComponent().getClassName().equals(BrowserActivity.class.getName())
                    && next.getStringExtra("cururl").endsWith("/m/notice.html");
        }
        assertTrue(browser);
    }
}
