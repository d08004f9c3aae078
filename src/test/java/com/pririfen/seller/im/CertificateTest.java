package com.pririfen.seller.im;

import android.app.Activity;
import android.net.Uri;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** ID cards: the page's select-identity command opens the card list from the server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CertificateTest {
    @Test
    public void selectIdentityListsTheCards() {
        Activity cards = Session.signedIn().start("pririfen://open?url=pririfen://x.Browser?action=selectIdentity&params="
                + Uri.encode("{\"cardName\":\"Sample Seller\"}") + "/");
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        assertTrue(Host.texts(cards).toString(), Host.texts(cards).contains("110101199001011234"));
    }
}
