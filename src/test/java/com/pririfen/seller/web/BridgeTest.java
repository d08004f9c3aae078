package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;
import com.pririfen.seller.ui.activity.CertificateUploadActivity;
import com.pririfen.seller.util.bridge.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page asks for a screen's answer (an ID card picked): the bridge starts it for a result and hands it to the page. */
@RunWith(AppRunner.class)
public class BridgeTest {

    @Test
    public void thePickedCardGoesBackToThePage() throws Exception {
        assertEquals("javascript:onCard({\"code\":\"1\",\"id\":\"1\"})", answer("pick"));
    }

    @Test
    public void leavingTheCardListUnpickedTellsThePageSo() throws Exception {
        assertEquals("javascript:onCard({\"code\":\"0\"})", answer("leave"));
    }

    /** The card added on the list goes back to the page with the id the server gave it (idcard/add's sample). */
    @Test
    public void aCardAddedOnTheListGoesBackToThePage() throws Exception {
        assertEquals("javascript:onCard({\"code\":\"1\",\"id\":\"2\"})", answer("add"));
    }

    /** A screen asked for through Bridge.requestActivity is started, and the card picked on it goes back to the listener. */
    @Test
    public void theBridgesRequestedScreenAnswersItsListener() throws Exception {
        Host host = new Host();
        Activity page = Shop.open(host);
        Intent[] answer = new Intent[1];
        Bridge.getBridge().requestActivity(page, new Intent(page, CertificateInfoActivity.class).putExtra("selectIdentity", "selectIdentity"), new Bridge.Listener() {
            @Override
            public void onReceivedResult(int resultCode, Intent data) {
                answer[0] = data;
            }

            @Override
            public void onUserCanceled() {
            }
        });
        Activity cards = host.settle();
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        Shop.clickable(cards.getWindow().getDecorView(), "110101199001011234").performClick();
        host.settle();
        assertEquals("1", answer[0] == null ? null : answer[0].getStringExtra("id"));
    }

    /** A page from outside the app's hosts, followed to in the same view, has no command run by the bridge. */
    @Test
    public void anOutsidePageRunsNoCommand() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        Shop.webView(page).loadUrl("http://www.example.org/");
        Shop.bridge(page, Shop.command("Browser", "close", null));
        assertSame(page, host.settle());
        assertFalse(page.isFinishing());
    }

    /** The page's selectIdentity, on the card list a card picked ("pick"), one added ("add") or the list left: what the page is told. */
    private static String answer(String onTheList) throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/idcard.html\"}"));
        Shop.bridge(page, Shop.command("Browser", "selectIdentity", "{\"cardName\":\"Sample Seller\"}") + "&callback=onCard");
        // the bridge starts the card list for a result, and is paused under it at once, as on a device
        Activity cards = host.settle();
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        if ("pick".equals(onTheList)) {
            Shop.clickable(cards.getWindow().getDecorView(), "110101199001011234").performClick();
        } else if ("add".equals(onTheList)) {
            cards.findViewById(R.id.tv_activity_certificate_add).performClick();
            Activity upload = host.settle();
            assertTrue(String.valueOf(upload), upload instanceof CertificateUploadActivity);
            ((TextView) upload.findViewById(R.id.et_certificate_upload_number)).setText("11010519491231002X");
            upload.findViewById(R.id.tv_certificate_upload_submit).performClick();
        } else {
            cards.onBackPressed();
        }

        // the card list's result (the upload's, handed on) goes back to the bridge, which answers the page and ends
        assertSame(page, host.settle());
        assertTrue(cards.isFinishing());
        return shadowOf(Shop.webView(page)).getLastLoadedUrl();
    }
}
