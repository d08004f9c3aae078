/*
 * Serves page resources from offline package files instead of the network. Rules, each a regex
 * with a local path template, are read from HybridManager's local config and reloaded every ten
 * minutes. For a request, the page url stored on the WebView tag must first match some rule; then
 * the resource url is matched against the rules in order, and the first one whose expanded path
 * exists inside HYBRID_DIR is returned as a file stream. The rules and the cache of matched page
 * urls are changed only while holding lock.
 */
package com.pririfen.seller.web.util;

import android.annotation.TargetApi;
import android.os.Build;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.HybridService.HybridConfigBean;
import com.pririfen.seller.dvdservice.HybridService.HybridManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 离线包匹配实现
 */
public class HybridInterceptor implements WebResourceInterceptor {

    /**
     * Shared instance returned by getInstance; the constructor is also public, and each instance
     * keeps its own rules and cache.
     */
    private static final HybridInterceptor INSTANCE = new HybridInterceptor();
    /**
     * Time of the last refreshRules call in milliseconds; 0 forces a load on first use.
     */
    private long lastUpdateTime;
    private List<HybridConfigBean.Rules> rules;
    /**
     * Page urls already known to match a rule, so repeat checks skip the regex loop; cleared on
     * every refresh.
     */
    private List<String> loadedUrls;
    private final Object lock = new Object();
    /**
     * While true, the next matchesRule call reloads the rules; refreshRules sets it back to false.
     */
    private boolean rulesStale = false;

    public static HybridInterceptor getInstance() {
        return INSTANCE;
    }

    public HybridInterceptor() {
        super();
        rules = new ArrayList<>();
        loadedUrls = new ArrayList<>();
    }


    /**
     * 由url猜测mime
     *
     * @param url
     * @return
     */
    private String guessMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            // Font, svg and js extensions get fixed types here; any other extension is looked up
            // in MimeTypeMap, and null is returned when none is found.
            switch (extension) {
                case "eot":
                    type = "application/vnd.ms-fontobject";
                    break;
                case "woff":
                    type = "application/font-woff";
                    break;
                case "woff2":
                    type = "application/font-woff2";
                    break;
                case "ttf":
                    type = "application/x-font-ttf";
                    break;
                case "svg":
                    type = "image/svg+xml";
                    break;
                case "js":
                    type = "text/javascript";
                    break;
                default:
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    break;
            }
        }
        return type;
    }

    private boolean matchesRule(String url) {
        // Rules reload when they were never loaded, when 600000 ms (ten minutes) have passed since
        // the last load, or when they are marked stale.
        long currentTime = System.currentTimeMillis();
        // 更新离线包
        if (lastUpdateTime <= 0
                || currentTime - lastUpdateTime >= 600000L || rulesStale) {
            refreshRules();
        }

        synchronized (lock) {
        // A cached page url answers without compiling any pattern.
        if (loadedUrls.contains(url)) {
            return true;
        }
        // 匹配正则
        if (!CollectionUtils.isEmpty(rules)) {
            for (HybridConfigBean.Rules rule : rules) {
                // RegexEscaper.escape returns non-empty strings unchanged, so the rule's reg is
                // compiled as a real regex with its own capture groups.
                Pattern pattern = Pattern.compile(RegexEscaper.escape(rule.getReg()));
                if (pattern != null) {
                    if (pattern.matcher(url).find()) {
                        synchronized (lock) {
                            // The url is cached once, so a later call for the same page returns at
                            // the contains check.
                            if (!loadedUrls.contains(url)) {
                                loadedUrls.add(url);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        }
        return false;
    }

    /**
     * 从本地刷新rules
     */
    private void refreshRules() {
        synchronized (lock) {
            HybridConfigBean newRules = null;
            try {
                newRules = new Gson().fromJson(HybridManager.loadLocalConfig(), HybridConfigBean.class);
            } catch (JsonSyntaxException e) {
                Logger.error("HybridInterceptor", "updateRules", e);
            }
            // Rules and cache are cleared even when parsing failed, so a config that fails to
            // parse leaves no rules until the next refresh ten minutes later.
            rules.clear();
            loadedUrls.clear();
            if (newRules != null) {
                rules.addAll(newRules.getRules());
            }
            // Stamped after a failure as well, so a config that fails to parse is not re-read on
            // every request.
            lastUpdateTime = System.currentTimeMillis();
            rulesStale = false;
        }
    }

    /**
     * 根据url获取离线文件并返回
     *
     * @param url
     */
    @Override
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        // The page url must be stored as a String under R.id.tag_web_url; without it nothing is
        // intercepted and a warning is logged.
        Object from = view.getTag(R.id.tag_web_url);
        if (from == null || !(from instanceof String)) {
            Logger.warn("HybridInterceptor", "shouldInterceptRequest", new Exception("WebView must be set url on tag(id=R.id.tag_web_url)," + "see WebView.setTag(id,String)"));
            return null;
        }
        String currentUrl = (String) from;
        // The page, not the requested resource, decides whether offline files may be used at all.
        if (!matchesRule(currentUrl)) {
            return null;
        }

        File file;
        List<HybridConfigBean.Rules> currentRules;
        synchronized (lock) {
            // A copy taken under the lock lets the loop run while another thread refreshes the
            // rules.
            currentRules = new ArrayList<>(rules);
        }
        try {
            // 循环匹配所有的离线包正则
            for (int i = 0; i < currentRules.size(); i++) {
                HybridConfigBean.Rules rule = currentRules.get(i);
                Pattern pattern = Pattern.compile(RegexEscaper.escape(rule.getReg()));
                if (pattern != null) {
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        int start = matcher.start();
                        int count = matcher.groupCount();
                        String localPath = rule.getLocalPath();
                        // Each $k in the rule's local path is replaced by capture group k; e.g. a
                        // rule capturing app from .../app.js with local path pkg/$1.js resolves to
                        // pkg/app.js.
                        for (int k = 1; k <= count; k++) {
                            String value = matcher.group(k);
                            localPath = localPath.replace("$" + k, value);
                        }
                        int end = matcher.end();
                        file = new File(HybridManager.HYBRID_DIR, localPath);
                        // Skips any expanded path whose canonical form leaves HYBRID_DIR, e.g. one
                        // climbing out with ../, and tries the next rule.
                        if (!isInsideDir(new File(String.valueOf(HybridManager.HYBRID_DIR)), file)) {
                            continue;
                        }
                        // A missing file also falls through to the next rule; when no rule yields
                        // a file, null leaves the load to the WebView.
                        if (file.exists()) {

                            // The stream is handed to the WebView inside the response and is not
                            // closed here.
                            InputStream inputStream = new FileInputStream(file);
                            String mimeType = guessMimeType(url);
                            // Served as UTF-8 with the MIME type guessed from the resource url's
                            // extension.
                            WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8",
                                    inputStream);
                            Logger.info("HybridInterceptor", "replace request[" + url + "] from page[" + currentUrl + "]");
                            return webResourceResponse;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error, e.g. an IOException from canonical path resolution or a bad regex, is
            // logged and the request is left to the WebView.
            Logger.error("HybridInterceptor", "", e);
        }
        return null;
    }


    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator to
     * the base so a sibling such as hybrid2 does not pass for hybrid.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The request-based callback reduces to its url and shares the url-based path.
        String url = request.getUrl().toString();
        return shouldInterceptUrl(view, url);
    }
}
