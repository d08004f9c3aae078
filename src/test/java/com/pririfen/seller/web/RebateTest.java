package com.pririfen.seller.web;

import android.app.Activity;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.dvdbusiness.szy.SzyMainActivity;
import com.pririfen.seller.dvdbusiness.szy.tb.TbAuthActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Taobao rebate: its pages open, and Taobao's sign-in (a stand-in that refuses) leaves the shop unbound. */
@RunWith(AppRunner.class)
public class RebateTest {

    @Test
    public void rebatePagesOpenAndTheRefusedTaobaoSignInBindsNothing() {
        Host host = new Host();
        Activity main = host.start(null);
        WebUrlUtil.openLink(main, Links.command("Browser", "openSZY", null));
        Activity szy = host.settle();
        assertTrue(String.valueOf(szy), szy instanceof SzyMainActivity);

        WebUrlUtil.openLink(szy, Links.command("Browser", "taobaoAuth", null));
        Links.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Taobao sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(host.settle() instanceof TbAuthActivity);
        assertFalse(Links.requests().contains("/api/rebate/taobao/authCallback"));
    }
}
