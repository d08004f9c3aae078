package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.VerifyOrderActivity;
import com.pririfen.seller.ui.activity.pay.PayOptionsActivityV2;
import com.pririfen.seller.ui.activity.pay.PaySuccessActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and orders: the checkout's pay ways, paying through the billing stand-ins (unpaid), an order's state. */
@RunWith(AppRunner.class)
public class PayTest {

    @Test
    public void anOrderOffersItsPayWaysAndAnUnpaidAnswerKeepsItOpen() {
        Host host = new Host();
        Activity main = host.start(null);
        WebUrlUtil.openLink(main, Links.command("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"order_id\":\"7001\",\"pay_id\":7001}"));
        Activity pay = host.settle();
        assertTrue(String.valueOf(pay), pay instanceof PayOptionsActivityV2);
        assertTrue(Host.texts(pay).contains("Alipay"));
        assertTrue(Host.texts(pay).contains("WeChat Pay"));
        assertTrue(Links.requests().contains("POST /checkout/prepay"));

        pay.findViewById(R.id.v7_bnl_pay).performClick(); // the first way, Alipay, is chosen
        Links.await(() -> pay.getString(R.string.tip_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pay.getString(R.string.tip_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(Links.requests().contains("POST /checkout/pay"));
        assertEquals("0", ((PayOptionsActivityV2) pay).payResultCode);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anOrdersStateComesFromTheServer() {
        Intent review = new Intent(RuntimeEnvironment.getApplication(), VerifyOrderActivity.class)
                .putExtra("ispaynow", true).putExtra("voorderid", "7001");
        Activity verify = Robolectric.buildActivity(VerifyOrderActivity.class, review).setup().get();
        Links.await(() -> Host.texts(verify).contains("\uffe519.90"));
        assertTrue(Host.texts(verify).toString(), Host.texts(verify).contains("\uffe519.90"));

        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("order_id", "7001").putExtra("cururl", "http://127.0.0.1/shop/1001/m/orderDetail.html?orderId=7001");
        Activity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        Links.await(() -> Links.requests().contains("/api/mg/content/pay/paySuccessActive"));
        success.findViewById(R.id.pay_success_contentbtn).performClick();
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailBridgeActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("cururl").contains("orderId=7001"));
    }
}
