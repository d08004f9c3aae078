package com.pririfen.seller.web;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

/** QR scan: the scan command opens zxing's scanner; the scanned text goes to the server, whose command runs. */
@RunWith(AppRunner.class)
public class QrScanTest {

    @Test
    public void aScannedCodeRunsTheCommandTheServerGivesForIt() {
        Host host = new Host();
        Activity main = host.start(null);
        WebUrlUtil.openLink(main, Links.command("ScanCode", "openScanCode", null));
        host.settle();
        QRCaptureActivity capture = ActivityTracker.getInstance().getActivityOfClass(QRCaptureActivity.class);
        Intent scanned = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "https://127.0.0.1/shop/1001/g/501")
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        capture.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned);
        Activity page = host.settle();
        assertTrue(Links.requests().contains("/api/mg/user/init/scan"));
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        assertTrue(((BrowserActivity) page).webView.getUrl().endsWith("/m/goods/501.html"));
    }
}
