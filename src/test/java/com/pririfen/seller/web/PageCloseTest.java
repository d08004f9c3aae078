/*
 * Opens an orders page through a browser link, sends it the close command through its script
 * bridge, and checks that the page is finishing and no longer the top activity.
 */
package com.pririfen.seller.web;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A page's close command broadcasts the close, and the open page's receiver closes it. */
@RunWith(AppRunner.class)
public class PageCloseTest {

    @Test
    public void aPagesCloseClosesIt() throws Exception {
        Host host = new Host();
        Shop.open(host);
        // host.start returns the page the link opened, whose web view carries the native bridge
        // used next.
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        Shop.bridge(page, Shop.command("Browser", "close", null));
        assertFalse(host.settle() == page);
        assertTrue(page.isFinishing());
    }
}
