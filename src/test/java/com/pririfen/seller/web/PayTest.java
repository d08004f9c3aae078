/*
 * Exercises the pay command, given both as a link and through a page's script bridge, against
 * answer files under target/stub-data and the request log that Shop.requests() reads. The tests
 * check the pay ways shown and the prepay and pay requests, and that an unpaid answer leaves the
 * screen open with the cancel toast. They also check that a remembered way does not resend an
 * earlier order's prepay id, and that a paid result opens the success screen with the server's
 * offer page. The last two cover how the Alipay pay string is joined and two pay commands that
 * start no screen.
 */
package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.alipay.AlipayUtil;
import com.pririfen.seller.bean.AlipayDetail;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.ui.activity.pay.PayOptionsActivityV2;
import com.pririfen.seller.ui.activity.pay.PaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: a page's pay command shows the order's pay ways; the billing stand-in answers unpaid and the app says so. */
@RunWith(AppRunner.class)
public class PayTest {

    @Test
    public void anOrderOffersItsPayWaysAndAnUnpaidAnswerKeepsItOpen() {
        Host host = new Host();
        Shop.open(host);
        // prepayId, order_id and pay_id all name order 7001; pay_id goes as a JSON number, the
        // other two as strings.
        Activity pay = host.start(Shop.link("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"order_id\":\"7001\",\"pay_id\":7001}"));
        assertTrue(String.valueOf(pay), pay instanceof PayOptionsActivityV2);
        assertTrue(Host.texts(pay).contains("Alipay"));
        assertTrue(Host.texts(pay).contains("WeChat Pay"));
        // The prepay request is already logged by the time host.start returns, before any pay way
        // is picked.
        assertTrue(Shop.requests().contains("/checkout/prepay"));

        pay.findViewById(R.id.v7_bnl_pay).performClick(); // Alipay, the first way, is chosen
        // The pay answer arrives on another thread, so Shop.await polls the main looper for up to
        // ten seconds until a toast appears.
        Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(pay.getString(R.string.tip_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.requests().contains("/checkout/pay"));
        // After the unpaid answer payResultCode is left as the string "0", and the screen does not
        // finish.
        assertEquals("0", ((PayOptionsActivityV2) pay).payResultCode);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anAlipayOrderWhosePayDataIsEmptyIsAnsweredAsUnpaid() throws Exception {
        // The pay answer file is swapped for one whose payUrl, orderSn and amount are all empty
        // strings; the finally block restores it so later tests read the usual answer even when an
        // assertion fails.
        Path answer = Paths.get("target/stub-data/checkout/pay.json");
        byte[] kept = Files.readAllBytes(answer);
        Files.write(answer, "{\"code\":0,\"data\":{\"payUrl\":\"\",\"payData\":{\"orderSn\":\"\",\"amount\":\"\"}}}".getBytes("UTF-8"));
        try {
            Host host = new Host();
            Shop.open(host);
            Activity pay = host.start(Shop.link("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"order_id\":\"7001\",\"pay_id\":7001}"));
            pay.findViewById(R.id.v7_bnl_pay).performClick(); // Alipay
            Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(pay.getString(R.string.tip_pay_cancel), ShadowToast.getTextOfLatestToast());
        } finally {
            Files.write(answer, kept);
        }
    }

    @Test
    public void aWayRememberedFromAnEarlierOrderPaysWithThisOrdersData() {
        Host host = new Host();
        Shop.open(host);
        // Saves a way under PAY_CANAL in the dvd_user preferences, with data carrying an earlier
        // order's prepay id; commit writes it synchronously before the pay screen is started.
        RuntimeEnvironment.getApplication().getSharedPreferences("dvd_user", 0).edit().putString(PayOptionsActivityV2.PAY_CANAL,
                "{\"channel\":\"alipay\",\"icon\":\"icon_alipay\",\"data\":\"channel=alipay&prepayId=prepay-6001\"}").commit();
        Activity pay = host.start(Shop.link("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"order_id\":\"7001\",\"pay_id\":7001}"));
        // Only log text written after this point is checked, so requests made earlier in this test
        // cannot satisfy the conditions below.
        int before = Shop.requests().length();
        pay.findViewById(R.id.v7_bnl_pay).performClick();
        Shop.await(() -> Shop.requests().substring(before).contains("/checkout/pay"));
        String sent = Shop.requests().substring(before);
        // The pay request must not contain prepay-6001, so the saved data string is not replayed
        // for this order.
        assertTrue(sent, sent.contains("/checkout/pay") && !sent.contains("prepay-6001"));
    }

    @Test
    public void aPaidOrderOpensThePaySuccessScreenWithTheServersOffer() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        // The command is sent through the page's bridge rather than as a link, so the pay screen
        // opens above the orders page.
        Shop.bridge(page, Shop.command("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"order_id\":\"7001\",\"pay_id\":7001}"));
        Activity pay = host.settle();
        assertTrue(String.valueOf(pay), pay instanceof PayOptionsActivityV2);
        // the billing stand-ins never pay: the test ends the pay screen as a paid order's would, and the page hears of it
        pay.setResult(100, new Intent().putExtra("order_id", "7001"));
        pay.finish();
        Activity done = host.settle();
        assertTrue(String.valueOf(done), done instanceof PaySuccessActivity);
        // (?s) lets .* span line breaks in the log; the success-offer path must be followed by a
        // space and then, within one run of non-space characters, orderId=7001.
        assertTrue(Shop.requests().matches("(?s).*/api/mg/content/pay/paySuccessActive \\S*orderId=7001.*"));
        // The success screen's X5 view hands on to a system WebView, whose last loaded URL the
        // Robolectric shadow records.
        android.webkit.WebView offer = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) done.findViewById(R.id.web_pay_success)).getView();
        assertEquals("http://m.example-shop.test/shop/1001/m/pay/active.html", shadowOf(offer).getLastLoadedUrl());
    }

    /** The Alipay pay string carries the pay data's format under its own key. */
    @Test
    public void theAlipayPayStringCarriesTheFormatUnderItsOwnKey() {
        AlipayDetail detail = new AlipayDetail();
        detail.data = detail.new PayInfo();
        detail.data.app_id = "2016000000000001";
        detail.data.method = "alipay.trade.app.pay";
        detail.data.format = "JSON";
        // The expected string holds just the three fields that were set, joined by & in the order
        // app_id, method, format.
        assertEquals("app_id=2016000000000001&method=alipay.trade.app.pay&format=JSON", AlipayUtil.buildPayInfoString(detail));
    }

    @Test
    public void aPayWithoutAPrepayIdOrWithAnOldPlatformOpensNoPayScreen() {
        // Uses a bare activity, so the commands are built and run directly through
        // DVDCommandFactory rather than through a link.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a prepayId the command shows the first toast.
        DVDCommandFactory.createCommand(a, Shop.command("Browser", "pay", "{\"order_id\":\"7001\"}")).executeCommand();
        assertEquals("交易系统繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        // With a prepayId but platform "1" it shows the platform error toast instead;
        // getNextStartedActivity returning null afterwards shows that neither command started an
        // activity.
        DVDCommandFactory.createCommand(a, Shop.command("Browser", "pay", "{\"prepayId\":\"prepay-7001\",\"platform\":\"1\"}")).executeCommand();
        assertEquals("Command调取错误PLATFORM_ALI，请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
