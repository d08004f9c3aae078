package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scan: the scan command opens zxing's scanner; the scanned text goes to the server, whose command runs. */
@RunWith(AppRunner.class)
public class QrScanTest {

    @Test
    public void theScannerOpensAndAScannedCodeRunsTheServersCommand() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity scanner = host.start(Shop.link("ScanCode", "openScanCode", null));
        assertTrue(String.valueOf(scanner), scanner instanceof CaptureActivity);

        // the camera reads the code: the scanner ends with it, and its result goes back to the app's scan screen
        scanner.setResult(Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "https://127.0.0.1/shop/1001/g/501").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        scanner.finish();
        Activity page = host.settle();
        for (int i = 0; i < 100 && !(page instanceof BrowserActivity); i++) { // after the scan API's answer
            Thread.sleep(100);
            page = host.settle();
        }
        assertTrue(Shop.requests().contains("/api/mg/user/init/scan"));
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        assertEquals("http://m.example-shop.test/shop/1001/m/goods/501.html", shadowOf(Shop.webView(page)).getLastLoadedUrl());

        page.finish(); // back from the page: the scanner opens again
        Activity again = host.settle();
        assertTrue(String.valueOf(again), again instanceof CaptureActivity && again != scanner);
    }
}
