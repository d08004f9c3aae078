/*
 * Groups a companion check function taking an activity and tag names.
 */
package com.pririfen.dvdlogcat

import android.app.Activity

class LogcatTags {
    companion object {
        inline fun check(activity: Activity, tags: Array<String>) {
        }
    }
}
