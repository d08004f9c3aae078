/*
 * Checks that a skin from the server adds the activity tab to the main screen and that tapping it
 * loads the page its skin entry names. The test zips a skin config with five tab entries, fills
 * the index sample's empty initInfo list with a skin action pointing at that zip, starts the shop,
 * and waits for maintab_activity before clicking it. The @After method restores the index sample
 * from the stub.server.data copy.
 */
package com.pririfen.seller.web;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A skin whose tab bar names the activity tab (tab 4): tapping it loads the activity page its third entry names. */
@RunWith(AppRunner.class)
public class ActivityTabTest {
    /**
     * Relative path of the index answer, used under both the served data and the original copy.
     */
    private static final Path INDEX = Paths.get("api/mg/sale/index/getPage.json");

    @Test
    public void theActivityTabLoadsItsPage() throws Exception {
        Path data = Paths.get("target/stub-data");
        StringBuilder tabs = new StringBuilder();
        // Each tab gets a showActivityUrl of /m/activity/<tabId>.html. The comma goes only before
        // the second and later entries.
        for (String tab : new String[]{"DVDHomePage", "DVDCollege", "DVDActivity", "DVDMaterial", "DVDPersonal"}) {
            tabs.append(tabs.length() == 0 ? "" : ",").append("{\"tabId\":\"").append(tab).append("\",\"showActivityUrl\":\"/m/activity/").append(tab).append(".html\"}");
        }
        Files.createDirectories(data.resolve("skin"));
        // The zip is saved under its request path plus .json, the same pattern INDEX follows for
        // getPage.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(data.resolve("skin/spring.zip.json").toFile()))) {
            zip.putNextEntry(new ZipEntry("appSkinResource/skinActivity.json"));
            zip.write(("{\"10\":{\"viewId\":\"10\",\"listData\":[" + tabs + "]}}").getBytes("UTF-8"));
        }
        // The skin's window runs from 0 to 9999999999, so it counts as current whenever the test
        // runs.
        String index = new String(Files.readAllBytes(data.resolve(INDEX)), "UTF-8").replace("\"initInfo\":{\"list\":[]}",
                "\"initInfo\":{\"list\":[{\"action\":\"skin\",\"version\":\"2\",\"listData\":[{\"activity\":\"spring\",\"startTime\":\"0\","
                        + "\"endTime\":\"9999999999\",\"imageZipUrl\":\"" + System.getProperty("seller.server") + "/skin/spring.zip\"}]}]}");
        Files.write(data.resolve(INDEX), index.getBytes("UTF-8"));

        Host host = new Host();
        Activity main = Shop.open(host);
        // The tab appears only after the skin is applied, so the test waits for it.
        Shop.await(() -> main.findViewById(R.id.maintab_activity) != null);
        assertNotNull(Host.texts(main).toString(), main.findViewById(R.id.maintab_activity));
        main.findViewById(R.id.maintab_activity).performClick();
        host.settle();
        // The fragment holds an smtt WebView, and getView gives the Android WebView inside it,
        // whose shadow records the last loaded url.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.web_activity_fragment)).getView();
        // The third entry, DVDActivity, must be the page loaded, under the shop's address.
        assertEquals("http://m.example-shop.test/shop/1001/m/activity/DVDActivity.html", shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void sampleAnswer() throws Exception {
        Files.copy(Paths.get(System.getProperty("stub.server.data"), INDEX.toString()), Paths.get("target/stub-data").resolve(INDEX),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
