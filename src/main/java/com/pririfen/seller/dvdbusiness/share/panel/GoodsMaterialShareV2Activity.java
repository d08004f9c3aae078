/*
 * Shows a share panel for a goods item or topic, driven by a serializable GoodsMaterialShareV2Data
 * passed in the launching intent. onCreate calls loadIntentData, which copies the share fields and
 * builds the views through initView; onCreate then sizes the layouts and either fetches a material
 * list into a horizontal carousel or goes straight to refreshContent. refreshContent switches
 * between the poster view, the carousel and an empty state, based on posterImg and the shared
 * materials list. The platform buttons send a WeChat mini-program card, share a web page through
 * ShareClient, or copy the link. Share outcomes, and finally a destroy flag, are posted on
 * EventBus as H5CallBackEvent.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.dvdimageloader.glide.GlideRequestBuilder;
import com.pririfen.dvdimageloader.glide.RequestManagers;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.GoodsMaterialShareV2Data;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.dvdbusiness.share.bean.MaterialListBean;
import com.pririfen.seller.dvdbusiness.share.view.library.ScaleCarouselHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.media.image.bitmap.BitmapCompressor;
import com.pririfen.seller.media.image.bitmap.CardImageUtils;
import com.pririfen.seller.media.image.bitmap.ShareInfoRequest;
import com.pririfen.seller.util.StatusBarUtils;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.http.FieldMap;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view that has a click listener routes to onClick here. Background areas close the panel
 * only while it has neither a poster nor any material to show.
 */
