/*
 * Sets up the share SDK and sends shares in one of two ways: through ShareTask with the stored
 * share type and listener, or straight to QQ or WeChat with an explicit image-send Intent.
 * getInstance gives one shared client, while create gives a fresh one. Both hold shareType
 * (default 4) and listener, which setShareType and setListener replace and return this for
 * chaining. shareToApp checks the target app, turns files into content URIs on Android N and later
 * or into file URIs before that, and starts the activity from the given context.
 */
package com.pririfen.service.dvdshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;
import com.mob.MobSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Function:ShareClient
 * <p>分享客户端，用于分享任务的统一调用与配置
 */

public class ShareClient {

    /**
     * Passed to each ShareTask in share; shareToApp ignores it and uses its own platFormType.
     */
    private int shareType = 4;
    private ShareCallback listener;

    private static ShareClient instance;

    public static ShareClient create() {
        return new ShareClient();
    }

    /** The shared client: callers set its callback and type right before each share. */
    public static synchronized ShareClient getInstance() {
        if (instance == null) {
            instance = new ShareClient();
        }
        return instance;
    }

    /**
     * On Android N and later, replaces the VM policy with an empty one, clearing any policy set
     * earlier, such as one that flags file URIs leaving the app. On older versions it does
     * nothing.
     */
    private static void resetStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * 初始化分享
     */
    public void init(Context context, String appKey, String appSecret, String defaultImage) {
        // 初始化MobSdk
        MobSDK.init(context, appKey, appSecret);
        // 设置默认图片
        SharedPreferences.Editor editor = context.getSharedPreferences("dvd_share_default_img_sp", Context.MODE_PRIVATE).edit();
        // Stored with apply, which writes to disk asynchronously.
        editor.putString("dvd_share_default_img", defaultImage);
        editor.apply();
    }

    /**
     * 设置分享方式
     */
    public ShareClient setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareClient setListener(ShareCallback listener) {
        this.listener = listener;
        return this;
    }

    public void shareToApp(Context context, List<File> shareImgsFiles, String description, int platFormType) throws Exception {
        Intent intent = new Intent();
        ComponentName comp;
        // Only types 1 (QQ), 4 (WeChat chat) and 5 (WeChat timeline) start a share; any other
        // value returns without calling the listener.
        switch (platFormType) {
            case 1:
                // 判断QQ是否已经安装，否则分享出错
                if (!AppInstallChecker.isQQInstalled(context)) {
                    if (listener != null) {
                        listener.onError(new Exception("QQ未安装"), null);
                    }
                    return;
                }
                comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case 4:
                // 判断微信是否已经安装，否则分享出错
                if (!AppInstallChecker.isWeChatInstalled(context)) {
                    if (listener != null) {
                        listener.onError(new Exception("微信未安装"), null);
                    }
                    return;
                }
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 5:
                // 判断微信是否已经安装，否则分享出错
                if (!AppInstallChecker.isWeChatInstalled(context)) {
                    if (listener != null) {
                        listener.onError(new Exception("微信未安装"), null);
                    }
                    return;
                }
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            default:
                return;
        }

        ArrayList<Uri> uris = new ArrayList<>();
        for (File f : shareImgsFiles) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the app's package name plus ".provider". It must match a
                // FileProvider declared by the app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
                uris.add(uri);
            } else {
                uris.add(Uri.fromFile(f));
            }
        }

        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        resetStrictMode();

        intent.setType("image/*");
        // Exactly one file uses ACTION_SEND with a single stream. Zero or several files use
        // ACTION_SEND_MULTIPLE with the whole list, replacing the action set above.
        if (shareImgsFiles.size() == 1) {
            // 分享一张图片
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            // 分享多张图片
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        intent.putExtra("Kdescription", description);
        context.startActivity(intent);
    }

    /**
     * 分享执行
     *
     * @param data     分享数据
     * @param platForm 分享端口
     */
    public void share(ShareData data, int platForm) {
        // Null data is ignored without notifying the listener.
        if (data != null) {
            ShareTask task = new ShareTask(data, platForm);
            task.setShareType(shareType);
            task.start(listener);
        }
    }
}
