package com.pririfen.seller.im;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.index.BookStoreActivity;
import com.pririfen.seller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Bookstore: the bookstore command opens the index, which lists the server's books; back and the title's back leave it for Main. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookStoreTest {
    @Test
    public void indexListsTheServersBooks() {
        Host host = Session.signedIn();
        String link = "pririfen://open?url=pririfen://x.BookStore?action=goBookStore/";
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
}
