/*
 * Covers two ways into the ID card list. One is a Browser selectIdentity link carrying a JSON
 * cardName. The other taps from Main's mine tab through Settings, then adds a card on the upload
 * screen. That test checks the add request reached the log and the same list activity is back on
 * top.
 */
package com.pririfen.seller.im;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.CertificateInfoActivity;
import com.pririfen.seller.ui.activity.CertificateUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** ID cards: the page's select-identity command opens the card list from the server; Settings adds a card. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CertificateTest {
    @Test
    public void selectIdentityListsTheCards() {
        // The JSON params are percent-encoded so they survive inside the nested link.
        Activity cards = Session.signedIn().start("pririfen://open?url=pririfen://x.Browser?action=selectIdentity&params="
                + Uri.encode("{\"cardName\":\"Sample Seller\"}") + "/");
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        assertTrue(Host.texts(cards).toString(), Host.texts(cards).contains("110101199001011234"));
    }

    /** A card added from Settings goes to the server, and the user is back on the card list. */
    @Test
    public void cardAddedFromSettingsReturnsToTheCardList() throws Exception {
        Host host = Session.signedIn();
        // The cast picks the String overload of start, and the activity it gives is used as Main.
        Activity main = host.start((String) null);
        main.findViewById(R.id.maintab_mine).performClick();
        host.settle();
        main.findViewById(R.id.iv_mine_header_setting).performClick();
        // settle() yields the Settings screen, whose credential row opens the card list.
        host.settle().findViewById(R.id.id_my_credential_rl).performClick();
        Activity cards = host.settle();
        assertTrue(String.valueOf(cards), cards instanceof CertificateInfoActivity);
        cards.findViewById(R.id.tv_activity_certificate_add).performClick();
        Activity upload = host.settle();
        assertTrue(String.valueOf(upload), upload instanceof CertificateUploadActivity);
        ((TextView) upload.findViewById(R.id.et_certificate_upload_name)).setText("Sample Seller");
        ((TextView) upload.findViewById(R.id.et_certificate_upload_number)).setText("11010519491231002X");
        upload.findViewById(R.id.tv_certificate_upload_submit).performClick();

        // assertSame proves the upload screen finished back into the existing list instead of
        // starting another.
        assertSame(cards, host.settle());
        assertTrue(upload.isFinishing());
        String sent = new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
        // Lookaheads on the add request's line accept cardId and the encoded cardName in either
        // order.
        assertTrue(sent, sent.matches("(?s).*/mg/user/idcard/add (?=\\S*cardId=11010519491231002X)(?=\\S*cardName=Sample%20Seller).*"));
    }
}
