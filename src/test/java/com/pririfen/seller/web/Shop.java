package com.pririfen.seller.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.pririfen.seller.Host;
import com.pririfen.seller.util.UserSession;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The app started by the sample shop's seller, the pririfen:// links its pages send, what the stand-in was asked. */
final class Shop {
    private Shop() {
    }

    /** Starts the app from the launcher and takes the seller's account (shop URL, session) from the account API. */
    static Activity open(Host host) {
        host.start((String) null);
        AccountManager.getInstance().fetchUserInfo(null);
        await(() -> UserSession.getInstance().getShopUrl() != null);
        return host.top();
    }

    /** pririfen://app.&lt;Command&gt;?action=…&amp;params=… */
    static String command(String name, String action, String params) {
        return "pririfen://app." + name + "?action=" + action + (params == null ? "" : "&params=" + Uri.encode(params));
    }

    /** The link a page or a push hands to SchemeActivity to run a command. */
    static String link(String name, String action, String params) {
        return "pririfen://open?url=" + command(name, action, params) + "/";
    }

    /** The system WebView the page's X5 view hands on to (no X5 core here). */
    static android.webkit.WebView webView(Activity page) {
        return (android.webkit.WebView) ((H5BrowserActivity) page).webView.getView();
    }

    /** What a page's script does with {@code native.execute(link)}: the bridge object the page was given. */
    static void bridge(Activity page, String link) throws Exception {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("native");
        java.lang.reflect.Method execute = bridge.getClass().getMethod("execute", String.class);
        execute.setAccessible(true);
        execute.invoke(bridge, link);
    }

    /** The visible texts under a view (a dialog's window, say). */
    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() == android.view.View.VISIBLE) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
                out.add(((android.widget.TextView) v).getText().toString().trim());
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The clickable view showing the text (or its clickable parent), or null. */
    static android.view.View clickable(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
                if (p.isClickable()) {
                    return p;
                }
            }
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = clickable(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String requests() {
        try {
            File log = new File("target/stub-data/requests.log");
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass (answers come on other threads). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
