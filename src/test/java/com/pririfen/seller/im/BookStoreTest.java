package com.pririfen.seller.im;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.bookstore.index.BookStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Bookstore: the bookstore command opens the index, which lists the server's books. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookStoreTest {
    @Test
    public void indexListsTheServersBooks() {
        Host host = Session.signedIn();
        Activity store = host.start("pririfen://open?url=pririfen://x.BookStore?action=goBookStore/");
        assertTrue(String.valueOf(store), store instanceof BookStoreActivity);
        assertTrue(Host.texts(store).toString(), Host.texts(store).contains("The little bear sleeps"));
    }
}
