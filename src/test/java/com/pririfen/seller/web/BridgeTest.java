package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;
import com.pririfen.seller.util.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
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
        shadowOf(Looper.getMainLooper()).idle();
        // the bridge starts the card list for a result, and is paused under it at once, as on a device
        ActivityController<BridgeActivity> bridge = Robolectric.buildActivity(BridgeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Intent asked = shadowOf(bridge.get()).getNextStartedActivityForResult().intent;
        bridge.pause();
        Activity cards = host.start(asked);
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        if (pick) {
            Shop.clickable(cards.getWindow().getDecorView(), "110101199001011234").performClick();
        } else {
            cards.onBackPressed();
        }
        assertTrue(cards.isFinishing());

        // the system hands the card list's result back to the bridge
        shadowOf(bridge.get()).receiveResult(asked, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(bridge.get().isFinishing());
        return shadowOf(Shop.webView(page)).getLastLoadedUrl();
    }
}
