/*
 * Opens a goods page and sends share commands through its script bridge, then checks the panel
 * that opens. One test reads the item the panel was started with and copies its link, expecting
 * the shortened form on the clipboard. It then shares to WeChat and waits for the panel to finish.
 * The other test sends two materials, one with an empty image list, and expects exactly one card
 * in the panel's list.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.ShareNormalData;
import com.pririfen.seller.dvdbusiness.share.panel.ShareNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A page's share command opens the share panel with the page's item; its link is shortened, its share handed on. */
@RunWith(AppRunner.class)
public class ShareTest {

    @Test
    public void aPagesShareOpensTheSharePanel() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/goods/502.html\"}"));
        Shop.bridge(page, Shop.command("Share", "shareInfo", "{\"shareType\":\"0\",\"title\":\"Wooden toy blocks\","
                + "\"desc\":\"Blocks for small hands\",\"imgUrl\":\"http://127.0.0.1/img/goods502.png\",\"link\":\"http://127.0.0.1/shop/1001/m/goods/502.html\"}"));
        Activity share = host.settle();
        assertTrue(String.valueOf(share), share instanceof ShareNormalActivity);
        // The item is read from the starting intent's extra, so the title and link are checked as
        // they were passed, before any shortening.
        ShareNormalData item = (ShareNormalData) share.getIntent().getSerializableExtra(ShareNormalActivity.SHARE_DATA);
        assertEquals("Wooden toy blocks", item.getTitle());
        assertEquals("http://127.0.0.1/shop/1001/m/goods/502.html", item.getUrl());

        share.findViewById(R.id.ll_platform_download).performClick(); // copy the link: the short-link host shortens it
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The short link comes back on another thread, so the clipboard is polled until it holds
        // text.
        Shop.await(() -> clip.getText() != null);
        assertEquals("http://127.0.0.1/s/1001", clip.getText().toString());

        share.findViewById(R.id.ll_platform_wx).performClick(); // the share stand-in answers and the panel closes
        // await stops as soon as isFinishing holds; the assert after it fails if ten seconds pass
        // without that.
        Shop.await(share::isFinishing);
        assertTrue(share.isFinishing());
    }

    @Test
    public void aMaterialWithoutImagesIsLeftOutOfTheSharePanel() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/goods/502.html\"}"));
        Shop.bridge(page, Shop.command("Share", "goodsMaterialShare", "{\"shareTitle\":\"Wooden toy blocks\",\"url\":\"http://127.0.0.1/shop/1001/m/goods/502.html\","
                + "\"materials\":[{\"imageList\":[]},{\"imageList\":[{\"imgSplice\":\"http://127.0.0.1/img/goods502.png\"}]}]}"));
        Activity share = host.settle();
        assertTrue(String.valueOf(share), share instanceof ShareNormalActivity);
        RecyclerView cards = share.findViewById(R.id.rv_share_card);
        // The adapter may be set and filled after the screen shows, so the count is read only once
        // it is non-zero, which keeps an empty list from being counted too early.
        Shop.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        assertEquals(1, cards.getAdapter().getItemCount());
    }
}
