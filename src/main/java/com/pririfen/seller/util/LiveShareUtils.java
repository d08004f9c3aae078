package com.pririfen.seller.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.pririfen.seller.R;

public class LiveShareUtils {

    private static PlatformListFakeActivity shareActivity;

    // 直播分享
    public static void shareLiveInfo(Context context, String url, String text, String liveTitle, String vid) {
        UmUtil.UsedCount(context, R.string.um_live_share);
        // Closes the previous share panel so only one is open. The static field holds the latest
        // panel.
        if (shareActivity != null) {
            shareActivity.finish();
        }
        shareActivity = OnekeyShare.getOnekeyShare(context, url, text, liveTitle, vid).show(context);
    }
}
