package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's close command broadcasts the close, and the open page's receiver closes it. */
@RunWith(AppRunner.class)
public class PageCloseTest {

    @Test
    public void aPagesCloseClosesIt() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        Shop.bridge(page, Shop.command("Browser", "close", null));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent close = sent.get(sent.size() - 1);
        // a device hands a receiver the Activity that registered it (Robolectric hands it the Activity's base context)
        boolean heard = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.context == page.getBaseContext() && w.intentFilter.hasAction(close.getAction())) {
                w.broadcastReceiver.onReceive(page, close);
                heard = true;
            }
        }
        assertTrue(close.toString(), heard);
        assertTrue(page.isFinishing());
        assertFalse(host.settle() == page);
    }
}
