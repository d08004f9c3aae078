package com.pririfen.seller.web;

import android.app.Activity;
import android.view.View;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material tab (Journal) lists the material the server gives and opens an item's page. */
@RunWith(AppRunner.class)
public class MaterialTabTest {

    @Test
    public void theMaterialTabListsMaterialAndOpensIt() {
        Host host = new Host();
        Activity main = Shop.open(host);
        Shop.clickable(main.getWindow().getDecorView(), "Journal").performClick();
        host.settle();
        assertTrue(Shop.requests().contains("/api/mg/content/page/list"));
        View item = Shop.clickable(main.getWindow().getDecorView(), "Five bedtime tips");
        assertNotNull(Host.texts(main).toString(), item);

        item.performClick();
        Activity page = host.settle();
        assertTrue(String.valueOf(page), page instanceof IndexDetailActivity);
        assertTrue(shadowOf(Shop.webView(page)).getLastLoadedUrl().endsWith("/m/article/1.html"));
    }
}
