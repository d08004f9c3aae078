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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

/** Addresses: the order's address picker lists the server's addresses; an edit is saved through the server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {
    @Test
    public void editedAddressIsSaved() throws Exception {
        Host host = Session.signedIn();
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("addressId", "1"));
        assertTrue(String.valueOf(list), list instanceof AddressListActivity);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("Second Receiver"));
        ListView rows = list.findViewById(R.id.id_address_listview);
        rows.getChildAt(0).findViewById(R.id.rl_edit).performClick();
        Activity edit = host.settle();
        assertTrue(String.valueOf(edit), edit instanceof EditAddressActivity);
        ((EditText) edit.findViewById(R.id.id_edit_address_detail_et)).setText("9 New Road");
        edit.findViewById(R.id.id_edit_address_comit_bt).performClick();
        assertTrue(host.settle() instanceof AddressListActivity);
        String log = new String(Files.readAllBytes(Paths.get("target/stub-data/requests.log")), "UTF-8");
        assertTrue(log, log.contains("/api/address/update") && log.contains("address=9%20New%20Road"));
    }
}
