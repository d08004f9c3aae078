/*
 * Shows a share panel over a blurred capture of the screen, taken when the activity object is
 * created. It fills imageUrls from up to four sources in the ShareNormalData extra: a generated QR
 * card, a single material image, a poster list, and materials whose first image is composed on a
 * server by a background task. initViews needs handleExtras to have stored that data first; it
 * then builds the blur, sizes the views, fills the list, and lets each source that adds images
 * refresh the adapter and reveal the share layout. hasContent records whether any source was
 * present and decides whether taps on the background close the page. Share, poster, copy-link and
 * close actions all go through onViewClick, and third-party share results are posted on EventBus
 * before the activity finishes.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.http.call.ResultCall;
import app.http.call.ServiceCreatorKt;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.bean.GoodsMaterialImgBean;
import com.pririfen.seller.dvdbusiness.base.AbstractAppCompatActivity;
import com.pririfen.seller.dvdbusiness.share.bean.ComposeImageBean;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.dvdbusiness.share.bean.ShareNormalData;
import com.pririfen.seller.dvdbusiness.share.view.library.ScaleCarouselHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.media.image.bitmap.CardImageUtils;
import com.pririfen.seller.media.image.bitmap.PosterUtils;
import com.pririfen.seller.util.ShortLinkUtil;
import com.pririfen.seller.util.StatusBarUtils;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通分享页面的Activity
 */
public class ShareNormalActivity extends AbstractAppCompatActivity {

    /**
     * Key under which callers put the ShareNormalData extra; handleExtras reads it back with
     * getSerializable.
     */
    public static final String SHARE_DATA = "share_data";
    @Bind(R.id.rv_share_card)
    RecyclerView rvShareCard;
    @Bind(R.id.fl_warp_dialog)
    FrameLayout flWarpDialog;
    @Bind(R.id.ll_seals)
    LinearLayout llSeals;
    @Bind(R.id.trans_btm)
    LinearLayout transBtm;
    @Bind(R.id.iv_copy_icon)
    ImageView ivCopyIcon;
    @Bind(R.id.tv_download_text)
    TextView tvDownloadText;
    @Bind(R.id.ll_platform_download)
    LinearLayout llPlatformDownload;
    @Bind(R.id.iv_share_icon)
    ImageView ivShareIcon;
    @Bind(R.id.tv_share_platform_name)
    TextView tvSharePlatformName;
    @Bind(R.id.ll_platform_wx)
    LinearLayout llPlatformWx;
    @Bind(R.id.ll_platform_wx_moment)
    LinearLayout llPlatformWxMoment;
    @Bind(R.id.ll_platform_qq)
    LinearLayout llPlatformQq;
    @Bind(R.id.ll_platform_qq_zone)
    LinearLayout llPlatformQqZone;
    @Bind(R.id.ll_share_card_link)
    LinearLayout llShareCardLink;
    @Bind(R.id.tv_goods_close_share_component)
    TextView tvGoodsCloseShareComponent;
    @Bind(R.id.rl_common_share_bottom)
    LinearLayout rlCommonShareBottom;
    @Bind(R.id.ll_top_tip)
    LinearLayout ll_top_tip;
    @Bind(R.id.f_content)
    FrameLayout f_content;

    /**
     * Replaced on every poster click, so only the latest dialog is held.
     */
    private ShareImageDialog posterDialog;

    private ShareNormalData shareData;
    /**
     * Captured during field initialization, before any lifecycle callback runs. initViews blurs it
     * and then recycles it.
     */
    private Bitmap sourceBitmap = CardImageUtils.captureDecorView();
    /**
     * Shared by the card adapter, the panel background and the poster dialog window; it stays null
     * when no capture was available.
     */
    private Bitmap blurBitmap;
    /**
     * Supplies the current carousel position that the poster click uses as an index into
     * imageUrls, so it must be attached in initShareList before any poster click.
     */
    private ScaleCarouselHelper snapHelper;

