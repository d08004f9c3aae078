/*
 * Runs a web page screen that turns taps on the shop's menu URLs into a broadcast instead of
 * loading them in the WebView. Menu URLs are stored per user in SharedPreferences as a count under
 * menucount plus one entry per index, keyed menu0, menu1 and so on. isFirstIndexUrl matches a URL
 * against those entries and records the index, which goHomeIndex sends as the change extra. When
 * opened with typeName_index_detail, the activity also drives a DVDToActivityReceiver across
 * resume and pause, and runs live-push events from EventBus while in front.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.mvc.DVDRunnableEvent;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.ui.reciver.DVDToActivityReceiver;
import com.pririfen.seller.util.BLog;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主题：H5底部tab栏切换内容
 */
public class IndexDetailActivity extends H5BranchActivity {

    /**
     * Used both as the preference file suffix after the user id and as the key prefix for each
     * stored menu URL.
     */
    @NonNull
    private String saveName = "menu";
    private String typeName;
    private SharedPreferences sharedPreferences;
    private DVDToActivityReceiver toActivityReceiver;
    @NonNull
    private String position="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeName = getIntent().getStringExtra("typeName");
        if (TextUtils.equals(typeName, "typeName_index_detail")) {
            toActivityReceiver = DVDToActivityReceiver.getReceiver();
        }
        // One preference file per user id, so the menu URLs of different accounts are kept apart.
        sharedPreferences = getSharedPreferences(UserContent.getUserContent(this).getUserId() + saveName, Context.MODE_PRIVATE);
        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toActivityReceiver != null) toActivityReceiver.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (toActivityReceiver != null) toActivityReceiver.onPause();
    }

    @Subscribe
    public void postRunnableEvent(DVDRunnableEvent event) {
        // The event is run only when the code, the type name and isFront all match; any other
        // event is ignored without notice.
        if (event.getEventCode() == DVDRunnableEvent.EVENT_CODE_VLIVE_PUSH && TextUtils.equals(
                typeName,
                "typeName_index_detail")) {
            if (isFront()) {
                event.run(this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.ic_titlebar_home) webViewHelper.goHome();
        super.onClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Result code 102 from any started activity closes this one too, and the base handling
        // still runs afterwards.
        if (resultCode == 102) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
        boolean handleByActivity = false;
        BLog.log("mmurl", "" + isFirstIndexUrl(url));
        // A matched menu URL is handled here and never loaded by the WebView; every other URL goes
        // to the base handling.
        if (isFirstIndexUrl(url)) {
            goHomeIndex(url);
            handleByActivity = true;
        } else {
            handleByActivity = super.shouldOverrideUrlLoading(view, url);
        }
        return handleByActivity;
    }

    protected boolean isFirstIndexUrl(@Nullable String url) {
        String number = sharedPreferences.getString("menucount", "");
        boolean out=false;
        if (!"0".endsWith(number)) {
            int i = Integer.parseInt(number);
            // Entries are checked in index order. The first one the URL ends with, and whose URL
            // also begins with the shop URL, wins. For example, with menucount 3 and a match on
            // menu1, position becomes 1.
            for (int j = 0; j < i; j++) {
                if (url != null &&url.endsWith(sharedPreferences.getString(saveName+j, ""))) {
                    if(url.startsWith(UserContent.getUserContent(this).getShopUrl())) {
                        out = true;
                        position=j+"";
                        break;
                    }
                }
            }
        }
        return out;
    }

    protected void goHomeIndex(String url) {
        BLog.log("goIndex","start");
        // The stored index is sent as a String extra named change.
        Intent i = new Intent(DVDIntent.Main.ACTION_JUMP_INDEXURL.getAction());
        i.putExtra("change", position);
        sendBroadcast(i);
    }


}
