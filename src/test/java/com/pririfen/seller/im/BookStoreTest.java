package com.pririfen.seller.im;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.bookstore.index.BookStoreActivity;
import com.pririfen.service.dvdaccount.AccountManager;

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
        Host host = new Host();
        AccountManager.getInstance().fetchUserInfo(null); // the session an earlier sign-in left
        host.settle();
        Activity store = host.start("pririfen://open?url=pririfen://x.BookStore?action=goBookStore/");
        assertTrue(String.valueOf(store), store instanceof BookStoreActivity);
        System.out.println("TEXTS " + Host.texts(store));
        assertTrue(Host.texts(store).toString(), Host.texts(store).contains("The little bear sleeps"));
    }
}