public class GoodsMaterialShareV2Activity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView;
    private LinearLayout topWarpLayout;
    private LinearLayout wxMomentLayout;
    private FrameLayout contentFrame;
    private LinearLayout topTipLayout;
    /**
     * Holds a placeholder until loadIntentData replaces it with the link from the share data. This
     * happens before initView passes it to the adapter.
     */
    private String link = "iawjdoiajwdioa";
    private String posterImg;
    private String goodsId;
    private String topicId;
    private String posterId;
    private ILImageView simpleImage;
    private LinearLayout parentLayout;
    private RecyclerView shareRecycler;
    private RecordView adapter;
    /**
     * The adapter keeps this same list instance, so loadMaterialList refills it in place instead
     * of replacing the reference.
     */
    private List<MaterialListBean.DataBean.ListBean> materials = new ArrayList<>();
    /**
     * Read from the CardImageUtils cache when the activity is constructed. initView recycles it
     * once a blurred copy exists.
     */
    private Bitmap originalBitmap = CardImageUtils.getCachedBitmap();
    /**
     * Shared by the wrap background, the adapter and the poster dialog window. It is recycled only
     * in onDestroy.
     */
    private Bitmap blurBitmap;
    FrameLayout warpLayout;
    private LinearLayout parentBgLayout;
    /**
     * Intent extra key under which the caller must put a GoodsMaterialShareV2Data.
     */
    public static final String GOODS_MATERIAL_SHARE_DATA_V2 = "goods_material_share_data_v2";
    private GoodsMaterialShareV2Data shareData;

    /**
     * Reports a share to the server with the current title, goodsId and topicId, an empty fourth
     * argument and the given tag. onClick passes "3" for WeChat chat and "4" for Moments. Both
     * callback outcomes are ignored.
     */
    private void recordShare(String tagId) {
        ShareInfoRequest.requestShareInfo(shareData.getShareTitle(), shareData.getGoodsId(), shareData.getTopicId(), "", tagId, new ShareInfoRequest.RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Retrofit endpoint for the material list. It posts form-encoded fields, which
     * loadMaterialList builds as a flat string map.
     */
    public interface MaterialListApi {
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST("/api/mg/content/bookstore/materialList")
        ResultCall<MaterialListBean> fetchMaterials(@FieldMap Map<String, String> map);
    }

    /**
     * Must run after loadIntentData has filled shareData, link, goodsId and topicId, because the
     * adapter captures those values here.
     */
    private void initView() {
        if (shareData == null){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        warpLayout = findViewById(R.id.rl_goods_share_warp);
        simpleImage = findViewById(R.id.ilv_simply_img);
        simpleImage.setOnClickListener(this);
        warpLayout.setOnClickListener(this);
        LinearLayout sealsLayout = findViewById(R.id.ll_seals);
        sealsLayout.setOnClickListener(this);
        shareRecycler = findViewById(R.id.rv_share_card);
        titleView = findViewById(R.id.tv_top_title);
        topTipLayout = findViewById(R.id.ll_top_tip);
        topWarpLayout = findViewById(R.id.ll_top_warp);
        contentFrame = findViewById(R.id.f_content);
        parentLayout = findViewById(R.id.ll_parent);
        parentBgLayout = findViewById(R.id.ll_parent_bg_v2);
        parentBgLayout.setOnClickListener(this);
        shareRecycler.setOnClickListener(this);
        findViewById(R.id.ll_top_warp).setOnClickListener(this);
        findViewById(R.id.v_view).setOnClickListener(this);
        findViewById(R.id.ll_parent).setOnClickListener(this);
        // The seals entry is hidden unless a poster image exists. Tapping it opens
        // ShareImageDialog in onClick.
        if (!TextUtils.isEmpty(shareData.getPosterImg())){
            sealsLayout.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        adapter = new RecordView(materials, link, goodsId, topicId);
        shareRecycler.setAdapter(adapter);
        ScaleCarouselHelper scaleCarouselHelper = new ScaleCarouselHelper();
        scaleCarouselHelper.attach(shareRecycler);
        // Scales the cached bitmap to 375x650 dp before blurring, so the blur cost does not depend
        // on the source size; at density 3 that is 1125x1950 px. On API 17 and above
        // CardImageUtils.blur runs with radius 25. Older devices use fastBlur with a radius of 20
        // dp converted to pixels.
        if (originalBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                blurBitmap = CardImageUtils.blur(EssentialManager.getContext(), CardImageUtils.scale(originalBitmap, ScreenUtils.dpToPx(375), ScreenUtils.dpToPx(650)), 25);
            } else {
                Bitmap cropBitmap = CardImageUtils.scale(originalBitmap, ScreenUtils.dpToPx(375), ScreenUtils.dpToPx(650));
                Bitmap zoomBitmap = CardImageUtils.fastBlur(cropBitmap, ScreenUtils.dpToPx(20), false);
                blurBitmap = zoomBitmap;
            }
        }
        // The original is recycled only when a blurred copy was produced. If originalBitmap was
        // null, no background is set and the adapter gets no bitmap.
        if (blurBitmap != null) {
            warpLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
            originalBitmap.recycle();
            adapter.setBackgroundBitmap(blurBitmap);
        }
        findViewById(R.id.rl_common_share_bottom).setOnClickListener(this);
        findViewById(R.id.ll_platform_wx).setOnClickListener(this);
        wxMomentLayout = findViewById(R.id.ll_platform_wx_moment);
        wxMomentLayout.setOnClickListener(this);
        findViewById(R.id.ll_platform_qq).setOnClickListener(this);
        findViewById(R.id.ll_platform_download).setOnClickListener(this);
        findViewById(R.id.tv_share_card_close).setOnClickListener(this);
    }

    /**
     * Uses the older android.text.ClipboardManager through the clipboard system service. It then
     * shows the caller's message as a short toast.
     */
    private void copyToClipboard(String shareUrl, String s) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(shareUrl);
        ToastUtils.showShort(s);
    }

    /**
     * 获取数据
     */
    private void loadMaterialList() {
        // goodsId takes priority: topicId is sent only when goodsId is empty. If both are empty,
        // neither key is sent. The remaining fields request the first page of 20 items.
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("goodsId", goodsId);
        } else if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "20");
        params.put("quality", "1");
        params.put("isShare", "1");
        ServiceCreatorKt.createService(EssentialManager.getContext(), GoodsMaterialShareV2Activity.MaterialListApi.class)
                .fetchMaterials(params)
                .enqueue(new ResultCallback<MaterialListBean>() {
                    // Shows the server's error text when present. The title is hidden only if no
                    // materials were loaded earlier. refreshContent then picks between the poster
                    // and the empty state.
                    @Override
                    public void onFailure(ResultCall<MaterialListBean> resultCall, DVDFailureResult<MaterialListBean> dvdFailureResult) {
                        if (!TextUtils.isEmpty(dvdFailureResult.getErrorMsg())) {
                            ToastUtils.showShort(dvdFailureResult.getErrorMsg());
                        }
                        if (CollectionUtils.isEmpty(materials)) {
                            titleView.setVisibility(View.GONE);
                        }
                        refreshContent();
                    }

                    @Override
                    public void onSuccess(ResultCall<MaterialListBean> resultCall, MaterialListBean materialListBean) {
                        // Skips all view updates once the activity is finishing.
                        if (GoodsMaterialShareV2Activity.this.isFinishing()) {
                            return;
                        }
                        // A null data object or an empty list is handled like a failure with
                        // nothing loaded: the title is hidden and refreshContent picks the view.
                        if (materialListBean.getData() == null) {
                            titleView.setVisibility(View.GONE);
                            refreshContent();
                            return;
                        }
                        if (CollectionUtils.isEmpty(materialListBean.getData().getList())) {
                            titleView.setVisibility(View.GONE);
                            refreshContent();
                            return;
                        }
                        // Refills the list the adapter already holds, so notifyDataSetChanged is
                        // enough. This branch does not call refreshContent, so the carousel stays
                        // visible.
                        materials.clear();
                        materials.addAll(materialListBean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Without the extra it shows a toast and finishes, leaving shareData null. onCreate checks for
     * that and returns before touching any views.
     */
    private void loadIntentData() {
        Object serializableExtra = getIntent().getSerializableExtra(GOODS_MATERIAL_SHARE_DATA_V2);
        if (serializableExtra == null) {
            ToastUtils.showLong("缺少分享数据");
            finish();
            return;
        }
        // Reads the same extra again and casts it. Any other Serializable type under this key
        // would throw ClassCastException here.
        shareData = (GoodsMaterialShareV2Data) getIntent().getSerializableExtra(GOODS_MATERIAL_SHARE_DATA_V2);
        posterImg = shareData.getPosterImg();
        link = shareData.getLink();
        goodsId = shareData.getGoodsId();
        topicId = shareData.getTopicId();
        posterId = shareData.getPosterId();
        initView();
    }

    /**
     * Maps a ShareSDK platform to the code used in share events: Moments "0", WeChat "1", QQ "2",
     * QZone "3". Any other platform yields "", which postShareEvent leaves unset on the event.
     */
    private String getPlatformCode(Platform platform) {
        String platformName = platform.getName();
        String platformCode = "";
        if (TextUtils.equals(platformName, QQ.NAME)) {
            platformCode = "2";
        } else if (TextUtils.equals(platformName, QZone.NAME)) {
            platformCode = "3";
        } else if (TextUtils.equals(platformName, Wechat.NAME)) {
            platformCode = "1";
        } else if (TextUtils.equals(platformName, WechatMoments.NAME)) {
            platformCode = "0";
        }
        return platformCode;
    }

    /**
     * With no poster, the wrap background becomes transparent. If the material list is also empty,
     * the carousel's parent is replaced by the empty content frame. With a poster, the poster
     * image and tip are shown and the carousel and title are hidden, even if materials were
     * loaded.
     */
    private void refreshContent() {
        if (TextUtils.isEmpty(posterImg)) {
            warpLayout.setBackgroundResource(R.color.transparent);
            if (CollectionUtils.isEmpty(materials)) {
                parentLayout.setVisibility(View.GONE);
                contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setVisibility(View.GONE);
            topTipLayout.setVisibility(View.VISIBLE);
            simpleImage.loadUrl(posterImg);
            simpleImage.setVisibility(View.VISIBLE);
            shareRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The R.id.f_content case closes the panel only when there is neither a poster nor
        // material, the same rule the other background cases apply.
        switch (v.getId()) {
            case R.id.f_content:
                if (TextUtils.isEmpty(posterImg) && CollectionUtils.isEmpty(materials)) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_fade_out);
                }
                break;
            case R.id.tv_share_card_close:
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.ll_parent_bg_v2:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.ll_top_warp:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.v_view:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.ll_parent:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.rv_share_card:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            // A configured mini-program userName sends a mini-program card and posts no event
            // here. Otherwise it does a web share with model 4, posts platform "1" with no state,
            // and records tag "3".
            case R.id.ll_platform_wx:
            if (!TextUtils.isEmpty(shareData.getUserName())) {
                shareMiniProgram();
            } else {
                shareWeb(4);
                postShareEvent("1", "", false);
                recordShare("3");
            }
            break;
            // Moments always uses a web share, with model 5, platform "0" and record tag "4".
            // onCreate hides this button when a mini path is set.
            case R.id.ll_platform_wx_moment:
                shareWeb(5);
                postShareEvent("0", "", false);
                recordShare("4");
                break;
            // This button copies the link instead of downloading, and logs share type "2".
            case R.id.ll_platform_download:
                copyToClipboard(link, "链接复制成功");
                logShare("2");
                break;
            case R.id.rl_goods_share_warp:
                if (!TextUtils.isEmpty(posterImg)||!CollectionUtils.isEmpty(materials)) {
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            // Both the poster and the seals entry open the image share dialog, but only when a
            // poster URL exists. The dialog window reuses the blurred background when one was
            // built.
            case R.id.ilv_simply_img:
            case R.id.ll_seals:
                if (TextUtils.isEmpty(posterImg)) return;
                ShareImageDialog shareImageDialog = new ShareImageDialog(this, posterImg, posterId, goodsId, topicId);
                shareImageDialog.setShareListener(new com.pririfen.service.dvdshare.model.ShareCallback());
                shareImageDialog.show();
                Window window = shareImageDialog.getWindow();
                if (window != null && blurBitmap != null) {
                    window.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
                }
                break;
            default:
        }
    }

    /**
     * Posts a share log with action "2" and the given share type.
     */
    private void logShare(String shareType) {

        LogJsonData<LogShareProductionData> logJsonData = new LogJsonData<>();
        logJsonData.setAction("2");
        LogShareProductionData productionData = new LogShareProductionData();
        productionData.setShare_type(shareType);
        logJsonData.setProduction_data(productionData);
        LogUtil.postLog(logJsonData);
    }

    /**
     * Empty strings leave the matching field unset on the event, and false leaves the destroy flag
     * unset. Share callbacks send a platform code plus state "3" complete, "2" error or "1"
     * cancel. onDestroy sends only the destroy flag.
     */
    private void postShareEvent(String sharePlatformType, String shareState, boolean isDestroy) {
        H5CallBackEvent callBackEvent = new H5CallBackEvent();
        if (!TextUtils.isEmpty(sharePlatformType)) {
            callBackEvent.setSharePlatformType(sharePlatformType);
        }
        if (!TextUtils.isEmpty(shareState)) {
            callBackEvent.setShareState(shareState);
        }
        if (isDestroy) {
            callBackEvent.setDestroy(true);
        }
        EventBus.getDefault().post(callBackEvent);
    }

    /**
     * 分享小程序
     */
    private void shareMiniProgram() {
        // HdImage is required because it becomes the card's thumbnail. It is loaded and cropped
        // with Glide, and the WeChat request is sent only after the bitmap arrives.
        if (TextUtils.isEmpty(shareData.getHdImage())) {
            ToastUtils.showShort("缺少必须参数HdImage");
        } else {
            GlideRequestBuilder<Bitmap> mRequestBuilder = RequestManagers.withFragmentActivity(this).asBitmap().load(shareData.getHdImage());
            mRequestBuilder.crop();
            mRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    final IWXAPI api = WXAPIFactory.createWXAPI(GoodsMaterialShareV2Activity.this, ResourceUtils.getString(R.string.wx_app_id), true);
                    // 将该app注册到微信
                    api.registerApp(ResourceUtils.getString(R.string.wx_app_id));
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = shareData.getLink(); // 兼容低版本的网页链接
                    // 正式版:0，测试版:1，体验版:2
                    miniProgramObj.miniprogramType = Integer.parseInt(shareData.getMiniprogramType());
                    miniProgramObj.userName = shareData.getUserName();     // 小程序原始id
                    miniProgramObj.path = shareData.getMiniPath();            //小程序页面路径；对于低版本，忽略此参数
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = shareData.getShareTitle();                    // 小程序消息title
                    msg.description = shareData.getShareDesc();               // 小程序消息desc
                    // The bitmap is size-limited with compressToMaxSize at 60.0 before being
                    // encoded as JPEG bytes for thumbData.
                    msg.thumbData = BitmapCompressor.toJpegBytes(BitmapCompressor.compressToMaxSize(resource, 60.0));                      // 小程序消息封面图片，小于128k
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction ="miniProgram";
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                    api.sendReq(req);
                }
            });
        }
    }

    private void shareWeb(int platModel) {
        // Null, empty, or the literal text "null" all fall back to the default share icon built by
        // ServerSetting.url.
        String imgUrl = shareData.getImgUrl();
        if (imgUrl == null || TextUtils.isEmpty(imgUrl) || TextUtils.equals(imgUrl, "null")) {//分享图片为空
            imgUrl = ServerSetting.url("http://images.example/share_icon.png");
        }
        // Only URLs containing "http" are shared; any other value shows a toast with the bad URL.
        // The listener converts each ShareSDK outcome into an H5CallBackEvent using
        // getPlatformCode.
        if (TextUtils.isEmpty(imgUrl) || imgUrl.contains("http")) {
            ShareData content = ShareFactory.createContent(shareData.getShareTitle(), shareData.getShareDesc(), imgUrl, shareData.getLink());
            ShareClient client = ShareClient.create();
            client.setListener(new ShareCallback() {
                @Override
                public void onComplete(Platform platform) {
                    super.onComplete(platform);
                    String platformCode = getPlatformCode(platform);
                    postShareEvent(platformCode, "3", false);
                }

                @Override
                public void onError(Exception throwable, Platform platform) {
                    super.onError(throwable, platform);
                    String platformCode = getPlatformCode(platform);
                    postShareEvent(platformCode, "2", false);
                }

                @Override
                public void onCancel(Platform platform) {
                    super.onCancel(platform);
                    String platformCode = getPlatformCode(platform);
                    postShareEvent(platformCode, "1", false);
                }
            });
            // platModel picks the target: onClick passes 4 for WeChat chat and 5 for Moments.
            client.share(content, platModel);
        } else {
            ToastUtils.showShort("分享图片链接不规范,请联系客服:" + imgUrl);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_material_share_v2);
        // loadIntentData must come first because it builds the views. When the extra is missing,
        // shareData stays null and the sizing below is skipped.
        loadIntentData();
        if (shareData == null) {
            return;
        }
        int statusHeight = 0;
        // Reads the system status_bar_height dimension. If the resource is not found, statusHeight
        // stays 0.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        // The header is 55 dp, plus the status bar when it is immersive. For example, with a 2340
        // px screen, density 3 and a 72 px status bar, the header is 165 + 72 = 237 px. The panel
        // height is then 2340 - 237 - 453 = 1650 px.
        int headerHeight = ScreenUtils.dpToPx(55);
        if (StatusBarUtils.isStatusBarImmersive(this)) {
            headerHeight = ScreenUtils.dpToPx(55) + statusHeight;
        }
        if (TextUtils.isEmpty(posterImg)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
            layoutParams.height = ScreenUtils.getHeightPixels() - headerHeight - ScreenUtils.dpToPx(151);
            parentLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
            layoutParams.height = ScreenUtils.getHeightPixels() - headerHeight - ScreenUtils.dpToPx(151);
            parentLayout.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) simpleImage.getLayoutParams();
            layoutParams.height = ScreenUtils.getHeightPixels() - headerHeight - ScreenUtils.dpToPx(151);
            simpleImage.setLayoutParams(layoutParams);
            // Screens shorter than 2000 px get a 20 dp top margin for the tip; taller screens get
            // 10 dp.
            if (ScreenUtils.getHeightPixels() < 2000) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) topTipLayout.getLayoutParams();
                frameLayoutParams.topMargin = ScreenUtils.dpToPx(20);
                topTipLayout.setLayoutParams(frameLayoutParams);
            } else {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) topTipLayout.getLayoutParams();
                frameLayoutParams.topMargin = ScreenUtils.dpToPx(10);
                topTipLayout.setLayoutParams(frameLayoutParams);
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
        // The empty-state frame subtracts a fixed 50 dp and the status bar rather than
        // headerHeight. With the numbers above that gives 2340 - 150 - 72 - 453 = 1665 px.
        layoutParams.height = ScreenUtils.getHeightPixels() - ScreenUtils.dpToPx(50) - statusHeight - ScreenUtils.dpToPx(151);
        contentFrame.setLayoutParams(layoutParams);
        // A mini path means the panel shares a mini-program, so no material list is fetched. The
        // Moments button is hidden because the card is sent only to chat sessions.
        if (TextUtils.isEmpty(shareData.getMiniPath())){
            loadMaterialList();
        }else {
            refreshContent();
            wxMomentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells EventBus listeners the panel is closing, then recycles the blurred bitmap shared with
     * the adapter and the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        postShareEvent("", "", true);
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键编号是：4，即系统的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with the fade-out transition and returns false, so the default back
            // handling does not run.
            finish();
            overridePendingTransition(0, R.anim.activity_fade_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes the top wrap down by a negative bottom margin equal to the full screen height in
        // dp converted to pixels. It then slides back in with the bottom-in animation, which
        // happens on every resume.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topWarpLayout.getLayoutParams();
        layoutParams.bottomMargin = -ScreenUtils.dpToPx(ScreenUtils.getDpHeight());
        topWarpLayout.setLayoutParams(layoutParams);
        topWarpLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_bottom_in_content);
        topWarpLayout.startAnimation(animation);
    }
}
