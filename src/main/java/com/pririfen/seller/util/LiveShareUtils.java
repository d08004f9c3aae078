package com.pririfen.seller.util;

import android.content.Context;

import java.lang.ref.WeakReference;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.pririfen.seller.R;

public class LiveShareUtils {

    private static WeakReference<PlatformListFakeActivity> shareActivityRef;

    // 直播分享
    public static void shareLiveInfo(Context context, String url, String text, String liveTitle, String vid) {
        UmUtil.UsedCount(context, R.string.um_live_share);
        // Closes the previous share panel so only one is open. A weak static reference tracks the latest
        // panel.
        PlatformListFakeActivity previous = shareActivityRef != null ? shareActivityRef.get() : null;
        if (previous != null) {
            previous.finish();
        }
        shareActivityRef = new WeakReference<>(OnekeyShare.getOnekeyShare(context, url, text, liveTitle, vid).show(context));
    }
}
