package com.pririfen.seller.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The command links the app's pages send, and what the API stand-in was asked. */
final class Links {
    private Links() {
    }

    /** pririfen://app.&lt;Command&gt;?action=…&amp;params=… */
    static String command(String name, String action, String params) {
        return "pririfen://app." + name + "?action=" + action + (params == null ? "" : "&params=" + Uri.encode(params));
    }

    /** The requests the stand-in has logged so far (method, path, query, body per line). */
    static String requests() {
        try {
            File log = new File("target/stub-data/requests.log");
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass (answers come from other threads). */
    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The clickable view (or parent) that shows the text, or null. */
    static android.view.View clickable(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) {
            for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
                if (p.isClickable()) {
                    return p;
                }
            }
            return null;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = clickable(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean finishing(Activity a) {
        return a.isFinishing() || a.isDestroyed();
    }
}
