/*
 * Tests the offline H5 packages of HybridManager and HybridInterceptor. The first test writes one
 * file into HYBRID_DIR and a local config whose regex rules map request paths to local paths. It
 * then asks the interceptor for three urls from a WebView tagged with its page url. The second
 * test leaves a file in an old package, starts the app, and waits for the fetched config to delete
 * it.
 */
package com.pririfen.seller.web;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.HybridService.HybridManager;
import com.pririfen.seller.web.util.HybridInterceptor;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Offline H5 packages: files of a package answer its pages' requests; the server's config decides which exist. */
@RunWith(AppRunner.class)
public class HybridPackagesTest {

    @Test
    public void aPackagedFileAnswersItsPageAndNothingOutsideThePackage() throws Exception {
        // Only m/app.js is written, so the first rule finds a file for app.js but not for
        // other.js.
        File js = new File(HybridManager.HYBRID_DIR, "m/app.js");
        js.getParentFile().mkdirs();
        Files.write(js.toPath(), "var a = 1;".getBytes(StandardCharsets.UTF_8));
        // Rule one maps /shop/1001/m/<word>.js or .html to m/<word>.js, and rule two maps anything
        // under /shop/1001/x/ to the same relative path. Backslashes are doubled twice, once for
        // Java and once for JSON, leaving \w in the regex.
        HybridManager.saveLocalConfig("{\"remoteVersion\":\"2\",\"remote\":[],\"rules\":["
                + "{\"reg\":\"/shop/1001/m/(\\\\w+)\\\\.(js|html)\",\"localPath\":\"m/$1.js\"},"
                + "{\"reg\":\"/shop/1001/x/(.+)\",\"localPath\":\"$1\"}]}");
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        // The page url is stored under tag_web_url on the view the interceptor is given.
        web.setTag(R.id.tag_web_url, "http://127.0.0.1/shop/1001/m/index.html");

        WebResourceResponse served = HybridInterceptor.getInstance().shouldInterceptUrl(web, "http://127.0.0.1/shop/1001/m/app.js");
        assertNotNull(served);
        assertEquals("var a = 1;", new String(readAll(served), StandardCharsets.UTF_8));
        // other.js matches rule one, but m/other.js does not exist, so there is no response.
        assertNull(HybridInterceptor.getInstance().shouldInterceptUrl(web, "http://127.0.0.1/shop/1001/m/other.js"));
        // Rule two would turn this into ../../secret, a path above HYBRID_DIR, and the interceptor
        // must answer nothing for it.
        assertNull(HybridInterceptor.getInstance().shouldInterceptUrl(web, "http://127.0.0.1/shop/1001/x/../../secret"));
    }

    @Test
    public void theStartsConfigWithdrawsThePackages() throws Exception {
        File packaged = new File(HybridManager.HYBRID_DIR, "old/app.js");
        // mkdirs must create the directory, so a leftover old directory fails the test early.
        assertTrue(packaged.getParentFile().mkdirs());
        Files.write(packaged.toPath(), new byte[1]);
        new Host().start((String) null); // MainActivity fetches the config; the sample's remoteVersion is -1
        // Shop.await waits until the package file is gone.
        Shop.await(() -> !packaged.exists());
        assertFalse(packaged.exists());
        assertTrue(Shop.requests().contains("/api/fe/getHybridConfig"));
    }

    /**
     * Reads the response stream in 256-byte chunks until read returns 0 or -1, and returns every
     * byte read.
     */
    private static byte[] readAll(WebResourceResponse r) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = r.getData().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
