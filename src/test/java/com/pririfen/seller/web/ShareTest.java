package com.pririfen.seller.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.panel.ShareNormalActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A page's share: the share screen copies the item's short link and hands the item to the share service. */
@RunWith(AppRunner.class)
public class ShareTest {

    @Test
    public void theShareScreenCopiesTheShortLinkAndTheShareServiceCancels() {
        Host host = new Host();
        Activity main = host.start(null);
        WebUrlUtil.openLink(main, Links.command("Share", "goodsMaterialShare", "{\"shareTitle\":\"Wooden toy blocks\","
                + "\"shareDesc\":\"Blocks for small hands\",\"imgUrl\":\"http://127.0.0.1/img/goods502.png\","
                + "\"url\":\"http://127.0.0.1/shop/1001/g/502.html\",\"goodsImageUrl\":\"http://127.0.0.1/img/goods502.png\"}"));
        Activity share = host.settle();
        assertTrue(String.valueOf(share), share instanceof ShareNormalActivity);

        share.findViewById(R.id.ll_platform_download).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        Links.await(() -> clip.getText() != null);
        assertEquals("http://127.0.0.1/s/1001", String.valueOf(clip.getText()));
        assertTrue(Links.requests().contains("POST /shorturl"));

        share.findViewById(R.id.ll_platform_wx).performClick();
        Links.await(() -> Links.finishing(share));
        assertTrue(Links.finishing(share));
        assertFalse(host.top() instanceof ShareNormalActivity);
    }
}
