package com.pririfen.seller.web;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page asks for a screen's answer (an ID card picked): the bridge starts it for a result and hands it to the page. */
@RunWith(AppRunner.class)
public class BridgeTest {

    @Test
    public void thePickedCardGoesBackToThePage() throws Exception {
        assertEquals("javascript:onCard({\"code\":\"1\",\"id\":\"1\"})", answer(true));
    }

    @Test
    public void leavingTheCardListUnpickedTellsThePageSo() throws Exception {
        assertEquals("javascript:onCard({\"code\":\"0\"})", answer(false));
    }

    /** The page's selectIdentity, a card picked or the list left: what the page is told. */
    private static String answer(boolean pick) throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/idcard.html\"}"));
        Shop.bridge(page, Shop.command("Browser", "selectIdentity", "{\"cardName\":\"Sample Seller\"}") + "&callback=onCard");
        // the bridge starts the card list for a result, and is paused under it at once, as on a device
        Activity cards = host.settle();
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        if (pick) {
            Shop.clickable(cards.getWindow().getDecorView(), "110101199001011234").performClick();
        } else {
            cards.onBackPressed();
        }
        assertTrue(cards.isFinishing());

        // the card list's result goes back to the bridge, which answers the page and ends
        assertSame(page, host.settle());
        return shadowOf(Shop.webView(page)).getLastLoadedUrl();
    }
}
