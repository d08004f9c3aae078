package com.pririfen.dvdlogcat;

import android.app.Activity;

/**
 * Opens the log lines of the given tags over the Activity; this build carries the library's
 * release side, where LogcatTags.check shows nothing.
 */
public final class LogcatViewer {
    private LogcatViewer() {
    }

    public static void show(Activity activity, String[] tags) {
        LogcatTags.Companion.check(activity, tags);
    }
}
