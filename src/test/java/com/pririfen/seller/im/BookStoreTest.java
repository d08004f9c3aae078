package com.pririfen.seller.im;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.index.BookStoreActivity;
import com.pririfen.seller.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** Bookstore: the bookstore command opens the index, which lists the server's books; back and the title's back leave it for Main. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookStoreTest {
    @Test
    public void indexListsTheServersBooks() throws Exception {
        Host host = Session.signedIn();
        String link = "pririfen://open?url=pririfen://x.BookStore?action=goBookStore/";
        // A first load that fails shows the error page; a tap on it that then loads shows the books.
        Path index = Paths.get("target/stub-data/api/mg/content/bookstore/index.json");
        Files.write(index, "Busy".getBytes("UTF-8"));
        Activity failed = host.start(link);
        assertTrue(failed.findViewById(R.id.il_no_network_page).isShown());
        Files.copy(Paths.get(System.getProperty("stub.server.data"), "api/mg/content/bookstore/index.json"), index, StandardCopyOption.REPLACE_EXISTING);
        failed.findViewById(R.id.il_no_network_page).performClick();
        host.settle();
        assertTrue(Host.texts(failed).toString(), Host.texts(failed).contains("The little bear sleeps"));
        failed.onBackPressed();
        host.settle();
        Activity store = host.start(link);
        assertTrue(String.valueOf(store), store instanceof BookStoreActivity);
        assertTrue(Host.texts(store).toString(), Host.texts(store).contains("The little bear sleeps"));
        // Back, then the title's back on the store opened again, each leave it for Main.
        store.onBackPressed();
        Activity main = host.settle();
        assertTrue(String.valueOf(main), main instanceof MainActivity && store.isDestroyed());
        store = host.start(link);
        store.findViewById(R.id.iv_go_back).performClick();
        main = host.settle();
        assertTrue(String.valueOf(main), main instanceof MainActivity && store.isDestroyed());
    }

    /** A book's duration in minutes and seconds: none shows 00:00, an hour and more counts on in minutes. */
    @Test
    public void booksShowTheirDurations() throws Exception {
        Host host = Session.signedIn();
        Files.write(Paths.get("target/stub-data", INDEX_JSON), new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.data"), INDEX_JSON)), "UTF-8")
                .replace("\"duration\":\"300\"", "\"duration\":\"\"").replace("\"duration\":\"240\"", "\"duration\":\"3900\"").getBytes("UTF-8"));
        Activity store = host.start("pririfen://open?url=pririfen://x.BookStore?action=goBookStore/");
        assertTrue(String.valueOf(store), store instanceof BookStoreActivity);
        assertTrue(Host.texts(store).toString(), Host.texts(store).containsAll(Arrays.asList("00:00", "65:00")));
    }

    @After
    public void sampleIndex() throws Exception {
        Files.copy(Paths.get(System.getProperty("stub.server.data"), INDEX_JSON), Paths.get("target/stub-data", INDEX_JSON), StandardCopyOption.REPLACE_EXISTING);
    }

    private static final String INDEX_JSON = "api/mg/content/bookstore/index.json";
}
