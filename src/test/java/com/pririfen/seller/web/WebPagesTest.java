package com.pririfen.seller.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.arch.lifecycle.Lifecycle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.command.DVDScanCodeCommand;
import com.pririfen.seller.ui.activity.DownloadActivity;
import com.pririfen.seller.ui.activity.UploadImageActivity;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;

import me.wangyi.imagepicker.ImagePickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's pages and their command bridge: a link's host names the command class, its action the method. */
@RunWith(AppRunner.class)
public class WebPagesTest {

    @Test
    public void aLinkOpensAShopPageWhoseBridgeRunsCommands() throws Exception {
        Host host = new Host();
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        assertEquals("http://m.example-shop.test/shop/1001/m/orders.html", shadowOf(Shop.webView(page)).getLastLoadedUrl());

        Shop.bridge(page, Shop.command("Browser", "open", "{\"url\":\"/m/goods/501.html\"}"));
        Activity next = host.settle();
        assertTrue(String.valueOf(next), next instanceof BrowserActivity && next != page);
        assertEquals("http://m.example-shop.test/shop/1001/m/goods/501.html", shadowOf(Shop.webView(next)).getLastLoadedUrl());

        // the spinner one command shows, the next command closes
        Shop.bridge(next, Shop.command("Popup", "showLoading", null));
        host.settle();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner != null && spinner.isShowing());
        Shop.bridge(next, Shop.command("Popup", "hideLoading", null));
        host.settle();
        assertFalse(spinner.isShowing());
    }

    /**
     * A page's upload: the upload screen sets up on its window's first focus (the sources), is resumed after its
     * permission answer, and its camera is asked and answers.
     */
    @Test
    public void theUploadScreenOffersItsSourcesAndTheCameraAnswers() throws Exception {
        Host host = new Host();
        Activity page = openUpload(host, "");
        assertNull(host.outsideRequest());
        assertEquals(Lifecycle.State.RESUMED, ((AppCompatActivity) host.top()).getLifecycle().getCurrentState());
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(String.valueOf(sources), sources != null && sources.isShowing());

        sources.getContentView().findViewById(R.id.id_take_photo).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        host.settle();
        assertSame(page, host.answerOutside(Activity.RESULT_CANCELED, null)); // the camera closed without a photo: back to the page
    }

    /** A page's upload of an album photo: the upload screen sends it to the stand-in, closes, and the page is told its address. */
    @Test
    public void anAlbumPhotoUploadedFromAPageIsToldToThePage() throws Exception {
        Host host = new Host();
        Host.albumPhoto("photo.jpg");
        Activity page = openUpload(host, "&callback=onUpload");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_get_photo).performClick();
        Activity picker = host.settle();
        assertTrue(String.valueOf(picker), picker instanceof ImagePickerActivity);
        GridView photos = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Shop.clickable(picker.getWindow().getDecorView(), picker.getString(android.R.string.ok) + " (1/9)").performClick();

        assertSame(page, host.settle()); // uploaded, the upload screen closes: back to the page
        assertTrue(Shop.requests(), Shop.requests().contains("POST /api/image/upload"));
        String told = shadowOf(Shop.webView(page)).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(told), told != null && told.startsWith("javascript:onUpload(") && told.endsWith(")"));
        JSONObject answer = new JSONObject(told.substring("javascript:onUpload(".length(), told.length() - 1)).getJSONObject("json_data");
        assertEquals(told, "1", answer.getString("code"));
        assertEquals(told, System.getProperty("seller.server") + "/img/upload1.png",
                new JSONArray(answer.getString("files")).getJSONObject(0).getString("fileUrl"));
    }

    /** The download screen (a page's Network.downloadFile), the first of two files without an address: it counts the one saved. */
    @Test
    public void theDownloadScreenCountsOnlyTheSavedFiles() throws Exception {
        Host host = new Host();
        Activity download = Robolectric.buildActivity(DownloadActivity.class, new Intent().putStringArrayListExtra("download_file_list",
                new ArrayList<>(Arrays.asList("", "http://127.0.0.1/img/act71.png")))).setup().get();
        host.settle();
        assertTrue(download.isFinishing());
        assertEquals("已下载成功 1/2 个文件", ((TextView) download.findViewById(R.id.tv_download_num)).getText().toString());
    }

    /** Opens a shop page and, by its Network.uploadFile (with the callback given), the upload screen; the page. */
    private static Activity openUpload(Host host, String callback) throws Exception {
        Shop.open(host);
        Activity page = host.start(Shop.link("Browser", "open", "{\"url\":\"/m/orders.html\"}"));
        Shop.bridge(page, Shop.command("Network", "uploadFile", "{\"type\":0,\"limit\":\"9\",\"dir\":\"goods\"}") + callback);
        Activity upload = host.settle();
        assertTrue(String.valueOf(upload), upload instanceof UploadImageActivity);
        return page;
    }

    @Test
    public void theHostNamesTheCommandAndTheActionItsMethod() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String scan = Shop.command("ScanCode", "openScanCode", null);
        assertTrue(DVDCommandFactory.createCommand(a, scan) instanceof DVDScanCodeCommand);
        DVDCommandFactory.createCommand(a, scan).executeCommand();
        assertEquals(QRCaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // an action the command lacks runs nothing; links that name no command give none
        DVDCommandFactory.createCommand(a, Shop.command("ScanCode", "closeScanCode", null)).executeCommand();
        assertNull(shadowOf(a).getNextStartedActivity());
        for (String link : new String[]{null, "", "null", "https://127.0.0.1/shop/1001", "dvd://confirm.order.com?order_id=7001",
                "neng://goods.detail?id=1", "pririfen://app.Nothing?action=open", "pririfen://app?action=open"}) {
            assertNull(link, DVDCommandFactory.createCommand(a, link));
        }
        // a command for a newer app is held back
        assertFalse(DVDCommandFactory.createCommand(a, scan + "&minv=99.0.0").checkAppUpdate(false));
        assertTrue(DVDCommandFactory.createCommand(a, scan + "&minv=4.0.0").checkAppUpdate(false));
    }
}
