/*
 * Drives the rebate screen that the openSZY command opens. One test puts text on the clipboard and
 * waits for the dialog that the smart search request fills. It checks that the copied title
 * appears there, then that the Taobao auth command shows a refusal toast and opens no auth screen.
 * The other test taps three tabs, rebuilds the activity, taps the last tab and expects the only
 * visible web fragment to be tagged "5".
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.szy.SzyMainActivity;
import com.pririfen.seller.dvdbusiness.szy.SzyWebFragment;
import com.pririfen.seller.dvdbusiness.szy.tb.TbAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Taobao rebate: the rebate screen lists the goods the server finds for the copied text; Taobao's sign-in is refused. */
@RunWith(AppRunner.class)
public class RebateTest {

    @Test
    public void theRebateScreenListsTheGoodsOfTheCopiedText() {
        Host host = new Host();
        Shop.open(host);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "Wooden toy blocks \u00a5AbC123\u00a5"));
        // The clipboard text is set before this screen starts, so it is already there when the
        // screen opens.
        Activity szy = host.start(Shop.link("Browser", "openSZY", null));
        assertTrue(String.valueOf(szy), szy instanceof SzyMainActivity);
        // The dialog shows only after the search answer arrives on another thread, so it is polled
        // for rather than expected at once.
        Shop.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog found = ShadowDialog.getLatestDialog();
        assertTrue(Shop.requests().contains("/api/rebate/search/smart"));
        // Shop.texts walks only the visible views of the dialog's window, so the title counts only
        // if it is actually shown.
        assertTrue(Shop.texts(found.getWindow().getDecorView()).contains("Wooden toy blocks"));
        found.dismiss();

        // binding Taobao: its sign-in (a stand-in that refuses) says so, and no auth page opens
        Activity after = host.start(Shop.link("Browser", "taobaoAuth", null));
        assertEquals("Taobao sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(String.valueOf(after), after instanceof TbAuthActivity);
    }

    @Test
    public void theRebateScreenRebuiltShowsTheTabsTapped() {
        Host host = new Host();
        Shop.open(host);
        Activity szy = host.start(Shop.link("Browser", "openSZY", null));
        assertTrue(String.valueOf(szy), szy instanceof SzyMainActivity);
        // Tapping these tabs first creates their fragments before the rebuild, so the rebuilt
        // activity has them to restore.
        for (String tab : new String[]{"京东", "发现", "攻略"}) { // the last tab, 我的, not yet
            // Shop.clickable finds the TextView whose text equals the tab label exactly and
            // returns its nearest clickable ancestor, which takes the tap.
            Shop.clickable(szy.findViewById(R.id.custom_tab_container), tab).performClick();
            host.settle();
        }
        szy.recreate(); // as the system rebuilds it (a setting changed)
        Activity rebuilt = host.settle();
        assertTrue(String.valueOf(rebuilt), rebuilt instanceof SzyMainActivity && rebuilt != szy);
        Shop.clickable(rebuilt.findViewById(R.id.custom_tab_container), "我的").performClick();
        host.settle();
        List<String> shown = new ArrayList<>();
        // Only SzyWebFragment instances are counted, so other fragments the activity holds do not
        // affect the result; a restored tab left visible would add its tag.
        for (Fragment f : ((FragmentActivity) rebuilt).getSupportFragmentManager().getFragments()) {
            if (f instanceof SzyWebFragment && !f.isHidden()) {
                shown.add(f.getTag());
            }
        }
        assertEquals(Collections.singletonList("5"), shown);
    }
}
