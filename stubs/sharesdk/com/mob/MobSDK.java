// Stand-in for MobSDK: the share SDK's set-up; nothing to set up here.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
