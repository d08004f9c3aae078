package com.pririfen.seller.platform;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.bean.shake.TimelineEntity;
import com.pririfen.seller.Host;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.ssl.CustomSslTrust;
import com.pririfen.seller.httpV3.upload.ImageUploader;
import com.pririfen.seller.support.CityVersionChecker;
import com.pririfen.seller.util.AppUtils;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layers the screen tests don't reach (httpV3.HttpApiManager, http.api.ApiHttpManager and Retrofit are
 * reached by the feed, address and home tests), and the request sign.
 */
@RunWith(AppRunner.class)
public class HttpLayersTest {

    /** Volley (http.PostHttpRequest): the push registration posts the push token; its answer's Bean marks it done. */
    @Test
    public void volleyPushRegistrationIsPostedAndItsAnswerKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.registApp(app, "reg-7", false);
        Wait.until(() -> LocalUtil.getBooleanFromConfig(app, "jpushRegist"));
        assertTrue(LocalUtil.getBooleanFromConfig(app, "jpushRegist"));
        Map<String, String> sent = StandInLog.lastParams("/api/app/register");
        assertEquals("reg-7", sent.get("push_token"));
        assertEquals(LocalUtil.getDeviceToken(app), sent.get("device_token"));
    }

    /**
     * The start's city version check (ApiHttpManager) sends the sign of exactly its other parameters; a link's
     * referer joins the next request's parameters, signed, and that one only.
     */
    @Test
    public void signCoversTheParametersSentAndALinksRefererOnce() throws Exception {
        String path = "/api/region/version";
        Activity main = new Host().start((String) null);
        assertNull(signed(path).get("from_id"));
        new DVDCommandManage(main).handleUrl("pririfen://x.Community?action=openCommunity&params="
                + Uri.encode("{\"referer\":{\"from_id\":\"banner-3\"}}"), null, null, null);
        check(path);
        assertEquals("banner-3", signed(path).get("from_id"));
        check(path);
        assertNull(signed(path).get("from_id"));
    }

    /** With the setting to ignore SSL on, a server that shows no certificate for the host name is still refused. */
    @Test
    public void ignoringSslStillChecksTheHostName() {
        GlobalConfig.getInstance().setIgnoreSsl(true);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        try {
            CustomSslTrust.addTrust(builder);
        } finally {
            GlobalConfig.getInstance().setIgnoreSsl(false);
        }
        javax.net.ssl.SSLSession noCertificate = (javax.net.ssl.SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{javax.net.ssl.SSLSession.class}, (proxy, method, args) -> {
                    throw new javax.net.ssl.SSLPeerUnverifiedException(method.getName());
                });
        assertFalse(builder.build().hostnameVerifier().verify("app.shop.example", noCertificate));
    }

    /** A timeline entry's cash amount with cents, as a reply carries it, reads back with its cents. */
    @Test
    public void aTimelineEntrysCashAmountKeepsItsCents() {
        TimelineEntity entry = JsonUtil.fromJson("{\"id\":1,\"cashMoney\":2.5}", TimelineEntity.class);
        assertEquals(2.5, entry.getCashMoney(), 0);
    }

    /** An image upload sent again (its call cloned, as a retry does) sends the whole body again, its progress ending at the total. */
    @Test
    public void anUploadSentAgainSendsItsBodyAndProgressAgain() throws Exception {
        File image = File.createTempFile("upload", ".png");
        Files.write(image.toPath(), new byte[5000]);
        List<long[]> progress = new ArrayList<>();
        okhttp3.Call call = new ImageUploader().uploadImageWithProgress(image, "a.png", "feed",
                (written, total, done) -> progress.add(new long[]{written, total}));
        call.execute().close();
        progress.clear();
        call.clone().execute().close();
        long[] last = progress.get(progress.size() - 1);
        assertTrue(last[1] > 5000);
        assertEquals(last[1], last[0]);
    }

    private static void check(String path) throws InterruptedException {
        int before = StandInLog.count(path);
        new CityVersionChecker().requestCityVersion();
        Wait.until(() -> StandInLog.count(path) > before);
    }

    /** The last request's parameters but the sign, which is the app's sign of them in any order and no other. */
    private static Map<String, String> signed(String path) throws Exception {
        TreeMap<String, String> sent = new TreeMap<>(StandInLog.lastParams(path));
        String sign = sent.remove("sign");
        assertEquals(ApiHttpManager.signParams(sent), sign);
        assertEquals(sign, ApiHttpManager.signParams(new LinkedHashMap<>(sent.descendingMap())));
        Map<String, String> changed = new TreeMap<>(sent);
        changed.put("ts", sent.get("ts") + "0");
        assertNotEquals(sign, ApiHttpManager.signParams(changed));
        return sent;
    }
}
