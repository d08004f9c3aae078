/*
 * Tests the material tab, shown as Journal: it lists material and opens an item, its loader
 * threads end when the main screen finishes, and its web version survives a failed refresh. Each
 * test opens the shop with Shop.open and finds views by their text through Shop.clickable. The
 * last test edits the served list under target/stub-data and then deletes it mid-test, and the
 * @After method copies the original back.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.view.View;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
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
        // The tab must have asked the server for the material list.
        assertTrue(Shop.requests().contains("/api/mg/content/page/list"));
        View item = Shop.clickable(main.getWindow().getDecorView(), "Five bedtime tips");
        // The item comes from the sample list, and the screen's texts are the failure message.
        assertNotNull(Host.texts(main).toString(), item);

        item.performClick();
        Activity page = host.settle();
        assertTrue(String.valueOf(page), page instanceof IndexDetailActivity);
        // The detail page must load the article's page, checked by suffix only.
        assertTrue(shadowOf(Shop.webView(page)).getLastLoadedUrl().endsWith("/m/article/1.html"));
    }

    /** Leaving the app ends the material tab's background threads with the tab. */
    @Test
    public void leavingTheAppEndsTheMaterialTabsThreads() throws Exception {
        // Threads alive before the app starts are recorded, so only threads the app creates count
        // as loaders.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Host host = new Host();
        Activity main = Shop.open(host);
        Shop.clickable(main.getWindow().getDecorView(), "Journal").performClick();
        host.settle();
        List<Thread> loaders = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Loaders are the new threads whose name ends in MaterialModel.
            if (!before.contains(t) && t.getName().endsWith("MaterialModel")) {
                loaders.add(t);
            }
        }
        assertTrue(!loaders.isEmpty());
        main.finish();
        host.settle();
        // Each loader gets up to two seconds to end after main finishes. join returns quietly on
        // timeout, so isAlive decides.
        for (Thread t : loaders) {
            t.join(2000);
            assertTrue(t.getName(), !t.isAlive());
        }
    }

    /**
     * Relative path of the material list, used under both the served data and the original copy.
     */
    static final String LIST_JSON = "api/mg/content/page/list.json";

    /** The journal shown as a web page stays when a pull to refresh it fails. */
    @Test
    public void aFailedRefreshKeepsTheWebJournal() throws Exception {
        // The served list is edited in place, turning an empty webUrl into /m/journal.html so the
        // tab shows the journal as a web page.
        Path list = Paths.get("target/stub-data", LIST_JSON);
        Files.write(list, new String(Files.readAllBytes(list), "UTF-8")
                .replace("\"webUrl\":\"\"", "\"webUrl\":\"/m/journal.html\"").getBytes("UTF-8"));
        Host host = new Host();
        Activity main = Shop.open(host);
        Shop.clickable(main.getWindow().getDecorView(), "Journal").performClick();
        host.settle();
        View web = main.findViewById(R.id.ptr_material_web);
        assertNotNull(Host.texts(main).toString(), web);
        assertTrue(web.isShown());

        // split yields one more piece than the times the path occurs in the log, so counts taken
        // before and after can be compared directly.
        int asked = Shop.requests().split("/api/mg/content/page/list").length;
        Files.delete(list); // the stand-in answers the refresh with an error
        ((in.srain.cube.views.ptr.PtrFrameLayout) web).autoRefresh();
        host.settle();
        // Exactly one more list request must have been made, for the refresh.
        assertEquals(asked + 1, Shop.requests().split("/api/mg/content/page/list").length);
        assertTrue(web.isShown());
        View error = main.findViewById(R.id.ll_material_status_error);
        // The web journal stays shown, and the error layout is absent or hidden.
        assertTrue(error == null || !error.isShown());
    }

    @After
    public void sampleList() throws Exception {
        Files.copy(Paths.get(System.getProperty("stub.server.data"), LIST_JSON), Paths.get("target/stub-data", LIST_JSON), StandardCopyOption.REPLACE_EXISTING);
    }
}
