/*
 * Turns share requests from a web page into native share flows. Each public method parses the JSON
 * in the inherited params string and builds share data. It then opens a panel, dialog or activity,
 * downloads media first, or shares straight to a channel. Results reach the page in two ways:
 * callH5WithCode(1 or 0) says whether the request was accepted, and sendShareResult or
 * onPanelClickCallBack runs the JavaScript function named by shareCallBack with a
 * shareState/sharePlatformType object. Most entry points register this instance on the default
 * EventBus so panel events reach onPanelClickCallBack, and it unregisters only when an event is
 * marked destroy. shareCallback, shareSource, shareLogData and shareChannel live on the instance,
 * so one call can see values left by an earlier call that did not overwrite them.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.glide.GlideRequestBuilder;
import com.pririfen.dvdimageloader.glide.RequestManagers;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.bean.DVDSimpleShareData;
import com.pririfen.seller.dvdbusiness.share.bean.GoodsMaterialShareData;
import com.pririfen.seller.dvdbusiness.share.bean.GoodsMaterialShareV2Data;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.dvdbusiness.share.bean.ShareComponentData;
import com.pririfen.seller.dvdbusiness.share.bean.ShareNormalData;
import com.pririfen.seller.dvdbusiness.share.panel.AutoSharePanel;
import com.pririfen.seller.dvdbusiness.share.panel.CourseShareCardDialog;
import com.pririfen.seller.dvdbusiness.share.panel.CourseSharePanel;
import com.pririfen.seller.dvdbusiness.share.panel.GoodsMaterialShareV2Activity;
import com.pririfen.seller.dvdbusiness.share.panel.MaterialShareHelper;
import com.pririfen.seller.dvdbusiness.share.panel.NewShareCardActivity;
import com.pririfen.seller.dvdbusiness.share.panel.QrCodeShareDialog;
import com.pririfen.seller.dvdbusiness.share.panel.ShareImageDialog;
import com.pririfen.seller.dvdbusiness.share.panel.ShareImgChoseActivity;
import com.pririfen.seller.dvdbusiness.share.panel.ShareNormalActivity;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.dvdbusiness.share.panel.SingleShareDialog;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.DownloadProgressDialog;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.log.CourseNoteProductData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.share.model.ShareResultListener;
import com.pririfen.seller.media.image.bitmap.BitmapCompressor;
import com.pririfen.seller.share.core.util.WeChatLauncher;
import com.pririfen.seller.ui.activity.pay.bean.PayDialogEvent;
import com.pririfen.seller.util.ShortLinkUtil;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.dialog.OnViewClickListener;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDShareCommand extends DVDCommand {
    /**
     * Handle of the running image-list download, stored by onTaskCreated in
     * downloadAndShareImages. The progress dialog's dismiss listener cancels it while
     * downloadFinished is still false.
     */
    private DownloadTask2 downloadTask;
    /**
     * Set to true by both the success and failure callbacks of the image-list download before they
     * dismiss the dialog, so that dismissal does not cancel a task that has already ended.
     */
    private boolean downloadFinished = false;
    /**
     * Name of the page's JavaScript callback, read from the shareCallBack key. optString returns
     * an empty string when the key is missing, and an empty value makes sendShareResult and
     * onPanelClickCallBack do nothing.
     */
    private String shareCallback;
    /**
     * Source tag passed to ShareLogBuilder. shareInfo seeds it from the extras, then lets a
     * shareSource key in the JSON replace it.
     */
    private String shareSource;
    /**
     * Channel used by shareWithoutPanel. It starts at 4, which is the channel that platform "1"
     * maps to, and only platform values "0" to "3" change it.
     */
    private int shareChannel = 4;
    /**
     * Kept in a field so the close button's click handler, created before the dialog exists, can
     * dismiss it. Each call to showWechatGuideDialog replaces it.
     */
    private ConfigDialog guideDialog;
    /**
     * Log payload parsed from the "log" key in shareInfo. It is only assigned when that key is
     * non-empty, so a value parsed by an earlier call stays in place otherwise.
     */
    private LogJsonData shareLogData;

    /**
     * 分享课程卡片
     */
    public void cardShare() {
        try {
            // EventBus throws if the same subscriber registers twice, so registration is guarded.
            // Registration lets panel events reach onPanelClickCallBack.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Malformed params throw JSONException, and the catch below reports code 0 to the
            // page.
            JSONObject jsonObject = new JSONObject(params);
            String courseId = jsonObject.optString("courseId");
            shareCallback = jsonObject.optString("shareCallBack");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // A top activity and a non-empty course id are both required. If either is missing the
            // page gets code 0 and no dialog is shown.
            if (activity != null && !TextUtils.isEmpty(courseId)) {
                CourseShareBean courseShareBean = new CourseShareBean(courseId);
                courseShareBean.setFromPage((byte) 0);
                // Gives the dialog the current page URL. It stays null when the command runs
                // without a web view.
                courseShareBean.setH5Url(webView == null ? null : webView.getUrl());
                // Two listeners report two things. ShareResultListener sends the overall outcome
                // through callH5WithCode (0 or 1). ShareCallback sends the per-platform outcome
                // through sendShareResult, with 3 for complete, 2 for error and 1 for cancel, plus
                // the page code of the platform.
                CourseShareCardDialog dialog = new CourseShareCardDialog(activity, courseShareBean, new ShareResultListener() {
                    @Override
                    public void onFailure() {
                        callH5WithCode(0);
                    }

                    @Override
                    public void onSuccess() {
                        callH5WithCode(1);
                    }
                }, new ShareCallback() {
                    @Override
                    public void onComplete(Platform platform) {
                        sendShareResult("3", getPlatformCode(platform));
                    }

                    @Override
                    public void onError(Exception e, Platform platform) {
                        sendShareResult("2", getPlatformCode(platform));
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        sendShareResult("1", getPlatformCode(platform));
                    }
                });
                // No code is reported here on the success path. The page learns the result only
                // from the listeners above.
                dialog.show();
            } else {
                callH5WithCode(0);
            }
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "openShareCard: ", e);
            callH5WithCode(0);
        }
    }

    /**
     * 商品素材分享
     */
    public void goodsMaterialShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Every field uses optString, so missing keys become empty strings instead of
            // aborting. Only malformed JSON reaches the JSONException catch.
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String imgUrl = jsonObject.optString("imgUrl");
            String shareTitle = jsonObject.optString("shareTitle");
            String shareDesc = jsonObject.optString("shareDesc");
            String url = jsonObject.optString("url");
            String goodsImageUrl = jsonObject.optString("goodsImageUrl");
            String production = jsonObject.optString("production");
            String actionType = jsonObject.optString("actionType");

            //商品素材列表
            String materials = jsonObject.optString("materials");
            String moreShareMaterial = jsonObject.optString("moreShareMaterial");
            String shareTypeDesc = jsonObject.optString("shareTypeDesc");
            shareCallback = jsonObject.optString("shareCallBack");
            Gson gson = new Gson();
            // Gson failures are runtime exceptions, not JSONException, so they pass through this
            // method's catch to the caller.
            List<GoodsMaterialBean> goodsMaterialBeanList = gson.fromJson(materials, new TypeToken<List<GoodsMaterialBean>>() {
            }.getType());
            GoodsMaterialShareData goodsMaterialShareData = new GoodsMaterialShareData();
            goodsMaterialShareData.setTitle(title);
            goodsMaterialShareData.setDesc(desc);
            goodsMaterialShareData.setImgUrl(imgUrl);
            goodsMaterialShareData.setShareTitle(shareTitle);
            goodsMaterialShareData.setShareDesc(shareDesc);
            goodsMaterialShareData.setUrl(url);
            goodsMaterialShareData.setGoodsImageUrl(goodsImageUrl);
            goodsMaterialShareData.setProduction(production);
            goodsMaterialShareData.setActionType(actionType);
            goodsMaterialShareData.setMaterials(goodsMaterialBeanList);
            goodsMaterialShareData.setMoreShareMaterial(moreShareMaterial);
            goodsMaterialShareData.setShareTypeDesc(shareTypeDesc);
            // The intent uses the tracked top activity directly. The page is told 1 as soon as the
            // activity starts, not after the user has shared.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(activity, ShareNormalActivity.class);
            // ShareNormalData carries the share-facing title and description
            // (shareTitle/shareDesc), the link, and the material list parsed above. The receiving
            // activity reads it under the "share_data" extra.
            ShareNormalData shareNormalData = new ShareNormalData();
            shareNormalData.setTitle(shareTitle);
            shareNormalData.setText(shareDesc);
            shareNormalData.setImageUrl(imgUrl);
            shareNormalData.setUrl(url);
            shareNormalData.setMaterialImageUrl(goodsImageUrl);
            shareNormalData.setMaterials(goodsMaterialBeanList);
            intent.putExtra("share_data", shareNormalData);
            activity.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "goodsMaterialShare: ", e);
            callH5WithCode(0);
        }
    }

    /**
     * 分享图片
     */
    public void imageShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String imgUrl = jsonObject.optString("imgUrl");
            String production = jsonObject.optString("production");
            String actionType = jsonObject.optString("actionType");
            shareCallback = jsonObject.optString("shareCallBack");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // Only the image URL goes into the share data. The page's title and desc reach the
            // panel later through bindGoodsInfo.
            DVDSimpleShareData dvdSimpleShareData = new DVDSimpleShareData.Builder()
                    .setImageUrl(imgUrl)
                    .build();
            // The mode value 2 is passed straight to AutoSharePanel. imgListShare passes -2 and
            // videoShare passes -3 for their own content.
            AutoSharePanel autoSharePanel = new AutoSharePanel(activity, dvdSimpleShareData, 2);
            autoSharePanel.setActionType(actionType);
            autoSharePanel.setProductionId(production);
            autoSharePanel.setShareListener(new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));
                }

                @Override
                public void onError(Exception e, Platform platform) {
                    // Calls the base onError before reporting state 2, so any default error
                    // handling in ShareCallback still runs.
                    super.onError(e, platform);
                    sendShareResult("2", getPlatformCode(platform));
                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));
                }
            });
            autoSharePanel.bindGoodsInfo(title, desc);
            autoSharePanel.show();
            // Code 1 means the panel was shown. The actual share outcome comes later through
            // sendShareResult.
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "imageShare: ", e);
            callH5WithCode(0);
        }
    }

    /**
     * 素材内容分享
     */
    public void materialContentShare() {
        try {
            // Unlike most entry points, this one does not register on EventBus and never calls
            // sendShareResult. The page only hears code 0 if something throws synchronously.
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            final String title = jsonObject.optString("title");
            final String desc = jsonObject.optString("desc");
            final String goodsDetailUrl = jsonObject.optString("goodsDetailUrl");

            // Builds the clipboard text from title, desc with each <br/> turned into a newline, a
            // purchase-entry label and goodsDetailUrl. Example: title "A", desc "x<br/>y", url "u"
            // gives A, x, y on separate lines, then the label followed by u. An empty desc is kept
            // as-is and leaves an empty line.
            copyText(title + "\n" + (!TextUtils.isEmpty(desc) ? desc.replace("<br/>", "\n") : desc)+"\n购买入口\uD83D\uDC49"+goodsDetailUrl);

            // 素材只有视频或者只有图片，不会同时有
            String videoUrl = jsonObject.optString("videoUrl");
            // A non-empty videoUrl takes precedence, and any imgs array is then ignored. When both
            // are missing, only the clipboard copy happens.
            if (TextUtils.isEmpty(videoUrl)) {
                JSONArray imgs = jsonObject.optJSONArray("imgs");
                if (imgs != null && imgs.length() > 0) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < imgs.length(); i++) {
                        // Collects the bImg field of each element. A non-object element makes
                        // optJSONObject return null and the call throw; the broad catch below
                        // turns that into code 0.
                        arrayList.add(imgs.optJSONObject(i).optString("bImg"));
                    }

                    // Only type "0" opens the image chooser. Any other value, including a missing
                    // type (""), downloads every image and then shows the WeChat guide.
                    if (TextUtils.equals(type, "0")) {
                        // 分享图片
                        ShareImgChoseActivity.openActivity(ActivityTracker.getInstance().getTopActivity(), arrayList);
                    } else {
                        // 到微信，下载图片
                        downloadAndShareImages(arrayList);
                    }
                }
            } else {
                //视频
                downloadAndShareVideo(videoUrl);
            }
        } catch (Exception e) {
            Log.e("DVDShareCommand", "materialContentShare: ", e);
            callH5WithCode(0);
        }
    }

    private void copyText(String s) {
        // Uses the top activity's clipboard service. A missing top activity makes this throw,
        // which in materialContentShare ends as code 0.
        ClipboardManager c = (ClipboardManager)ActivityTracker.getInstance().getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        c.setText(s);
    }

    private void downloadAndShareVideo(final String videoUrl) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(videoUrl);
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // The dialog is created now but shown only once the download task exists, in onTaskCreated
        // below.
        final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        // 视频保存到 pririfen 目录
        File file = new File(DVDShareCommandStorage.getDownloadDir(), "pririfen");

        // Downloads after the permission check in DownloadHelper into the pririfen folder. No
        // result code goes back to the page from any of these callbacks.
        DownloadHelper.downloadFileWithPermission(videoUrl, file.getAbsolutePath(), new DownloadListener() {

            @Override
            public void onFileDownloadFailed(DownloadException exception) {
                dialog.dismiss();
                // Exception code 8 gets the "download cancelled" toast; every other code gets the
                // "download failed, retry" toast.
                if (exception.getCode() == 8) {
                    ToastUtils.showLong("视频下载已取消");
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] tasks) {
                dialog.dismiss();
                // Only the first task is checked. The file is scanned so the media library can see
                // it, and then the user is guided to WeChat to share it by hand.
                if (tasks != null && tasks.length > 0 && tasks[0].getFile().exists()) {
                    DownloadHelper.scanVideoFile(tasks[0].getFile().getAbsolutePath());
                    //提示去微信
                    showWechatGuideDialog();
                } else {
                    ToastUtils.showLong("视频下载失败，请重试");
                }
            }

            @Override
            public void onFileDownloadStart() {
            }

            @Override
            public void onProgress(long downloadLength, long total) {
                // Guards against division by zero when the size is unknown. Example: 512 of 2048
                // bytes gives 512 * 100 / 2048 = 25 percent.
                if (total != 0) {
                    dialog.setProgress((int) ((downloadLength * 100f / total)));
                }
            }
        }, new TaskCallback() {

            @Override
            public void onTaskFailListener() {
            }

            @Override
            public void onTaskCreated(DownloadTask2 taskHandle) {
                dialog.show();
            }
        });
    }


    /**
     * 分享铺货软文
     */
    public void materialShare() {
        // pageId starts as null so a missing or unreadable pageId falls into the failure branch
        // below.
        String pageId = null;
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when pageId is absent. In that case shareCallback is not updated,
            // because its assignment comes after this call.
            pageId = jsonObject.getString("pageId");
            shareCallback = jsonObject.optString("shareCallBack");
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "materialShare: ", e);
        }
        if (!TextUtils.isEmpty(pageId)) {
            // Action type "1" is used outside a web view and "2" inside one. It is wrapped in a
            // LogJsonData only to read it back for the helper call.
            String action = "1";
            if (webView != null) {

                //如果在H5分享页面内，actionType = 2
                action = "2";
            }
            LogJsonData logJsonData = new LogJsonData();
            logJsonData.setAction_type(action);
            // The helper reports through both listener kinds: ShareResultListener for the overall
            // result, which also goes to notifyResult, and ShareCallback for each platform event.
            MaterialShareHelper.shareMaterialPage(pageId, logJsonData.getAction_type(), new ShareResultListener() {
                @Override
                public void onFailure() {
                    callH5WithCode(0);
                    notifyResult(Boolean.FALSE);
                }

                @Override
                public void onSuccess() {
                    callH5WithCode(1);
                    notifyResult(Boolean.TRUE);
                }
            }, new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));
                }

                @Override
                public void onError(Exception e, Platform platform) {
                    sendShareResult("2", getPlatformCode(platform));
                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));
                }
            });
        } else {
            // Missing pageId reports failure twice, to the page and to notifyResult. The return
            // keeps the trailing success code from also being sent.
            callH5WithCode(0);
            notifyResult(Boolean.FALSE);
            return;
        }
        // Sent right after the share starts. The page can therefore get this 1 and then another 0
        // or 1 from the listener above.
        callH5WithCode(1);
    }

    /**
     * 分享面板点击回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelClickCallBack(H5CallBackEvent event) {
        try {
            if (event == null) {
                return;
            }
            // A destroy event ends the subscription. After it, panel events are ignored until
            // another entry point registers this instance again.
            if (event.isDestroy()) {
                //取消订阅
                EventBus.getDefault().unregister(this);
            } else {
                JSONObject jsonObject = new JSONObject();
                // The platform type is only included when present. An event with no platform gives
                // an object with only shareState.
                if (!TextUtils.isEmpty(event.getSharePlatformType())) {
                    jsonObject.put("sharePlatformType", event.getSharePlatformType());
                }
                if (!TextUtils.isEmpty(event.getShareState())) {
                    jsonObject.put("shareState", event.getShareState());
                } else {
                    //默认返回0
                    jsonObject.put("shareState", "0");
                }
                if (webView != null && !TextUtils.isEmpty(shareCallback)) {
                    // Example: callback "onShare", platform "1", state "3" gives
                    // javascript:onShare({"sharePlatformType":"1","shareState":"3"}). Nothing runs
                    // without a web view or a callback name.
                    String callBackJs = "javascript:" + shareCallback + "(" + jsonObject.toString() + ")";
                    webView.loadUrl(callBackJs);
                }
            }
        } catch (Exception e) {
            // Any failure while building or running the callback is only printed, so the page gets
            // no reply.
            e.printStackTrace();
        }
    }

    /**
     * 支付成功提示
     */
    public void paySuccessTip() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            // getString makes all six keys mandatory. If any one is missing, the catch only logs,
            // and no event is posted and no code is reported to the page.
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String imgUrl = jsonObject.getString("imgUrl");
            String smallImg = jsonObject.getString("smallImg");
            String bigImg = jsonObject.getString("bigImg");
            PayDialogEvent event = new PayDialogEvent();
            event.setTitle(title);
            event.setDesc(desc);
            event.setLink(link);
            event.setImgUrl(imgUrl);
            event.setSmallImg(smallImg);
            event.setBigImg(bigImg);
            // The dialog is shown by whichever subscriber handles PayDialogEvent. This method
            // never calls callH5WithCode.
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "materialShare: ", e);
        }
    }
    /**
     * 小程序通用卡片分享
     */
    public void miniAppShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String userName = jsonObject.optString("userName");
            String miniPath = jsonObject.optString("miniPath");
            String hdImage = jsonObject.optString("hdImage");
            String miniprogramType = jsonObject.optString("miniprogramType");
            String posterImg = jsonObject.optString("posterImg");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String imgUrl = jsonObject.optString("imgUrl");
            String link = jsonObject.optString("link");
            shareCallback = jsonObject.optString("shareCallBack");
            GoodsMaterialShareV2Data goodsMaterialShareData = new GoodsMaterialShareV2Data();
            goodsMaterialShareData.setPosterImg(posterImg);
            goodsMaterialShareData.setLink(link);
            // The same link is stored as both link and url on the V2 share data.
            goodsMaterialShareData.setUrl(link);
            goodsMaterialShareData.setImgUrl(imgUrl);
            goodsMaterialShareData.setShareDesc(desc);
            goodsMaterialShareData.setShareTitle(title);
            goodsMaterialShareData.setUserName(userName);
            goodsMaterialShareData.setMiniPath(miniPath);
            goodsMaterialShareData.setHdImage(hdImage);
            goodsMaterialShareData.setMiniprogramType(miniprogramType);
            // Without a poster, the mini program is sent straight to WeChat. The return skips the
            // poster activity. Neither path reports a code to the page; only an exception does.
            if (TextUtils.isEmpty(posterImg)) {
                //无卡片，直接分享小程序
                shareMiniProgram(goodsMaterialShareData);
                return;
            }
            //有海报卡片，跳海报卡片页面
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(activity, GoodsMaterialShareV2Activity.class);
            intent.putExtra("goods_material_share_data_v2", goodsMaterialShareData);
            activity.startActivity(intent);
            // Swaps the default activity animation for a fade, the same one used by
            // newMaterialShare and posterCardShare.
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (Exception e) {
            Log.e("DVDShareCommand", "miniAppShare: ", e);
            callH5WithCode(0);
        }
    }

    /**
     * 已上货商品分享带卡片分享
     */
    public void newMaterialShare() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // If the V2 share page is already on top, a second copy is not opened. This method also
        // never registers on EventBus or reports a code.
        if (activity instanceof GoodsMaterialShareV2Activity) {
            return;
        }
        try {
            // All keys are optional strings. Only malformed JSON ends the method, and then only
            // with a printed stack trace.
            JSONObject jsonObject = new JSONObject(params);
            String goodsId = jsonObject.optString("goodsId");
            String topicId = jsonObject.optString("topicId");
            String posterImg = jsonObject.optString("posterImg");
            String posterId = jsonObject.optString("posterId");
            String link = jsonObject.optString("link");
            String imgUrl = jsonObject.optString("imgUrl");
            String shareTitle = jsonObject.optString("shareTitle");
            String shareDesc = jsonObject.optString("shareDesc");
            GoodsMaterialShareV2Data goodsMaterialShareData = new GoodsMaterialShareV2Data();
            goodsMaterialShareData.setGoodsId(goodsId);
            goodsMaterialShareData.setTopicId(topicId);
            goodsMaterialShareData.setPosterImg(posterImg);
            goodsMaterialShareData.setLink(link);
            goodsMaterialShareData.setUrl(link);
            goodsMaterialShareData.setImgUrl(imgUrl);
            goodsMaterialShareData.setShareDesc(shareDesc);
            goodsMaterialShareData.setShareTitle(shareTitle);
            goodsMaterialShareData.setPosterId(posterId);
            Intent intent = new Intent(activity, GoodsMaterialShareV2Activity.class);
            intent.putExtra("goods_material_share_data_v2", goodsMaterialShareData);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享小程序卡片
     */
    private void shareMiniProgram(final GoodsMaterialShareV2Data shareData) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // Loads hdImage as a cropped bitmap. The WeChat message is built only in onResourceReady,
        // so if the image fails to load nothing is sent and nothing is reported.
        GlideRequestBuilder<Bitmap> bitmapBuilder = RequestManagers.withActivity(activity)
                .asBitmap()
                .load(shareData.getHdImage());
        bitmapBuilder.crop();
        bitmapBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Creates the WeChat API with the app id from resources and registers it before
                // sending. This uses the top activity at the moment the image arrives, not at the
                // moment the request was made.
                IWXAPI api = WXAPIFactory.createWXAPI(ActivityTracker.getInstance().getTopActivity(), ResourceUtils.getString(R.string.wx_app_id), true);
                // 将该app注册到微信
                api.registerApp(ResourceUtils.getString(R.string.wx_app_id));
                WXMiniProgramObject object = new WXMiniProgramObject();
                object.webpageUrl = shareData.getLink();
                // Parses the page's type string. Example: "2" gives 2, while "" or a non-number
                // falls back to the release type constant.
                object.miniprogramType = StringUtilsKt.parseIntOrDefault(shareData.getMiniprogramType(), WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);
                object.userName = shareData.getUserName();     // 小程序原始id
                object.path = shareData.getMiniPath();            //小程序页面路径
                WXMediaMessage wxMiniProgramObject = new WXMediaMessage(object);
                wxMiniProgramObject.title = shareData.getShareTitle();
                wxMiniProgramObject.description = shareData.getShareDesc();
                // The bitmap is shrunk with compressToMaxSize using the limit 100.0, then encoded
                // to JPEG bytes for the card thumbnail.
                wxMiniProgramObject.thumbData = BitmapCompressor.toJpegBytes(BitmapCompressor.compressToMaxSize(resource, 100.0));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "miniProgram";
                req.message = wxMiniProgramObject;
                // WXSceneSession sends the card to a WeChat chat instead of Moments or Favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        });
    }

    public void shareInfo() {
        // Registers before parsing so panel callbacks can be delivered even for panels opened
        // further down.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Extras give the first value. A shareSource key in the JSON replaces it below.
        shareSource = extras != null ? extras.getString("extra_share_source") : null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String shareTitle;
            String shareDesc;
            String shareType;
            String sharePlatform;
            String show;
            String imgUrl;
            String url;
            String title;
            String desc;
            String bigImgUrl;
            String panelStyle;
            String panelTitle;
            String panelDesc;
            String logDataString, linkDesc;
            // When extras carry panelStyle "1", most fields come from the extras. sharePlatform,
            // show and bigImageUrl still come from the JSON, and shareTitle, shareDesc, the log
            // and linkDesc stay null.
            if (extras != null && "1".equals(extras.get("panelStyle"))) {
                shareType = extras.getString("shareType");
                sharePlatform = jsonObject.optString("sharePlatform");
                show = jsonObject.optString("show");
                imgUrl = extras.getString("imgUrl");
                url = extras.getString("link");
                // The JSON title wins only when it equals this fixed store title; otherwise the
                // title comes from the extras.
                if (TextUtils.equals(jsonObject.optString("title"), "大V体验店")){
                    title = jsonObject.optString("title");
                }else {
                    title = extras.getString("title");
                }
                desc = extras.getString("desc");
                bigImgUrl = jsonObject.optString("bigImageUrl");
                panelStyle = extras.getString("panelStyle");
                panelTitle = extras.getString("panelTitle");
                panelDesc = extras.getString("panelDesc");
                shareCallback = extras.getString("shareCallBack");
                shareTitle = null;
                shareDesc = null;
                logDataString = null;
                linkDesc = null;
            } else {
                shareTitle = jsonObject.optString("shareTitle");
                shareDesc = jsonObject.optString("shareDesc");
                shareType = jsonObject.optString("shareType");
                sharePlatform = jsonObject.optString("sharePlatform");
                show = jsonObject.optString("show");
                imgUrl = jsonObject.optString("imgUrl");
                url = jsonObject.optString("link");
                title = jsonObject.optString("title");
                desc = jsonObject.optString("desc");
                bigImgUrl = jsonObject.optString("bigImageUrl");
                panelStyle = jsonObject.optString("panelStyle");
                panelTitle = jsonObject.optString("panelTitle");
                panelDesc = jsonObject.optString("panelDesc");
                logDataString = jsonObject.optString("log");
                linkDesc = jsonObject.optString("linkDesc");
                shareCallback = jsonObject.optString("shareCallBack");
            }

            // The log payload replaces shareLogData only when present. showSharePanel later checks
            // it for course-note data.
            if (!TextUtils.isEmpty(logDataString)) {
                shareLogData = GsonUtil.fromJson(logDataString, LogJsonData.class);
            }

            // The second argument keeps the extras value when the JSON has no shareSource.
            shareSource = jsonObject.optString("shareSource", shareSource);

            // optString never returns null, so a null shareType can only come from the extras
            // path. In that case nothing is shared, but code 1 is still sent below.
            if (shareType == null) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.e("DVDShareCommand", "shareInfo: shareType is null!!!");
                }
            } else if (TextUtils.equals(BooleanPogo.falsePogo, show)) {
                //直接分享
                int channel = mapSharePlatform(sharePlatform);
                // show equal to the false marker means share directly, without a panel. The
                // platform is mapped to a channel, and channel 8 (platform "5") copies the link
                // whatever the shareType.
                if (channel == 8) {
                    copyLink(url);
                } else if ("0".equals(shareType)) {
                    shareWebPage(ShareDataFactory.createShareData(title, desc, imgUrl, url), channel);
                } else if ("1".equals(shareType)) {
                    // Image type "1" shares bigImageUrl, not imgUrl.
                    shareByUrl(bigImgUrl, channel);
                } else {
                    if (DVDDebugToggle.DEBUGD) {
                        Log.e("DVDShareCommand", "shareInfo: sharePlatform=" + sharePlatform);
                    }
                }
            } else {
                // Panel path. shareType 0, 1 and 3 are checked before panelStyle, so panelStyle
                // "1" only takes effect for other share types.
                if ("0".equals(shareType)) {
                    ShareData createShareData;
                    // linkDesc is only non-null on the JSON path. An extras request always uses
                    // the plain web-page data.
                    if (!TextUtils.isEmpty(linkDesc)) {
                        createShareData = ShareDataFactory.createWithLinkDesc(title, desc, imgUrl, url, linkDesc);
                    } else {
                        createShareData = ShareDataFactory.createShareData(title, desc, imgUrl, url);
                    }
                    showSharePanel(createShareData, shareType, shareTitle, shareDesc);
                } else if ("1".equals(shareType)) {
                    showSharePanel(ShareDataFactory.fromImageUrl(bigImgUrl), shareType, shareTitle, shareDesc);
                } else if ("3".equals(shareType)) {
                    //二维码
                    LogJsonData<LogShareProductionData> logJsonData = new LogJsonData<>();
                    // The QR-code dialog gets a fixed log payload: production "4", action "1",
                    // action_type "0", plus the course-invite share source and dp tag.
                    logJsonData.setProduction("4");
                    logJsonData.setAction("1");
                    logJsonData.setAction_type("0");
                    LogShareProductionData logShareProductionData = new LogShareProductionData();
                    logShareProductionData.setShare_source(LogConstant.SHARE_SOURCE_COURSE_INVITE);
                    logShareProductionData.setDp("share_source_22");
                    logJsonData.setProduction_data(logShareProductionData);
                    // bigImageUrl is used as the QR-code image next to the usual title,
                    // description, icon and link.
                    ShareData shareData = ShareDataFactory.createWith2CodeImg(title, desc, imgUrl, url, bigImgUrl);
                    QrCodeShareDialog dialog = new QrCodeShareDialog(ActivityTracker.getInstance().getTopActivity(), shareData);
                    dialog.setShareListener(new ShareCallback() {
                        @Override
                        public void onComplete(Platform platform) {
                            sendShareResult("3", getPlatformCode(platform));
                        }

                        @Override
                        public void onError(Exception e, Platform platform) {
                            sendShareResult("2", getPlatformCode(platform));
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            sendShareResult("1", getPlatformCode(platform));
                        }
                    });
                    dialog.setLogData(logJsonData);
                    dialog.show();

                } else if ("1".equals(panelStyle)) {
                    ShareComponentData shareComponentData = new ShareComponentData();
                    shareComponentData.setTitle(panelTitle);
                    shareComponentData.setDesc(panelDesc);
                    ShareData shareData = ShareDataFactory.createWith2CodeImg(title, desc, imgUrl, url, bigImgUrl);
                    // Unlike showSharePanel, which passes false, this panel gets true as its last
                    // argument and a component titled from panelTitle/panelDesc.
                    SharePanel sharePanel = new SharePanel(ActivityTracker.getInstance().getTopActivity(), shareData, shareComponentData, true);
                    sharePanel.onShareResult(new ShareCallback() {
                        @Override
                        public void onComplete(Platform platform) {
                            sendShareResult("3", getPlatformCode(platform));
                        }

                        @Override
                        public void onError(Exception e, Platform platform) {
                            sendShareResult("2", getPlatformCode(platform));
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            sendShareResult("1", getPlatformCode(platform));

                        }
                    });
                    sharePanel.startShareActivity();
                }
            }
            // Reached whenever parsing succeeded, even if no branch shared anything, such as a
            // null or unknown shareType.
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            Log.e("DVDShareCommand", "shareInfo: ", e);
        }
    }

    private void shareByUrl(String imgList, int channel) {
        // Despite its name, the parameter is a single image URL for createImageContent. Share type
        // 2 is the same setting used for the other image shares.
        com.pririfen.service.dvdshare.model.ShareData shareData = ShareFactory.createImageContent(imgList);
        ShareClient shareClient = ShareClient.create();
        shareClient.setShareType(2);
        shareClient.setListener(new ShareCallback() {
            @Override
            public void onComplete(Platform platform) {
                sendShareResult("3", getPlatformCode(platform));
            }

            @Override
            public void onError(Exception e, Platform platform) {
                sendShareResult("2", getPlatformCode(platform));
            }

            @Override
            public void onCancel(Platform platform) {
                sendShareResult("1", getPlatformCode(platform));
            }
        });

        // The pre-share log is written right after the share is started, whatever the outcome, and
        // is tagged with the chosen channel.
        shareClient.share(shareData, channel);
        //分享统计日志
        LogJsonData logJsonData = buildShareLog();
        LogUtil.logPreShare(logJsonData, channel);
    }

    private void shareWebPage(ShareData shareData, int channel) {
        // Converts the app-side ShareData into the service-side ShareData expected by ShareClient.
        // The two classes share a name, hence the fully qualified type.
        com.pririfen.service.dvdshare.model.ShareData data = ShareFactory.createContent(shareData.getTitle(), shareData.getText(), shareData.getImageUrl(), shareData.getUrl());
        ShareClient shareClient = ShareClient.create();
        shareClient.setListener(new ShareCallback() {
            @Override
            public void onComplete(Platform platform) {
                sendShareResult("3", getPlatformCode(platform));
            }

            @Override
            public void onError(Exception e, Platform platform) {
                sendShareResult("2", getPlatformCode(platform));
            }

            @Override
            public void onCancel(Platform platform) {
                sendShareResult("1", getPlatformCode(platform));
            }
        });
        shareClient.share(data, channel);
        LogJsonData logJsonData = buildShareLog();
        LogUtil.logPreShare(logJsonData, channel);
    }

    /**
     * Maps the platform name reported by the SDK to the page's platform code: WechatMoments "0",
     * Wechat "1", QQ "2", QZone "3". Any other platform gives an empty code. These match inputs
     * "0" to "3" of mapSharePlatform.
     */
    private String getPlatformCode(Platform platform) {
        String name = platform.getName();
        if (TextUtils.equals(name, QQ.NAME)) {
            return "2";
        } else if (TextUtils.equals(name, QZone.NAME)) {
            return "3";
        } else if (TextUtils.equals(name, Wechat.NAME)) {
            return "1";
        } else if (TextUtils.equals(name, WechatMoments.NAME)) {
            return "0";
        }
        return "";
    }

    private LogJsonData buildShareLog() {
        // A fresh log is built on each call from the current web view URL (null without one) and
        // the current shareSource.
        ShareLogBuilder shareLogBuilder = new ShareLogBuilder();
        shareLogBuilder.setSourceUrl(webView == null ? null : webView.getUrl());
        shareLogBuilder.setShareSource(shareSource);
        return shareLogBuilder.build();
    }

    private void copyLink(String link) {
        // Logs channel 8 before shortening, so the entry is written even if shortening fails.
        LogUtil.logPreShare(buildShareLog(), 8);
        ShortLinkUtil.shortenUrl(link, new ShortLinkUtil.ShortLinkCallback() {
            @Override
            public void onSuccess(String shortLink) {
                // Uses the inherited context for the clipboard. The short link is copied on
                // success, the original link on failure, and both show the same success toast.
                ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(shortLink);
                ToastUtils.showLong("复制链接成功");
            }

            @Override
            public void fail() {
                ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(link);
                ToastUtils.showLong("复制链接成功");
            }
        });
    }

    private void showSharePanel(ShareData imgList, String shareType, String shareTitle, String shareDesc) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // Does nothing if there is no live top activity. shareInfo still reports 1 in that case.
        if (activity != null && !activity.isFinishing()) {
            ShareComponentData shareComponentData = new ShareComponentData();
            shareComponentData.setTitle(shareTitle);
            shareComponentData.setDesc(shareDesc);
            ShareClient shareClient = ShareClient.create();
            if ("1".equals(shareType)) {
                shareClient.setShareType(2);
            }
            SharePanel sharePanel = new SharePanel(activity, imgList, shareComponentData, false);
            // Course-note log data is reused in place. The setters below change the object held in
            // shareLogData, so later panels reuse the same values.
            if (shareLogData != null && shareLogData.getProduction_data() instanceof CourseNoteProductData) {
                LogJsonData logJsonData = shareLogData;
                logJsonData.setProduction("4");
                logJsonData.setAction("1");
                logJsonData.setAction_type("0");
                // Inside a web view the log takes the page's original URL and the generic share
                // source; otherwise these fields stay as parsed.
                if (webView != null) {
                    ((CourseNoteProductData) logJsonData.getProduction_data()).setSource_url(webView.getOriginalUrl());
                    ((CourseNoteProductData) logJsonData.getProduction_data()).setShare_source(LogConstant.SHARE_SOURCE_OTHER);
                }
                sharePanel.onLogData(logJsonData);
            } else {
                // Any other or missing log data falls back to a log built from the current page
                // URL and shareSource.
                sharePanel.onLogData(buildShareLog());
            }
            sharePanel.onShareResult(new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));
                }

                @Override
                public void onError(Exception e, Platform platform) {
                    sendShareResult("2", getPlatformCode(platform));
                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));
                }
            });
            sharePanel.startShareActivity();
        }
    }

    private void downloadAndShareImages(List<String> arrayList) {
        // Declared outside the try so the catch can close a dialog that was already shown when a
        // later step throws.
        DownloadProgressDialog shownDialog = null;
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            final DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            // Shown at once, unlike the video flow, which waits for onTaskCreated.
            dialog.show();
            shownDialog = dialog;
            // Closing the dialog by hand before the download ends cancels the task. The completion
            // callbacks set downloadFinished first so that their own dismiss does not trigger a
            // cancel.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadFinished && downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                }
            });
            // Clears any toast still on screen, such as a clipboard message, before the progress
            // dialog takes over.
            ToastUtils.cancel();
            // Downloads all URLs after DownloadHelper's permission check. None of these callbacks
            // report to the page.
            DownloadHelper.downloadFileListWithPermission(arrayList, new DownloadListener() {


                @Override
                public void onFileDownloadFailed(DownloadException exception) {
                    downloadFinished = true;
                    dialog.dismiss();
                    // As in the video flow, code 8 shows the cancelled toast and every other code
                    // shows the retry toast.
                    if (exception.getCode() == 8) {
                        ToastUtils.showLong("图片下载已取消");
                    } else {
                        ToastUtils.showLong("图片下载失败，请重试");
                    }
                }

                @Override
                public void onFileDownloadSuccess(DownloadTask[] tasks) {
                    downloadFinished = true;
                    dialog.dismiss();
                    // A null or empty task array does nothing: no toast and no guide.
                    if (tasks != null && tasks.length > 0) {
                        List<File> files = new ArrayList<>();
                        for (DownloadTask task : tasks) {
                            files.add(task.getFile());
                        }
                        if (!CollectionUtils.isEmpty(files)) {
                            // Scans the files so the gallery can see them, then guides the user to
                            // share them in WeChat.
                            DownloadHelper.scanImageFiles(files);
                            //分享到微信
                            showWechatGuideDialog();
                        } else {
                            ToastUtils.showShort("图片下载失败，请重试");
                        }
                    }
                }

                @Override
                public void onFileDownloadStart() {
                }

                @Override
                public void onProgress(long downloadLength, long total) {
                    // Same percentage as in the video download: bytes received times 100 over the
                    // total, skipped when the total is 0.
                    if (total != 0) {
                        dialog.setProgress((int) ((downloadLength * 100f / total)));
                    }
                }
            }, new TaskCallback() {

                @Override
                public void onTaskFailListener() {
                    // Task creation failed. Since downloadFinished is still false, the dismiss
                    // listener also tries to cancel a task if one was already stored.
                    dialog.dismiss();
                }

                @Override
                public void onTaskCreated(DownloadTask2 taskHandle) {
                    downloadTask = taskHandle;
                }
            });
        } catch (Exception e) {
            Log.e("DVDShareCommand", "downloadAndShareImages: ", e);
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
            ToastUtils.showLong("图片下载失败，请重试");
        }
    }

    private void showWechatGuideDialog() {
        // Inflated with the application context from EssentialManager, while the dialog itself is
        // built on the top activity.
        View layout = LayoutInflater.from(EssentialManager.getContext()).inflate(R.layout.layout_go_wechat, null);
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(ActivityTracker.getInstance().getTopActivity());
        // The listener is attached to the open-WeChat and close ids. Close dismisses through the
        // guideDialog field, which is set before the dialog can receive clicks. Returning true
        // marks the click as handled.
        builder.setClickListener(new OnViewClickListener() {
            @Override
            public boolean onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close_go_wx:
                        guideDialog.dismiss();
                        break;
                    case R.id.iv_open_wechat:
                        WeChatLauncher.openWeChat();
                        break;

                }
                return true;
            }
        }, R.id.iv_open_wechat, R.id.iv_close_go_wx);
        builder.theme(R.style.ShareComponent);
        builder.cancelable(true);
        // The guide can also be closed with back or by tapping outside, besides the close button.
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.CENTER);
        builder.view(layout);
        builder.dismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        guideDialog = builder.build();
        guideDialog.show();
    }

    public void imgListShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            // The local names are crossed: shareTitle holds the page's title and title holds its
            // desc. bindGoodsInfo therefore still gets title then desc, in the same order as
            // imageShare.
            String shareTitle = jsonObject.optString("title");
            String title = jsonObject.optString("desc");
            String shareDesc = jsonObject.optString("shareDesc");
            String imgList = jsonObject.optString("imgList");
            String production = jsonObject.optString("production");
            String actionType = jsonObject.optString("actionType");
            String shortUrl = jsonObject.optString("url");
            shareCallback = jsonObject.optString("shareCallBack");
            // imgList must be a JSON array of URL strings. Gson failures are not JSONException and
            // are not caught here.
            List<String> imgUrls = new Gson().fromJson(imgList, new TypeToken<List<String>>() {
            }.getType());
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // Text comes from shareDesc and the link from url, together with the parsed image
            // list.
            DVDSimpleShareData dvdSimpleShareData = new DVDSimpleShareData.Builder()
                    .setText(shareDesc)
                    .setLink(shortUrl)
                    .setImageList(imgUrls)
                    .build();
            AutoSharePanel autoSharePanel = new AutoSharePanel(activity, dvdSimpleShareData, -2);
            autoSharePanel.setActionType(actionType);
            autoSharePanel.setProductionId(production);
            autoSharePanel.setShareListener(new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));
                }

                @Override
                public void onError(Exception e, Platform platform) {
                    super.onError(e, platform);
                    sendShareResult("2", getPlatformCode(platform));
                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));
                }
            });
            autoSharePanel.bindGoodsInfo(shareTitle, title);
            autoSharePanel.show();
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "imgListShare: ", e);
            callH5WithCode(0);
        }
    }

    public void shareWithoutPanel() {
        try {
            // No EventBus registration here. Results reach the page only through callH5WithCode
            // from the listeners, not through sendShareResult.
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            String sharePlatform = jsonObject.optString("sharePlatformType");
            // 平台类型转换为分享渠道，未知类型沿用上次的渠道
            switch (sharePlatform) {
                case "0":
                    shareChannel = 5;
                    break;
                case "1":
                    shareChannel = 4;
                    break;
                case "2":
                    shareChannel = 1;
                    break;
                case "3":
                    shareChannel = 2;
                    break;
            }
            // desc is shared by the web-page and text-with-images branches. An unknown type hits
            // no case and reports nothing.
            String desc = jsonObject.optString("desc");
            switch (type) {
                case "0":
                    //分享网页
                    String title = jsonObject.optString("title");
                    String imgUrl = jsonObject.optString("icon");
                    String url = jsonObject.optString("link");
                    ShareClient shareClient = ShareClient.create();
                    // Completion reports 1, while both error and cancel report 0. Each override
                    // calls the base method first.
                    shareClient.setListener(new ShareCallback() {
                        @Override
                        public void onComplete(Platform platform) {
                            super.onComplete(platform);
                            callH5WithCode(1);
                        }

                        @Override
                        public void onError(Exception e, Platform platform) {
                            super.onError(e, platform);
                            callH5WithCode(0);
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            super.onCancel(platform);
                            callH5WithCode(0);
                        }
                    });
                    // The channel is whatever shareChannel holds now, possibly left over from an
                    // earlier call if sharePlatformType was unknown.
                    shareClient.share(ShareFactory.createContent(title, desc, imgUrl, url), shareChannel);
                    break;
                case "1":
                    //分享图片
                    String url1 = jsonObject.optString("imgUrl");
                    ShareClient shareClient1 = ShareClient.create();
                    // Share type 2 marks an image share, as in shareByUrl and showSharePanel.
                    shareClient1.setShareType(2);
                    shareClient1.setListener(new ShareCallback() {
                        @Override
                        public void onComplete(Platform platform) {
                            super.onComplete(platform);
                            callH5WithCode(1);
                        }

                        @Override
                        public void onError(Exception e, Platform platform) {
                            super.onError(e, platform);
                            callH5WithCode(0);
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            super.onCancel(platform);
                            callH5WithCode(0);
                        }
                    });
                    shareClient1.share(ShareFactory.createImageContent(url1), shareChannel);
                    break;
                case "2":
                    //分享图文
                    String imgList = jsonObject.optString("imgList");
                    // Collects the downloaded files inside the callback. It must be final to be
                    // captured by the anonymous listener.
                    final List<File> files = new ArrayList<>();
                    DownloadHelper.downloadFileListWithPermission((List<String>) new Gson().fromJson(imgList, new TypeToken<List<String>>() {
                    }.getType()), new DownloadListener() {
                        @Override
                        public void onFileDownloadFailed(DownloadException exception) {
                            callH5WithCode(0);
                        }

                        @Override
                        public void onFileDownloadSuccess(DownloadTask[] tasks) {
                            // A null or empty task array reports nothing to the page.
                            if (tasks != null && tasks.length > 0) {
                                for (DownloadTask task : tasks) {
                                    files.add(task.getFile());
                                }
                                if (!CollectionUtils.isEmpty(files)) {
                                    // Reads shareChannel when the download ends, not when it
                                    // started. A later shareWithoutPanel call that changes the
                                    // field in the meantime changes where this share goes.
                                    shareTextAndImages(desc, files, shareChannel);
                                } else {
                                    callH5WithCode(0);
                                }
                            }
                        }

                        @Override
                        public void onFileDownloadStart() {
                        }

                        @Override
                        public void onProgress(long downloadLength, long total) {
                            int percent = 0;
                            if (total < 0) {
                                percent = -1;
                            } else if (total == 0) {
                                percent = 0;
                            } else {
                                percent = 1;
                            }
                        }
                    }, new TaskCallback() {
                        @Override
                        public void onTaskFailListener() {
                        }

                        @Override
                        public void onTaskCreated(DownloadTask2 taskHandle) {

                        }
                    });
                    break;
            }
        } catch (Exception e) {
            Log.e("DVDShareCommand", "imageShare: ", e);
            callH5WithCode(0);
        }
    }

    private int mapSharePlatform(String s) {
        // H5 的平台编号转换为分享渠道，8 为复制链接
        if (s == null || s.length() != 1) {
            // Rejects null, empty and multi-character input. Example: "10" gives -1, "5" gives 8,
            // the copy-link channel.
            return -1;
        }
        // Maps "0"→5, "1"→4, "2"→1, "3"→2, "4"→7, "5"→8. singlePlatformShare has its own table,
        // where platform 4 gives 8.
        switch (s) {
            case "0":
                return 5;
            case "1":
                return 4;
            case "2":
                return 1;
            case "3":
                return 2;
            case "4":
                return 7;
            case "5":
                return 8;
        }
        return -1;
    }

    private void shareTextAndImages(String desc, List<File> files, int channel) {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // The images and text are handed to the target app first. Then the text is also put on
            // the clipboard, with a toast, so the user can paste it there.
            ShareClient.create().shareToApp(activity, files, desc, channel);
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(desc);
            ToastUtils.showLong("文字已自动粘贴到剪贴板");
            // Success is reported once the hand-off returns. Any exception during it or the
            // clipboard step reports 0 instead.
            callH5WithCode(1);
        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    public void posterCardShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String imgListFirst = jsonObject.optString("firstPosterCardImageUrl");
            String imgListSecond = jsonObject.optString("secondPosterCardImageUrl");
            shareCallback = jsonObject.optString("shareCallBack");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // The poster page opens only when there is a top activity. Code 1 is sent either way.
            if (activity != null) {
                Intent intent = new Intent(activity, NewShareCardActivity.class);
                intent.putExtra("first_url", imgListFirst);
                intent.putExtra("second_url", imgListSecond);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "posterCardShare: ", e);
            callH5WithCode(0);
        }
    }

    public void recordCardShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String recordId = jsonObject.optString("recordId");
            shareCallback = jsonObject.optString("shareCallBack");
            String imageUrl = jsonObject.optString("imgUrl");
            CourseShareBean courseShareBean = new CourseShareBean(recordId);
            courseShareBean.setFromPage((byte) 4);
            // With an image URL, the image dialog is shown at once and the course panel is
            // skipped. The return keeps code 1 from being sent twice.
            if (!TextUtils.isEmpty(imageUrl)) {
                //直接分享图片
                courseShareBean.setImageUrl(imageUrl);
                ShareImageDialog shareImageDialog = new ShareImageDialog(ActivityTracker.getInstance().getTopActivity(), imageUrl);
                shareImageDialog.show();
                callH5WithCode(1);
                return;
            }
            // No image URL: the course panel reports per-platform results through sendShareResult,
            // and code 1 means only that it was shown.
            CourseSharePanel dialog = new CourseSharePanel(ActivityTracker.getInstance().getTopActivity(), courseShareBean, new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));
                }

                @Override
                public void onError(Exception e, Platform platform) {
                    sendShareResult("2", getPlatformCode(platform));

                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));

                }
            }, null);
            dialog.showPanel();
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "materialShare: ", e);
            callH5WithCode(0);
        }
    }

    public void singlePlatformShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String shareType = jsonObject.optString("shareType");
            String type = jsonObject.optString("sharePlatform");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String url = jsonObject.optString("link");
            String imgUrl = jsonObject.optString("imgUrl");
            shareCallback = jsonObject.optString("shareCallBack");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity != null) {
                com.pririfen.service.dvdshare.model.ShareData shareData = null;
                // An unparsable platform gives -1 and ends the method early. A missing or
                // unparsable shareType defaults to 0, a web page.
                int platform = StringUtilsKt.parseIntOrDefault(type, -1);
                int shareTypeInt = StringUtilsKt.parseIntOrDefault(shareType, 0);

                // This early return, and those below for missing data or channel, send no code to
                // the page.
                if (platform == -1) {
                    return;
                }
                int channel = -1;
                int uiMode = 2;

                // Platforms 0 to 4 map to channels 5, 4, 1, 2 and 8. Any other number keeps -1,
                // which leads to the return below once share data exists.
                switch (platform) {
                    case 0:
                        channel = 5;
                        break;
                    case 1:
                        channel = 4;
                        break;
                    case 2:
                        channel = 1;
                        break;
                    case 3:
                        channel = 2;
                        break;
                    case 4:
                        channel = 8;
                        break;
                }

                // The UI mode starts at 2 for images. Web pages and unknown types set 4 and text
                // sets 1. Example: shareType "7" lands in default, leaves shareData null, and
                // shows the "missing share data" toast.
                switch (shareTypeInt) {
                    case 0:
                        //网页
                        shareData = ShareFactory.createContent(title, desc, imgUrl, url);
                        uiMode = 4;
                        break;
                    case 1:
                        shareData = ShareFactory.createImageContent(imgUrl);
                        break;
                    case 2:
                        // This builder is the service-side DVDSimpleShareData, not the panel-side
                        // one used by imageShare, and it carries only desc as text.
                        shareData = new com.pririfen.service.dvdshare.bean.DVDSimpleShareData.Builder().setText(desc).build();
                        uiMode = 1;
                        break;
                    default:
                        uiMode = 4;
                        break;
                }

                if (shareData == null) {
                    ToastUtils.showLong("缺少分享数据");
                    return;
                }

                if (channel == -1) {
                    return;
                }

                // The dialog gets one fixed channel plus the UI mode and reports through
                // sendShareResult like the panels.
                SingleShareDialog dialog = new SingleShareDialog(activity, shareData, channel, uiMode);
                dialog.setCallback(new ShareCallback() {
                    @Override
                    public void onComplete(Platform platform) {
                        sendShareResult("3", getPlatformCode(platform));

                    }

                    @Override
                    public void onError(Exception e, Platform platform) {
                        super.onError(e, platform);
                        sendShareResult("2", getPlatformCode(platform));

                    }

                    @Override
                    public void onCancel(Platform platform) {
                        sendShareResult("1", getPlatformCode(platform));

                    }
                });
                dialog.show();
            }
            // Sent whenever parsing succeeded and no early return happened, including when there
            // is no top activity.
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "singlePlatformShare: ", e);
            callH5WithCode(0);
        }
    }

    public void videoShare() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            String shareTitle = jsonObject.optString("shareTitle");
            String shareDesc = jsonObject.optString("shareDesc");
            String imgUrl = jsonObject.optString("imgUrl");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String url = jsonObject.optString("url");
            String goodsDetailUrl = jsonObject.optString("goodsUrl");
            String videoUrl = jsonObject.optString("videoUrl");
            String production = jsonObject.optString("production");
            String actionType = jsonObject.optString("actionType");
            shareCallback = jsonObject.optString("shareCallBack");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // The video share carries the share text, video URL, title, cover image and link. The
            // goods detail URL is given to the panel separately.
            DVDSimpleShareData dvdSimpleShareData = new DVDSimpleShareData.Builder()
                    .setText(shareDesc)
                    .setVideoUrl(videoUrl)
                    .setTitle(shareTitle)
                    .setImageUrl(imgUrl)
                    .setLink(url)
                    .build();
            // Mode -3 selects the panel's video handling, next to 2 and -2 used by the image entry
            // points.
            AutoSharePanel autoSharePanel = new AutoSharePanel(activity, dvdSimpleShareData, -3);
            autoSharePanel.setActionType(actionType);
            autoSharePanel.setProductionId(production);
            autoSharePanel.setDetailUrl(goodsDetailUrl);
            autoSharePanel.setShareListener(new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    sendShareResult("3", getPlatformCode(platform));

                }

                @Override
                public void onError(Exception e, Platform platform) {
                    super.onError(e, platform);
                    sendShareResult("2", getPlatformCode(platform));

                }

                @Override
                public void onCancel(Platform platform) {
                    sendShareResult("1", getPlatformCode(platform));

                }
            });
            autoSharePanel.bindGoodsInfo(title, desc);
            autoSharePanel.show();
            callH5WithCode(1);
        } catch (JSONException e) {
            Log.e("DVDShareCommand", "videoShare: ", e);
            callH5WithCode(0);
        }
    }

    private void sendShareResult(String shareState, String sharePlatformType) {
        try {
            // Example: state "2" from an unknown platform gives
            // javascript:cb({"shareState":"2","sharePlatformType":""}) when the callback name is
            // cb.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shareState", shareState);
            jsonObject.put("sharePlatformType", sharePlatformType);
            // Without a web view or a callback name the result is dropped. Any failure is only
            // printed.
            if (webView != null && !TextUtils.isEmpty(shareCallback)) {
                String callBackJs = "javascript:" + shareCallback + "(" + jsonObject.toString() + ")";
                webView.loadUrl(callBackJs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
