package com.pririfen.seller.web;

import android.app.Activity;
import android.view.View;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The material tab lists the material the server gives and opens an item's page. */
@RunWith(AppRunner.class)
public class MaterialTabTest {

    @Test
    public void theMaterialTabListsMaterialAndOpensIt() {
        Host host = new Host();
        Activity main = host.start(null);
        main.findViewById(R.id.maintab_live_lesson).performClick();
        host.settle();
        assertTrue(Links.requests().contains("/api/mg/content/page/list"));
        View item = Links.clickable(main.getWindow().getDecorView(), "Five bedtime tips");
        assertNotNull(Host.texts(main).toString(), item);

        item.performClick();
        Activity page = host.settle();
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        assertTrue(((BrowserActivity) page).webView.getUrl().endsWith("/m/article/1.html"));
    }
}
