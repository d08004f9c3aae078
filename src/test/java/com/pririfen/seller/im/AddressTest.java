/*
 * Drives the address screens through a signed-in Host, with each test following the same pattern.
 * It starts an activity, clicks its views, calls settle() to get the activity now on top, and then
 * checks the shown texts, the latest toast or the request log. openFirstAddress is the shared way
 * into the editor, and requests() reads the whole log as UTF-8. Tests that must ignore earlier
 * traffic record the log's length first and then search only the substring after that offset.
 */
package com.pririfen.seller.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.AddressListActivity;
import com.pririfen.seller.ui.activity.EditAddressActivity;
import com.pririfen.seller.ui.activity.VerifyBonusActivity;
import com.pririfen.seller.ui.activity.VerifyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Addresses: the order's address picker lists the server's addresses and hands the picked one to the order; an edit is saved through the server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {
    @Test
    public void editedAddressIsSaved() throws Exception {
        // The saved detail must appear percent-encoded in the logged update, so "9 New Road" is
        // expected as "9%20New%20Road".
        Host host = Session.signedIn();
        Activity edit = openFirstAddress(host);
        ((EditText) edit.findViewById(R.id.id_edit_address_detail_et)).setText("9 New Road");
        edit.findViewById(R.id.id_edit_address_comit_bt).performClick();
        // After a successful save the editor is gone and settle() returns the address list.
        assertTrue(host.settle() instanceof AddressListActivity);
        String log = requests();
        assertTrue(log, log.contains("/api/address/update") && log.contains("address=9%20New%20Road"));
    }

    /** A phone number is 11 digits; a zip code the address already has is checked as 3 to 10 digits. Neither bad one is sent. */
    @Test
    public void badPhoneOrZipIsNotSent() throws Exception {
        Host host = Session.signedIn();
        Activity edit = openFirstAddress(host);
        // The offset is taken after the editor has opened, so the final check sees only requests
        // caused by this test's two submits.
        int sent = requests().length();
        ((EditText) edit.findViewById(R.id.id_edit_address_tel_et)).setText("1380000");
        edit.findViewById(R.id.id_edit_address_comit_bt).performClick();
        assertEquals("亲！您输入的电话号码有误！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.id_edit_address_tel_et)).setText("13800000000");
        ((EditText) edit.findViewById(R.id.id_edit_address_zipcode_et)).setText("12");
        edit.findViewById(R.id.id_edit_address_comit_bt).performClick();
        assertEquals("亲！您输入的邮编不合法！", ShadowToast.getTextOfLatestToast());
        // Both refused submits leave the editor on top.
        assertTrue(host.settle() instanceof EditAddressActivity);
        assertFalse(requests().substring(sent).contains("/api/address/update"));
    }

    /** Text pasted over a selection is checked from its start: a leading emoji is refused, not kept. */
    @Test
    public void emojiPastedOverSelectionIsRefused() throws Exception {
        Activity edit = openFirstAddress(Session.signedIn());
        EditText name = (EditText) edit.findViewById(R.id.id_edit_address_name_et);
        // replace(0, 2, ...) swaps the first two characters for text whose first two chars are one
        // surrogate pair. The filter must therefore check the inserted text from its start to
        // toast and drop the emoji.
        name.getText().replace(0, 2, "\uD83D\uDE00 Zhang");
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        assertFalse(name.getText().toString(), name.getText().toString().contains("\uD83D\uDE00"));
    }

    /** The order's picker, opened from the order's address row, hands the tapped row back: the order shows it and is sent with its id. */
    @Test
    public void pickedAddressGoesIntoTheOrder() throws Exception {
        Host host = Session.signedIn();
        // The order is opened for order id 7001, and its first address row starts the list picker.
        Activity order = host.start(new Intent(RuntimeEnvironment.getApplication(), VerifyOrderActivity.class).putExtra("voorderid", "7001"));
        order.findViewById(R.id.vo_add_ll_first).performClick();
        Activity list = host.settle();
        assertTrue(String.valueOf(list), list instanceof AddressListActivity);
        ListView rows = (ListView) list.findViewById(R.id.id_address_listview);
        // Clicks the row at position 1; the later confirm must carry addressId=2, so the row's
        // address id, not its position, reaches the order.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Identity (==) proves the picker finished back into the existing order rather than a new
        // one.
        assertTrue(host.settle() == order);
        assertTrue(Host.texts(order).toString(), Host.texts(order).contains("Second Receiver"));
        int sent = requests().length();
        order.findViewById(R.id.vo_add_topay).performClick();
        host.settle();
        String log = requests().substring(sent);
        assertTrue(log, log.contains("/api/order/confirm") && log.contains("addressId=2"));
    }

    /** In a cart checkout the order's bonus row opens the bonus picker. */
    @Test
    public void bonusRowOpensTheBonusPicker() {
        Host host = Session.signedIn();
        // Started with no extras, unlike the order-id case above.
        Activity order = host.start(new Intent(RuntimeEnvironment.getApplication(), VerifyOrderActivity.class));
        order.findViewById(R.id.vo_add_rl_bonus).performClick();
        Activity bonus = host.settle();
        assertTrue(String.valueOf(bonus), bonus instanceof VerifyBonusActivity);
    }

    /**
     * Starts the list with addressId "1" and waits for "Second Receiver" to prove the server's
     * rows are bound before touching row 0. Then clicks row 0's rl_edit control and fails the
     * calling test unless the editor is on top.
     */
    private static Activity openFirstAddress(Host host) {
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("addressId", "1"));
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("Second Receiver"));
        ((ListView) list.findViewById(R.id.id_address_listview)).getChildAt(0).findViewById(R.id.rl_edit).performClick();
        Activity edit = host.settle();
        assertTrue(String.valueOf(edit), edit instanceof EditAddressActivity);
        return edit;
    }

    private static String requests() throws Exception {
        // The relative path resolves against the test run's working directory, and the whole file
        // is re-read on each call.
        return new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
    }
}