    /**
     * Set in initViews once any content source is found. While true, taps on the background, the
     * list and the bottom panel leave the page open.
     */
    private boolean hasContent; // 是否有数据内容
    /**
     * initViews appends the material image and posters directly. The QR card and composed images
     * are appended later from callbacks, so the final order depends on when those arrive.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ImageCardAdapter shareAdapter;

    // 平台转换
    private String platformType(Platform platform) {
        // Falls back to "" for any other platform, and finishWithResult then leaves the platform
        // type unset on the event.
        String str = "";
        String name = platform.getName();
        if (TextUtils.equals(name, QQ.NAME)) {
            // 平台类型:2=qq好友；0=微信朋友圈；1=微信好友；3=qq空间；
            str = "2";
        } else if (TextUtils.equals(name, QZone.NAME)) {
            str = "3";
        } else if (TextUtils.equals(name, Wechat.NAME)) {
            str = "1";
        } else if (TextUtils.equals(name, WechatMoments.NAME)) {
            str = "0";
        }
        return str;
    }

    /**
     * Must run before the content checks in initViews, because every source appends to imageUrls
     * and then calls refreshData on shareAdapter.
     */
    private void initShareList() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvShareCard.setLayoutManager(mLinearLayoutManager);
        // 有二维码时使用二维码样式
        if (!TextUtils.isEmpty(shareData.getCodeImg())) {
            // The three-argument constructor is chosen whenever codeImg is non-empty, which is the
            // same test that triggers loadCodeImage below.
            shareAdapter = new ImageCardAdapter(imageUrls, blurBitmap, true);
        } else {
            shareAdapter = new ImageCardAdapter(imageUrls, blurBitmap);
        }
        rvShareCard.setAdapter(shareAdapter);
        snapHelper = new ScaleCarouselHelper();
        snapHelper.attach(rvShareCard);
        // 二维码图片
        if (shareData != null && !TextUtils.isEmpty(shareData.getCodeImg())) {
            // Started only after the adapter exists, because its callback appends to imageUrls and
            // refreshes shareAdapter.
            loadCodeImage();
        }
    }

    /**
     * 通知H5分享结果并关闭页面
     */
    private void finishWithResult(String sharePlatformType, String shareState, boolean isDestroy) {
        // Only non-empty type and state are copied, and destroy is set only when true. An unknown
        // platform, for example, yields "" from platformType, so the event carries just the state.
        H5CallBackEvent backEvent = new H5CallBackEvent();
        if (!TextUtils.isEmpty(sharePlatformType)) {
            backEvent.setSharePlatformType(sharePlatformType);
        }
        if (!TextUtils.isEmpty(shareState)) {
            backEvent.setShareState(shareState);
        }
        if (isDestroy) {
            backEvent.setDestroy(isDestroy);
        }
        // The event is posted before finish(), so subscribers receive the result in the same call
        // that closes the page.
        EventBus.getDefault().post(backEvent);
        finish();
    }

    /**
     * 第三方分享
     */
    private void shareToPlatform(int type) {
        // 分享图片为空时，使用默认图标
        String image = shareData.getImageUrl();
        // Treats null, empty and the literal text "null" alike, so a serialized missing value also
        // falls back to the default icon.
        if (image == null || TextUtils.isEmpty(image) || TextUtils.equals(image, "null")) {
            image = ServerSetting.url("http://images.example/share_icon.png");
        }
        // Any image string without "http" anywhere in it stops the share with a toast. A relative
        // path such as images/a.png ends here, the page stays open, and no result event is posted.
        if (!TextUtils.isEmpty(image) && !image.contains("http")) {
            ToastUtils.showToast("分享图片链接不规范,请联系客服:" + image);
            return;
        }
        ShareData model = ShareFactory.createContent(shareData.getTitle(), shareData.getText(),
                image, shareData.getUrl());
        ShareClient shareClient = ShareClient.create();
        // Each outcome closes the page through finishWithResult with its own state code ("3" for
        // complete, "2" for error, "1" for cancel) together with the platform code from
        // platformType.
        shareClient.setListener(new ShareCallback() {
            @Override
            public void onComplete(Platform platform) {
                super.onComplete(platform);
                finishWithResult(platformType(platform), "3", false);
            }

            @Override
            public void onError(Exception e, Platform platform) {
                super.onError(e, platform);
                finishWithResult(platformType(platform), "2", false);
            }

            @Override
            public void onCancel(Platform platform) {
                super.onCancel(platform);
                finishWithResult(platformType(platform), "1", false);
            }
        });
        // type is the number onViewClick chooses for the pressed button; ShareClient decides what
        // it means.
        shareClient.share(model, type);
    }


    /**
     * 显示分享的布局
     */
    private void showShareLayout() {
        // Uses the same status bar lookup as initViews: the system dimen when it exists, forced to
        // 0 when StatusBarUtils reports no status bar.
        Context app = getApplicationContext();
        Resources resources = app.getResources();
        int resourcId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourcId > 0) {
            statusBarHeight = app.getResources().getDimensionPixelSize(resourcId);
        }
        if (!StatusBarUtils.hasStatusBar(this)) {
            statusBarHeight = 0;
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvShareCard.getLayoutParams();
        // Reserves 130 dp above the list instead of the 40 dp that initViews uses, leaving room
        // for the seals row and top tip shown next. Take a 2000 px screen, a 72 px status bar, and
        // dp2px returning 390 for 130 and 525 for 175: the height is 2000 - 390 - 72 - 525 = 1013
        // px.
        linearParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(130.0F)
                - statusBarHeight - ScreenUtils.dp2px(175.0F);
        rvShareCard.setLayoutParams(linearParams);
        llSeals.setVisibility(View.VISIBLE);
        ll_top_tip.setVisibility(View.VISIBLE);

        // Can run once per content source; each call sets a fresh drawable built from the same
        // blurBitmap.
        flWarpDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
    }


    /**
     * 开始异步合成图片
     */
    private void startComposeTask() {
        // An AsyncTask instance can execute only once, so a new task is created on every call.
        ComposeImageTask composeImageTask = new ComposeImageTask();
        // Hands over the materials list itself; the task overwrites imgSplice on its images in
        // place and returns that same list.
        composeImageTask.execute(shareData.getMaterials());
    }

    /**
     * 复制链接
     *
     * @param url  复制链接到本地的地址
     * @param text 提示文本，当前未使用
     */
    private void copyLink(final String url, String text) {
        // Both outcomes copy a link and show the same toast: the short link on success, the
        // original url when shortening fails.
        ShortLinkUtil.shortenUrl(url, new ShortLinkUtil.ShortLinkCallback() {
            @Override
            public void onSuccess(String shortUrl) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(shortUrl);
                ToastUtils.showToastRes(R.string.toast_share_copy_link);
            }

            @Override
            public void fail() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(url);
                ToastUtils.showToastRes(R.string.toast_share_copy_link);
            }
        });
    }

    /**
     * Builds the QR card from imageUrl, titleUrl and title. The resulting url is appended after
     * whatever imageUrls holds when the callback runs.
     */
    private void loadCodeImage() {
        PosterUtils.generateShareCard(shareData.getImageUrl(),
                shareData.getTitleUrl(), shareData.getTitle(), new PosterUtils.PosterCallback() {
                    @Override
                    public void onSuccess(String imageUrl) {
                        imageUrls.add(imageUrl);
                        shareAdapter.refreshData();
                    }
                });
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // initViews reads shareData without further checks, so this must have run first.
        shareData = (ShareNormalData) extras.getSerializable(SHARE_DATA);
    }

    /**
     * Non-static inner task, so it can call composeResult on the activity once it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class ComposeImageTask extends AsyncTask<List, Boolean, List<GoodsMaterialBean>> {

        /**
         * Splits the part after the first "?" into decoded key/value pairs. Returns null when
         * there is no "?", which makes the caller skip that material. A pair splits at its first
         * "=", and a bare key maps to "". For example, "p?w=100&flag&a=b=c" gives {w=100, flag=,
         * a=b=c}.
         */
        private Map<String, String> parseQuery(String url) {
            int start = url.indexOf("?");
            if (start == -1) {
                return null;
            }
            String query = url.substring(start + 1);
            String[] parasStr = query.split("&");
            Map<String, String> map = new HashMap<>();
            for (String para : parasStr) {
                String[] p = para.split("=", 2);
                if (p.length == 2) {
                    map.put(GoodsMaterialShareFragment.ResolveImageUrlsTask.decodeParam(p[0]),
                            GoodsMaterialShareFragment.ResolveImageUrlsTask.decodeParam(p[1]));
                } else if (p.length == 1) {
                    map.put(GoodsMaterialShareFragment.ResolveImageUrlsTask.decodeParam(p[0]), "");
                }
            }
            return map;
        }

        @Override
        protected List<GoodsMaterialBean> doInBackground(List[] params) {
            List<GoodsMaterialBean> materials = params[0];
            if (CollectionUtils.isEmpty(materials)) {
                return null;
            }
            for (int i = 0; i < materials.size(); i++) {
                GoodsMaterialBean goodsMaterialBean = materials.get(i);
                List<GoodsMaterialImgBean> imageList = goodsMaterialBean.getImageList();
                if (CollectionUtils.isEmpty(imageList)) {
                    continue;
                }
                // 只取第一张
                GoodsMaterialImgBean imgBean = imageList.get(0);
                if (imgBean == null || TextUtils.isEmpty(imgBean.getImgSplice())) {
                    continue;
                }
                Map<String, String> queryMap = parseQuery(imgBean.getImgSplice());
                if (queryMap == null) {
                    continue;
                }
                // A new service is created for each material inside the loop.
                ComposeImageApi service = ServiceCreatorKt.createService(EssentialManager.getContext(), ComposeImageApi.class);
                ResultCall<ComposeImageBean> call = service.composeImage(queryMap);
                // execute blocks until the call returns; a null result simply fails the check
                // below.
                ComposeImageBean response = call.execute().getResult();
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                    // Replaces the query-style imgSplice with the composed image url. When data or
                    // url is missing, the original string stays and composeResult still shows it.
                    imgBean.setImgSplice(response.getData().getUrl());
                }
            }
            return materials;
        }

        @Override
        protected void onPostExecute(List<GoodsMaterialBean> materials) {
            super.onPostExecute(materials);
            if (!CollectionUtils.isEmpty(materials)) {
                composeResult(materials);
            }
        }
    }

    /**
     * Every material with images adds exactly one entry, its first image's imgSplice. This includes materials
     * the task skipped, which add their unchanged value. The work is posted to the view queue, so
     * it runs on the UI thread after pending layout.
     */
    public void composeResult(final List<GoodsMaterialBean> materials) {
        llPlatformDownload.post(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtils.isEmpty(materials)) {
                    for (GoodsMaterialBean material : materials) {
                        if (CollectionUtils.isEmpty(material.getImageList())) {
                            continue;
                        }
                        imageUrls.add(material.getImageList().get(0).getImgSplice());
                        // Refreshes once per added url inside the loop, not once at the end.
                        shareAdapter.refreshData();
                    }
                    // 显示该View
                    if (!CollectionUtils.isEmpty(imageUrls)) {
                        // imageUrls may already hold images from earlier sources, so the layout
                        // can appear even when every material was skipped.
                        showShareLayout();
                    }
                }
            }
        });
    }

    /**
     * 初始化相关view
     */
    @Override
    protected void initViews() {
        // 生成模糊背景
        if (sourceBitmap != null) {
            // From API 17 the image goes through blurBitmap with 25; older devices use fastBlur
            // with dp2px(20). Both start from the capture scaled by scaleBitmap with dp2px(375)
            // and dp2px(650).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                blurBitmap = CardImageUtils.blurBitmap(EssentialManager.getContext(),
                        CardImageUtils.scaleBitmap(sourceBitmap, ScreenUtils.dp2px(375.0F), ScreenUtils.dp2px(650.0F)), 25);
            } else {
                blurBitmap = CardImageUtils.fastBlur(CardImageUtils.
                        scaleBitmap(sourceBitmap, ScreenUtils.dp2px(375.0F), ScreenUtils.dp2px(650.0F)), ScreenUtils.dp2px(20), false);
            }
        }
        Context app = getApplicationContext();
        Resources resources = app.getResources();
        int resourcId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourcId > 0) {
            statusBarHeight = app.getResources().getDimensionPixelSize(resourcId);
        }
        if (!StatusBarUtils.hasStatusBar(this)) {
            statusBarHeight = 0;
        }

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvShareCard.getLayoutParams();
        // These first heights leave 40 dp for the list and 20 dp for f_content. At the 2000 px
        // screen, 72 px status bar and density used above, the list gets 2000 - 120 - 72 - 525 =
        // 1283 px and f_content gets 2000 - 60 - 72 - 525 = 1343 px.
        linearParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(40.0F) - statusBarHeight - ScreenUtils.dp2px(175);
        rvShareCard.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) f_content.getLayoutParams();
        linearParams1.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(20.0F) - statusBarHeight - ScreenUtils.dp2px(175);
        f_content.setLayoutParams(linearParams1);

        // f_content's own listener closes the page only while hasContent is false, which is also
        // the only case in which initViews makes f_content visible.
        f_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasContent) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        });

        if (sourceBitmap != null) {
            // Recycled once the blur has been built, so sourceBitmap must not be drawn after this
            // point.
            sourceBitmap.recycle();
        }
        initShareList();
        // Reset before the checks below; any one matching source sets it back to true.
        hasContent = false;
        if (!TextUtils.isEmpty(shareData.getCodeImg())) {
            // The layout is shown right away for a QR share, even though the card itself arrives
            // later from loadCodeImage.
            showShareLayout();
            hasContent = true;
        }
        if (!TextUtils.isEmpty(shareData.getMaterialImageUrl())) {
            // 素材直接加图片链接
            imageUrls.add(shareData.getMaterialImageUrl());
            shareAdapter.refreshData();
            showShareLayout();
            hasContent = true;
        }
        if (!CollectionUtils.isEmpty(shareData.getImageList())) {
            // 海报图片
            imageUrls.addAll(shareData.getImageList());
            shareAdapter.refreshData();
            showShareLayout();
            hasContent = true;
        }
        if (shareData.getMaterials() != null && !CollectionUtils.isEmpty(shareData.getMaterials())) {
            // 异步合成图片
            startComposeTask();
            // Materials mark the page as having content before any image exists. The layout
            // appears only when composeResult has images to show.
            hasContent = true;
        }

        // 无内容时显示可点击关闭的区域
        if (!hasContent) {
            // With no source at all, the list is removed and the tappable f_content area shown, so
            // any tap there closes the page.
            f_content.setVisibility(View.VISIBLE);
            rvShareCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transBtm.getLayoutParams();
        // Sets the bottom margin to minus the screen height, converted from dp, before making the
        // panel visible and starting the entry animation. This runs on every resume, so returning
        // to the page replays it.
        layoutParams.bottomMargin = -ScreenUtils.dp2px(ScreenUtils.getScreenHeightDp());
        transBtm.setLayoutParams(layoutParams);
        transBtm.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_bottom_in_content);
        transBtm.startAnimation(animation);
    }

    @OnClick({R.id.ll_seals, R.id.ll_platform_download, R.id.ll_platform_wx, R.id.ll_platform_wx_moment,
            R.id.tv_goods_close_share_component, R.id.ll_parent_bg, R.id.rv_share_card, R.id.fl_warp_dialog, R.id.trans_btm})
    public void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.ll_seals:
                if (CollectionUtils.isEmpty(imageUrls)) {
                    ToastUtils.showToast("获取海报失败，请重试");
                    return;
                }
                // The carousel position is used directly as an index into imageUrls.
                int position = snapHelper.getCurrentPosition();
                if (!TextUtils.isEmpty(shareData.getCodeImg())) {
                    posterDialog = new ShareImageDialog(this, imageUrls.get(position), true);
                } else {
                    posterDialog = new ShareImageDialog(this, imageUrls.get(position));
                }
                // Unlike shareToPlatform, the dialog gets a bare ShareCallback with no overrides
                // here.
                posterDialog.setShareListener(new ShareCallback());
                posterDialog.show();

                Window window = posterDialog.getWindow();
                if (window != null && blurBitmap != null) {
                    // Applied after show(), and skipped when blurBitmap is null.
                    window.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
                }
                break;
            case R.id.ll_platform_wx_moment:
            case R.id.ll_platform_wx:
                // From API 29 no storage permission is requested and the share starts at once; on
                // older versions it waits for the permission grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (view.getId() == R.id.ll_platform_wx) {
                        shareToPlatform(4);
                    } else {
                        shareToPlatform(5);
                    }
                    return;
                }
                PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // READ_EXTERNAL_STORAGE exists only from API 16, so older devices ask for
                    // write access alone.
                    builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext()).request(builder.build(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // view is captured as final so the delayed grant callback can still tell
                        // the two buttons apart by id.
                        if (view.getId() == R.id.ll_platform_wx) {
                            shareToPlatform(4);
                        } else {
                            shareToPlatform(5);
                        }
                    }

                    @Override
                    public void onDenied(List<String> list) {

                    }
                });
                break;
            case R.id.ll_platform_download:
                // Copies the page url, shortened when the shortener succeeds.
                copyLink(shareData.getUrl(), "链接复制成功");
                break;
            case R.id.tv_goods_close_share_component:
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.trans_btm:
            case R.id.rv_share_card:
            case R.id.fl_warp_dialog:
            case R.id.ll_parent_bg:
                // 有内容时不关闭
                if (hasContent) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_broadshare_normal;
    }


    /**
     * 图片合成接口
     */
    interface ComposeImageApi {
        /**
         * Form-encoded POST in which each key/value pair produced by parseQuery becomes one form
         * field.
         */
        @FormUrlEncoded
        @POST("/images/api/speard/index")
        ResultCall<ComposeImageBean> composeImage(@FieldMap Map<String, String> params);
    }
}
