/*
 * Routes an incoming link or an internal command to MainActivity and a web page, then finishes at
 * once. For intent data with the "pririfen" scheme, the text after the first '=' becomes the url
 * to open. Otherwise the COMMAND extra, if present, is opened. MainActivity is started only when
 * the ActivityTracker finds no live instance, except for a scheme link with no usable url, where
 * it is always started.
 */
package com.pririfen.seller.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.pririfen.common.dvdutils.activityManager.ActivityTracker
import com.pririfen.seller.web.util.WebUrlUtil

/**
 * 专门用来处理SCHEME解析和跳转的Activity
 */
open class SchemeActivity : AppCompatActivity() {
    private val scheme = "pririfen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = if (intent.data != null) intent.data.toString() else ""
        val mScheme = intent.scheme
        val main = ActivityTracker.getInstance().getActivityOfClass(MainActivity::class.java)
        if (!TextUtils.isEmpty(uri) && TextUtils.equals(mScheme, scheme)) {
            //处理scheme
            var url = ""
            val index = uri.indexOf("=")
            if (index > 0 && index < uri.length - 1) {
                url = uri.substring(index + 1, uri.length - 1)
            }
            if (!TextUtils.isEmpty(url)) {
                if (null == main) {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                WebUrlUtil.openLink(this, url)
                finish()
            } else {
                //进入mainActivity的首页
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            //进入mainActivity的首页
            if (null == main) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            if (!TextUtils.isEmpty(intent.getStringExtra(COMMAND))) {
                WebUrlUtil.openLink(this, intent.getStringExtra(COMMAND))
            }
            finish()
        }
    }

    companion object {
        /**
         * Extra key read only in the non-scheme branch; its string value is handed to
         * WebUrlUtil.openLink.
         */
        const val COMMAND = "schemeActivity_command"
    }
}
