/*
 * Runs a share screen for goods material: a pager of material cards read from the intent, a switch
 * between sharing the page link and sharing the material itself, four platform buttons, and one
 * download-or-copy action. onCreate reads the GoodsMaterialShareData extra. initView then builds
 * the cards, adding a leading goods-image card when a goods image URL is given, and registers
 * onClick on the clickable views. The fields shareType, materialType, currentPage, currentMaterial
 * and currentFragment hold the selection that onClick, shareToPlatform, downloadMaterial and
 * logShareEvent read, and the page listener keeps them in step with the pager. Downloads are
 * cached per page in filesByPage and videoStatesByPage so a repeat tap reuses them. Share outcomes
 * go out on the default EventBus as H5CallBackEvent, with a final event from onDestroy.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.bean.GoodsMaterialImgBean;
import com.pririfen.seller.dvdbusiness.share.bean.GoodsMaterialShareData;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.seller.log.LogShareProductionData;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.media.image.bitmap.CardImageUtils;
import com.pririfen.seller.util.ShortLinkUtil;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.ShareFactory;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick handles every view initView registers with
 * this; only the more-material link uses its own listener.
 */
public class GoodsMaterialShareActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Intent extra key for the serializable GoodsMaterialShareData; readShareData reads it by the
   * same literal text, so the two must stay equal.
   */
  public static final String GOODS_MATERIAL_SHARE_DATA = "goods_material_share_data";

  /**
   * 分享类型 0网页 1素材
   */
  public static final String SHARE_TYPE_WEB = "0";
  /**
   * Values of shareType, compared with TextUtils.equals. Any other value takes the link branch of
   * downloadMaterial and no branch at all in shareToPlatform.
   */
  public static final String SHARE_TYPE_MATERIAL = "1";

  /**
   * 视频下载成功
   */
  public static final String VIDEO_DOWNLOAD_SUCCESS = "-1";
  /**
   * Sheet holding the share buttons; ll_show_panel and rl_dismiss_panel animate it between
   * translationY panelHeight and 0.
   */
  private LinearLayout bottomPanel;
  private LinearLayout showPanelLayout;
  /**
   * Material of the page on screen. initView sets it to the first card, and onPageSelected
   * replaces it. It stays null when no card was built, and the download and video-share paths
   * check for that.
   */
  private GoodsMaterialBean currentMaterial;
  private TextView progressText;
  private LinearLayout goodsWarpLayout;
  private TextView downloadText;
  /**
   * Cards in pager order, shared by reference with FragmentAdapter. Page index i here is the same
   * i used as the key in filesByPage and videoStatesByPage.
   */
  public List<Fragment> fragments = new ArrayList<>();
  /**
   * Screen height in pixels, used as the off-screen translationY that the bottom panel slides from
   * and to.
   */
  private int panelHeight;
  private GoodsMaterialShareFragment currentFragment;
  /**
   * 素材1 图片、2 视频
   */
  public static final String MATERIAL_TYPE_IMG = "1";
  /**
   * Values of materialType. The goods-image card built in initView uses "0", which is not listed
   * here, and materials of type "3" never get a card.
   */
  public static final String MATERIAL_TYPE_VIDEO = "2";
  private ImageView copyIcon;
  /**
   * Parsed intent payload. It is null only when the extra was missing; in that case finish() has
   * been called and initView returns early, so the other methods assume it is set.
   */
  private GoodsMaterialShareData shareData;
  /**
   * Materials copied from the payload, empty when it has none. Entries may be null and are skipped
   * in initView.
   */
  private final List<GoodsMaterialBean> materials = new ArrayList<>();
  private LinearLayout loadingLayout;
  private LinearLayout qqZoneLayout;
  private TextView shareTipText;
  private LinearLayout shareCardLayout;
  /**
   * 分享类型,0分享链接，1分享素材
   */
  private String shareType = SHARE_TYPE_WEB;
  /**
   * 素材类型 0商品图 1图片 2视频
   */
  private String materialType = "0";
  private ILImageView linkSelectIcon;
  private ILImageView materialSelectIcon;
  /**
   * Set by a field initializer, so CardImageUtils.captureDecorView runs when the activity object
   * is built, before onCreate sets the layout. initView scales and blurs it, then recycles it once
   * a blurred copy exists.
   */
  private Bitmap backgroundBitmap = CardImageUtils.captureDecorView();
  private Bitmap blurredBackground;
  /**
   * Files of the latest image download. shareImages assigns a fresh list before each download, and
   * the success callback fills that list and stores the same object in filesByPage, so lists
   * cached for earlier pages are not touched.
   */
  private List<File> downloadedFiles = new ArrayList<>();
  /**
   * Downloaded image files keyed by page index. A non-empty entry makes shareImages skip the
   * download and reuse the files.
   */
  private SparseArray<List<File>> filesByPage = new SparseArray<>();
  /**
   * Holds "-1" per page, the same text as VIDEO_DOWNLOAD_SUCCESS, once that page's video download
   * succeeded. Any non-empty value makes downloadVideo skip the download and just repeat the
   * success toast.
   */
  private SparseArray<String> videoStatesByPage = new SparseArray<>();
  /**
   * Last task handed over by a TaskCallback. An overlay tap, the back key and onDestroy each
   * cancel it when it is not already cancelled.
   */
  private DownloadTask2 downloadTask;
  /**
   * Pager position, 0 until onPageSelected runs. Download callbacks compare it with the page
   * captured when they started, so progress text only updates while the user stays on that page.
   */
  private int currentPage = 0;

  /**
   * Copies url (the share URL, or a text holding it) to the clipboard with the share URL in it
   * shortened, or unchanged if shortening fails; the same toast appears in both cases.
   */
  private void copyLinkAndToast(final String url, final String toast) {
    // The URL shortened is always shareData's URL, not the url argument. On success every
    // occurrence of that long URL inside url is replaced by the short one. Example: url "Nice
    // shoes 查看详情：L", with L shortened to S, copies "Nice shoes 查看详情：S".
    ShortLinkUtil.shortenUrl(this.shareData.getUrl(), new ShortLinkUtil.ShortLinkCallback() {
      public void onSuccess(String shortLink) {
        // An empty long URL leaves url unchanged instead of running replace with it.
        String longLink = GoodsMaterialShareActivity.this.shareData.getUrl();
        ((ClipboardManager)GoodsMaterialShareActivity.this.getSystemService("clipboard")).setText(TextUtils.isEmpty(longLink) ? url : url.replace(longLink, shortLink));
        ToastUtils.showLong(toast);
      }

      // Copies the text unshortened. The toast is the same as on success, so the user cannot tell
      // that shortening failed.
      public void fail() {
        ((ClipboardManager)GoodsMaterialShareActivity.this.getSystemService("clipboard")).setText(url);
        ToastUtils.showLong(toast);
      }
    });
  }

  /**
   * Handles the download/copy button. In material mode it shows the loading overlay and picks the
   * video or image path from materialType. In link mode it copies the share URL, shortened when
   * possible, and logs a clipboard share.
   */
  private void downloadMaterial() {
    if (TextUtils.equals(this.shareType, SHARE_TYPE_MATERIAL)) {
      this.showLoading();
      this.progressText.setText("正在下载...0%");
      // Maps materialType to a path: "2" gives 0 (video), "1" gives 1 (images), and anything else,
      // including goods-image type "0", stays -1 and falls to the image path. The hashCode of a
      // one-character string is its char code, 49 for "1" and 50 for "2". The equals calls keep
      // other strings with the same hash out.
      byte typeIndex = -1;
      switch(this.materialType.hashCode()) {
        case 49:
          if (this.materialType.equals(MATERIAL_TYPE_IMG)) {
            typeIndex = 1;
          }
          break;
        case 50:
          if (this.materialType.equals(MATERIAL_TYPE_VIDEO)) {
            typeIndex = 0;
          }
      }

      switch(typeIndex) {
        case 0:
          this.downloadVideo();
          // Logs "8" for video and "7" for images right after the path is started, whatever the
          // download's outcome.
          this.logShareEvent("8");
          break;
        case 1:
          this.shareImages(false, 0);
          this.logShareEvent("7");
          break;
        default:
          this.shareImages(false, 0);
          this.logShareEvent("7");
      }
    } else {
      this.copyLinkAndToast(this.shareData.getUrl(), "链接复制成功");
      this.logShareEvent(LogConstant.SHARE_TYPE_CLIPBOARD);
    }
  }

  /**
   * Gets the current page's image files, downloading them on first use. It then either shares them
   * to platform with a caption (shareDirect true) or hands them to scanImageFiles and points the
   * user to the album. curPage is captured once, so callbacks that arrive after a page change
   * still use the page that started the download.
   */
  private void shareImages(final boolean shareDirect, final int platform) {
    final int curPage = this.currentPage;
    if (CollectionUtils.isEmpty(this.filesByPage.get(curPage))) {
      if (this.currentMaterial != null && !CollectionUtils.isEmpty(this.currentMaterial.getImageList())) {
        // For each image the spliced URL is preferred and the original is the fallback. An image
        // with neither is skipped, so urlList can be shorter than the image list.
        List<String> urlList = new ArrayList<>();
        this.downloadedFiles = new ArrayList<>();

        for (GoodsMaterialImgBean imgBean : this.currentMaterial.getImageList()) {
          if (!TextUtils.isEmpty(imgBean.getImgSplice())) {
            urlList.add(imgBean.getImgSplice());
          } else if (!TextUtils.isEmpty(imgBean.getImgOriginal())) {
            urlList.add(imgBean.getImgOriginal());
          }
        }

        DownloadHelper.downloadFileListWithPermission(urlList, new DownloadListener() {
          public void onProgress(long progress, long totalLength) {
            if (totalLength != 0L && curPage == GoodsMaterialShareActivity.this.currentPage) {
              // Percent is computed in float: 512 of 2048 bytes gives 25. A totalLength of 0 is
              // skipped, which avoids dividing by zero.
              int percent = (int)(progress * 100.0F / (float)totalLength);
              GoodsMaterialShareActivity.this.progressText.setText("正在下载..." + percent + "%");
            }

          }

          public void onFileDownloadSuccess(DownloadTask[] result) {
            GoodsMaterialShareActivity.this.hideLoading();
            GoodsMaterialShareActivity.this.downloadedFiles.clear();

            for (DownloadTask task : result) {
              GoodsMaterialShareActivity.this.downloadedFiles.add(task.getFile());
            }

            // Keyed by the captured curPage, so a download that finishes after the user swiped
            // still caches under the page whose images it holds.
            GoodsMaterialShareActivity.this.filesByPage.put(curPage, GoodsMaterialShareActivity.this.downloadedFiles);
            if (shareDirect) {
              try {
                String content;
                // The caption is the copywriting plus " 查看详情：" and the share URL when a URL
                // exists, otherwise the copywriting alone. The same text is then copied with the
                // URL shortened.
                if (!TextUtils.isEmpty(GoodsMaterialShareActivity.this.shareData.getUrl())) {
                  content = GoodsMaterialShareActivity.this.currentMaterial.getCopywriting() + " 查看详情：" + GoodsMaterialShareActivity.this.shareData.getUrl();
                } else {
                  content = GoodsMaterialShareActivity.this.currentMaterial.getCopywriting();
                }

                // Any exception from sharing or copying is only printed, so the user sees no toast
                // in that case.
                ShareClient.create().shareToApp(GoodsMaterialShareActivity.this, GoodsMaterialShareActivity.this.downloadedFiles, content, platform);
                GoodsMaterialShareActivity.this.copyLinkAndToast(content, "文字已自动粘贴到剪贴板");
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              // Save mode: the fresh files go to DownloadHelper.scanImageFiles before the album
              // hint is shown.
              DownloadHelper.scanImageFiles(GoodsMaterialShareActivity.this.downloadedFiles);
              ToastUtils.showLong("图片下载成功，请到相册中查看");
            }

          }

          public void onFileDownloadFailed(DownloadException e) {
            GoodsMaterialShareActivity.this.hideLoading();
            // In share mode every failure shows the share-failed toast. In save mode code 8 is
            // reported as cancelled and any other code as failed.
            if (shareDirect) {
              ToastUtils.showLong("图片分享失败，请重试");
            } else if (e.getCode() == 8) {
              ToastUtils.showLong("图片下载已取消");
            } else {
              ToastUtils.showLong("图片下载失败，请重试");
            }

          }

          public void onFileDownloadStart() {
          }
        }, new TaskCallback() {
          public void onTaskCreated(DownloadTask2 task) {
            // Kept so the overlay tap, the back key and onDestroy can cancel this download.
            GoodsMaterialShareActivity.this.downloadTask = task;
          }

          public void onTaskFailListener() {
          }
        });
      } else {
        // Shown when there is no current material or it has no images; nothing is downloaded.
        ToastUtils.showLong("缺少必须参数，请联系客服");
      }
    } else {
      // Cached path: hides the overlay at once, without the fade, whether or not showLoading ran
      // before.
      this.loadingLayout.setVisibility(View.GONE);
      if (shareDirect) {
        try {
          List<File> files = this.filesByPage.get(curPage);
          if (!CollectionUtils.isEmpty(files)) {
            String result;
            if (!TextUtils.isEmpty(this.shareData.getUrl())) {
              result = this.currentMaterial.getCopywriting() + " 查看详情：" + this.shareData.getUrl();
            } else {
              result = this.currentMaterial.getCopywriting();
            }

            // Shares the cached files with a caption built the same way as after a fresh download.
            ShareClient.create().shareToApp(GoodsMaterialShareActivity.this, files, result, platform);
            this.copyLinkAndToast(result, "文字已自动粘贴到剪贴板");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        List<File> files = this.filesByPage.get(curPage);
        if (!CollectionUtils.isEmpty(files)) {
          DownloadHelper.scanImageFiles(files);
        }

        ToastUtils.showLong("图片下载成功，请到相册中查看");
      }
    }

  }

  /**
   * Downloads the current material's video once per page to a shopmall path inside
   * GoodsShareDir.getShareDir(). It passes the file path to DownloadHelper.scanVideoFile and marks
   * the page in videoStatesByPage. Later taps on that page only repeat the success toast.
   */
  private void downloadVideo() {
    final int curPage = this.currentPage;
    if (TextUtils.isEmpty(this.videoStatesByPage.get(curPage))) {
      if (this.currentMaterial != null && !TextUtils.isEmpty(this.currentMaterial.getVideoUrl())) {
        DownloadHelper.downloadFileWithPermission(this.currentMaterial.getVideoUrl(), (new File(GoodsShareDir.getShareDir(), "shopmall")).getAbsolutePath(), new DownloadListener() {
          public void onProgress(long progress, long totalLength) {
            if (totalLength != 0L && curPage == GoodsMaterialShareActivity.this.currentPage) {
              int percent = (int)(progress * 100.0F / (float)totalLength);
              GoodsMaterialShareActivity.this.progressText.setText("正在下载..." + percent + "%");
            }

          }

          public void onFileDownloadSuccess(DownloadTask[] result) {
            GoodsMaterialShareActivity.this.hideLoading();
            // Success needs a non-empty result whose first file exists. Otherwise the failure
            // toast shows and the page stays unmarked, so the next tap downloads again.
            if (result != null && result.length > 0 && result[0].getFile().exists()) {
              DownloadHelper.scanVideoFile(result[0].getFile().getAbsolutePath());
              ToastUtils.showLong("视频下载成功，请到文件管理中查看视频");
              GoodsMaterialShareActivity.this.videoStatesByPage.put(curPage, "-1");
            } else {
              ToastUtils.showLong("视频下载失败，请重试");
            }

          }

          public void onFileDownloadFailed(DownloadException e) {
            GoodsMaterialShareActivity.this.hideLoading();
            // Code 8 is reported as a cancelled download; any other code as a failure.
            if (e.getCode() == 8) {
              ToastUtils.showLong("视频下载已取消");
            } else {
              ToastUtils.showLong("视频下载失败，请重试");
            }

          }

          public void onFileDownloadStart() {
          }
        }, new TaskCallback() {
          public void onTaskCreated(DownloadTask2 task) {
            GoodsMaterialShareActivity.this.downloadTask = task;
          }

          public void onTaskFailListener() {
            // A task that fails to start also hides the overlay.
            GoodsMaterialShareActivity.this.hideLoading();
          }
        });
      } else {
        ToastUtils.showLong("缺少必须参数，请联系客服");
      }
    } else {
      this.loadingLayout.setVisibility(View.GONE);
      ToastUtils.showLong("视频下载成功，请到文件管理中查看视频");
    }

  }

  /**
   * Reads the payload from the intent. Without it, a toast shows and finish() is called, which
   * leaves shareData null for initView to detect.
   */
  private void readShareData() {
    if (this.getIntent().getSerializableExtra("goods_material_share_data") == null) {
      ToastUtils.showLong("缺少分享数据");
      this.finish();
    } else {
      this.shareData = (GoodsMaterialShareData)this.getIntent().getSerializableExtra("goods_material_share_data");
      if (!CollectionUtils.isEmpty(this.shareData.getMaterials())) {
        this.materials.addAll(this.shareData.getMaterials());
      }

    }
  }

  /**
   * Maps a ShareSDK platform to the channel code sent in H5CallBackEvent; each code matches the
   * one onClick posts for the same button. An unknown platform gives "", which postShareEvent then
   * leaves unset.
   */
  private String platformTypeOf(Platform platform) {
    String platformName = platform.getName();

    //分享渠道 0 :分享到微信朋友圈 1 :分享到微信好友 2 :分享到QQ好友 3 :分享到QQ空间
    if (TextUtils.equals(platformName, QQ.NAME)) {
      return "2";
    } else if (TextUtils.equals(platformName, QZone.NAME)) {
      return "3";
    } else if (TextUtils.equals(platformName, Wechat.NAME)) {
      return "1";
    } else {
      return TextUtils.equals(platformName, WechatMoments.NAME) ? "0" : "";
    }
  }

  /**
   * Fades the loading overlay from alpha 1 to 0 over 300 ms and sets it GONE at the end. Its alpha
   * stays 0 afterwards, and showLoading animates it back from 0 to 1 before the next use.
   */
  private void hideLoading() {
    // Made visible first so the fade-out is drawn even when the overlay was hidden.
    this.loadingLayout.setVisibility(View.VISIBLE);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.loadingLayout, "alpha", new float[]{1.0F, 0.0F})});
    animatorSet.setDuration(300L);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        GoodsMaterialShareActivity.this.loadingLayout.setVisibility(View.GONE);
      }
    });
    animatorSet.start();
  }

  /**
   * Sets the download label, the share tip and QQ Zone visibility for a material type. Images hide
   * QQ Zone and use the save-image texts. Videos show QQ Zone and use the download-video texts.
   * Anything else, such as goods-image type "0", uses the image texts with QQ Zone shown.
   */
  private void updateDownloadLabels(String materialType) {
    byte typeIndex = -1;
    switch(materialType.hashCode()) {
      case 49:
        if (materialType.equals(MATERIAL_TYPE_IMG)) {
          typeIndex = 0;
        }
        break;
      case 50:
        if (materialType.equals(MATERIAL_TYPE_VIDEO)) {
          typeIndex = 1;
        }
    }

    switch(typeIndex) {
      case 0:
        qqZoneLayout.setVisibility(View.GONE);
        downloadText.setText("保存图片");
        this.shareTipText.setText("分享图片给好友");
        break;
      case 1:
        qqZoneLayout.setVisibility(View.VISIBLE);
        downloadText.setText("下载视频");
        this.shareTipText.setText("分享视频给好友");
        break;
      default:
        downloadText.setText("保存图片");
        this.shareTipText.setText("分享图片给好友");
        qqZoneLayout.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Posts an analytics record with action "2", the payload's production and action type, and the
   * given share type. The material sub-type is set only in material mode and only for "0", "1" or
   * "2"; otherwise it is left unset.
   */
  private void logShareEvent(String type) {
    LogJsonData<LogShareProductionData> data = new LogJsonData<>();
    data.setProduction(this.shareData.getProduction());
    data.setAction("2");
    data.setAction_type(this.shareData.getActionType());
    LogShareProductionData productionData = new LogShareProductionData();
    productionData.setShare_type(type);
    if (TextUtils.equals(this.shareType, SHARE_TYPE_MATERIAL)) {
      switch(this.materialType) {
        case "0":
          productionData.setShare_goodsmaterial_type("0");
          break;
        case "1":
          productionData.setShare_goodsmaterial_type("1");
          break;
        case "2":
          productionData.setShare_goodsmaterial_type("2");
      }
    }

    data.setProduction_data(productionData);
    LogUtil.postLog(data);
  }

  /**
   * Posts an H5CallBackEvent on the default EventBus. Empty platform or state strings leave those
   * fields unset, and onDestroy true marks the final event. Each platform tap sends one event
   * without a state. Link, goods-image and video shares send a second one from the share callback,
   * with state "3" on complete, "2" on error or "1" on cancel.
   */
  private void postShareEvent(String sharePlatform, String state, boolean onDestroy) {
    H5CallBackEvent h5CallBackEvent = new H5CallBackEvent();
    if (!TextUtils.isEmpty(sharePlatform)) {
      h5CallBackEvent.setSharePlatformType(sharePlatform);
    }

    if (!TextUtils.isEmpty(state)) {
      h5CallBackEvent.setShareState(state);
    }

    if (onDestroy) {
      h5CallBackEvent.setDestroy(true);
    }

    EventBus.getDefault().post(h5CallBackEvent);
  }

  /**
   * Fades the overlay in over 300 ms, making it VISIBLE when the animation starts, and cancels any
   * toast currently showing.
   */
  private void showLoading() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.loadingLayout, "alpha", new float[]{0.0F, 1.0F})});
    animatorSet.setDuration(300L);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      public void onAnimationStart(Animator animation) {
        GoodsMaterialShareActivity.this.loadingLayout.setVisibility(View.VISIBLE);
      }
    });
    animatorSet.start();
    ToastUtils.cancel();
  }

  /**
   * Replays a 300 ms fade-in of the share card when the share mode or the shown material type
   * changes; the card's visibility is not changed.
   */
  private void showShareCard() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.shareCardLayout, "alpha", new float[]{0.0F, 1.0F})});
    animatorSet.setDuration(300L);
    animatorSet.start();
  }

  /**
   * Shares through ShareClient to the platform number onClick passes. Link mode sends the
   * payload's title, description, image and URL. Material mode branches on materialType: "0"
   * shares the goods image as an image, "1" goes through shareImages to share downloaded files,
   * and "2" shares the video link with the copywriting as description and copies the caption. An
   * unknown shareType or materialType does nothing.
   */
  private void shareToPlatform(int platform) {
    ShareData shareData;
    byte shareTypeIndex = -1;
    // 48 is the hashCode of "0" and 49 that of "1"; the equals checks keep any other string with
    // the same hash out.
    switch (this.shareType.hashCode()) {
      case 48:
        if (this.shareType.equals(SHARE_TYPE_WEB)) {
          shareTypeIndex = 0;
        }
        break;
      case 49:
        if (this.shareType.equals(SHARE_TYPE_MATERIAL)) {
          shareTypeIndex = 1;
        }
    }

    switch (shareTypeIndex) {
      case 0: {
        shareData = ShareFactory.createContent(this.shareData.getShareTitle(), this.shareData.getShareDesc(), this.shareData.getImgUrl(), this.shareData.getUrl());
        ShareClient shareClient = ShareClient.create();
        shareClient.setListener(new ShareCallback() {
          public void onComplete(Platform platform) {
            super.onComplete(platform);
            GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "3", false);
          }

          public void onError(Exception e, Platform platform) {
            super.onError(e, platform);
            GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "2", false);
          }

          public void onCancel(Platform platform) {
            super.onCancel(platform);
            GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "1", false);
          }
        });
        shareClient.share(shareData, platform);
        break;
      }
      case 1:
        byte materialTypeIndex = -1;
        switch (this.materialType.hashCode()) {
          case 48:
            if (this.materialType.equals("0")) {
              materialTypeIndex = 0;
            }
            break;
          case 49:
            if (this.materialType.equals(MATERIAL_TYPE_IMG)) {
              materialTypeIndex = 1;
            }
            break;
          case 50:
            if (this.materialType.equals(MATERIAL_TYPE_VIDEO)) {
              materialTypeIndex = 2;
            }
        }

        switch (materialTypeIndex) {
          case 0: {//商品图
            shareData = ShareFactory.createImageContent(this.shareData.getGoodsImageUrl());
            ShareClient shareClient = ShareClient.create();
            shareClient.setShareType(2);
            shareClient.setListener(new ShareCallback() {
              public void onComplete(Platform platform) {
                super.onComplete(platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "3", false);
              }

              public void onError(Exception e, Platform platform) {
                super.onError(e, platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "2", false);
              }

              public void onCancel(Platform platform) {
                super.onCancel(platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "1", false);
              }
            });
            shareClient.share(shareData, platform);
            break;
          }
          case 1:
            this.shareImages(true, platform);
            break;
          case 2: {//视频,并复制文案
            // With no current material, returns before any share or clipboard work.
            if (this.currentMaterial == null) {
              return;
            }

            shareData = ShareFactory.createContent(this.shareData.getShareTitle(), this.currentMaterial.getCopywriting(), this.currentMaterial.getVideoImg(), this.currentMaterial.getVideoShareUrl());
            ShareClient shareClient = ShareClient.create();
            shareClient.setListener(new ShareCallback() {
              public void onComplete(Platform platform) {
                super.onComplete(platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "3", false);
              }

              public void onError(Exception e, Platform platform) {
                super.onError(e, platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "2", false);
              }

              public void onCancel(Platform platform) {
                super.onCancel(platform);
                GoodsMaterialShareActivity.this.postShareEvent(GoodsMaterialShareActivity.this.platformTypeOf(platform), "1", false);
              }
            });
            shareClient.share(shareData, platform);
            // Copied after the share starts, with the caption built as in shareImages.
            String content = !TextUtils.isEmpty(this.shareData.getUrl()) ? this.currentMaterial.getCopywriting() + " 查看详情：" + this.shareData.getUrl() : this.currentMaterial.getCopywriting();
            this.copyLinkAndToast(content, "文字已自动粘贴到剪贴板");
          }
        }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // readShareData must run before initView, which returns early when shareData was left null.
    // The layout is still set in that case, even though finish() has already been called.
    super.onCreate(savedInstanceState);
    this.readShareData();
    this.setContentView(R.layout.activity_goods_material_share);
    this.initView();
  }

  /**
   * Builds the pager cards, finds the views and registers their listeners, formats the title and
   * sets the blurred background. Returns at once when shareData is null, which leaves every view
   * field null.
   */
  private void initView() {
    if (this.shareData == null) {
      return;
    }

    // Below Android O the screen is locked to portrait (1 is
    // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); from O on the orientation is left alone.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      this.setRequestedOrientation(1);
    }

    progressText = this.findViewById(R.id.tv_progress);
    this.loadingLayout = this.findViewById(R.id.sl_loading);
    this.loadingLayout.setOnClickListener(this);
    this.loadingLayout.setVisibility(View.GONE);
    this.shareCardLayout = this.findViewById(R.id.ll_share_card_link);
    ViewPager viewPager = this.findViewById(R.id.vp_goods_material_share);
    FragmentAdapter fragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), this.fragments);
    viewPager.setAdapter(fragmentAdapter);
    // A margin of -40 dp makes neighbouring cards overlap the current one by that much.
    int margin = ScreenUtils.dpToPx(-40.0F);
    viewPager.setPageMargin(margin);
    GoodsMaterialShareFragment fragment;
    // With a goods image URL, a material of type "0" holding that one image becomes the first card
    // and the initial selection; materialType keeps its starting "0" to match.
    if (!TextUtils.isEmpty(this.shareData.getGoodsImageUrl())) {//商详分享素材
      fragment = new GoodsMaterialShareFragment();
      GoodsMaterialBean materialBean = new GoodsMaterialBean();
      List<GoodsMaterialImgBean> beanList = new ArrayList<>();
      GoodsMaterialImgBean imgBean = new GoodsMaterialImgBean();
      imgBean.setImgOriginal(this.shareData.getGoodsImageUrl());
      beanList.add(imgBean);
      materialBean.setImageList(beanList);
      materialBean.setMaterialType("0");
      Bundle bundle = new Bundle();
      bundle.putSerializable("material_data", materialBean);
      fragment.setArguments(bundle);
      this.currentMaterial = materialBean;
      this.currentFragment = fragment;
      this.fragments.add(fragment);
    }

    if (!CollectionUtils.isEmpty(this.materials)) {
      // fresh marks the first usable material, which becomes the selection only when there is no
      // goods-image card. Null materials and type "3" get no card, so a page index can differ from
      // the index in materials.
      boolean fresh = true;

      for(int i = 0; i < this.materials.size(); ++i) {
        if (this.materials.get(i) != null && !TextUtils.equals(this.materials.get(i).getMaterialType(), "3")) {
          fragment = new GoodsMaterialShareFragment();
          Bundle bundle = new Bundle();
          bundle.putSerializable("material_data", this.materials.get(i));
          fragment.setArguments(bundle);
          this.fragments.add(fragment);
          if (TextUtils.isEmpty(this.shareData.getGoodsImageUrl()) && fresh) {
            fresh = false;
            this.currentFragment = fragment;
            this.currentMaterial = this.materials.get(i);
            this.materialType = this.currentMaterial.getMaterialType();
          }
        }
      }
    }

    // Keeps every card alive, so switching pages does not rebuild a fragment. notifyDataSetChanged
    // lets the adapter see the cards added after setAdapter.
    viewPager.setOffscreenPageLimit(this.fragments.size());
    fragmentAdapter.notifyDataSetChanged();
    this.bottomPanel = this.findViewById(R.id.rl_common_share_bottom);
    this.bottomPanel.setOnClickListener(this);
    this.panelHeight = ScreenUtils.getHeightPixels();
    this.showPanelLayout = this.findViewById(R.id.ll_show_panel);
    this.showPanelLayout.setOnClickListener(this);
    this.findViewById(R.id.rl_dismiss_panel).setOnClickListener(this);
    downloadText = this.findViewById(R.id.tv_download_text);
    copyIcon = this.findViewById(R.id.iv_copy_icon);
    this.shareTipText = this.findViewById(R.id.tv_material_share_card_links_tip);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Moves the selection to the new page. In material mode the choose icon follows the page
        // (4 is View.INVISIBLE, 0 is View.VISIBLE), and a change of material type refreshes the
        // labels and card fade.
        GoodsMaterialShareActivity.this.currentPage = position;
        if (GoodsMaterialShareActivity.this.fragments.get(position) != null) {
          GoodsMaterialShareActivity.this.currentFragment = (GoodsMaterialShareFragment)GoodsMaterialShareActivity.this.fragments.get(position);
          GoodsMaterialShareActivity.this.currentMaterial = GoodsMaterialShareActivity.this.currentFragment.getMaterialBean();
          if (TextUtils.equals(GoodsMaterialShareActivity.this.shareType, GoodsMaterialShareActivity.SHARE_TYPE_MATERIAL)) {
            // materialType still holds the previous page's type here, which is why its assignment
            // comes after this check.
            if (!TextUtils.equals(GoodsMaterialShareActivity.this.currentFragment.getMaterialType(), GoodsMaterialShareActivity.this.materialType)) {
              GoodsMaterialShareActivity.this.showShareCard();
              GoodsMaterialShareActivity.this.updateDownloadLabels(GoodsMaterialShareActivity.this.currentFragment.getMaterialType());
            }

            for (Fragment fragment : GoodsMaterialShareActivity.this.fragments) {
              if (fragment instanceof GoodsMaterialShareFragment) {
                ((GoodsMaterialShareFragment)fragment).setChooseIconVisibility(4);
              }
            }

            GoodsMaterialShareActivity.this.currentFragment.setChooseIconVisibility(0);
          }

          // Updated in link mode too, so switching to material mode later uses the current page's
          // type.
          GoodsMaterialShareActivity.this.materialType = GoodsMaterialShareActivity.this.currentFragment.getMaterialType();
        }

      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    this.findViewById(R.id.ll_share_type_link).setOnClickListener(this);
    this.findViewById(R.id.ll_share_type_material).setOnClickListener(this);
    this.materialSelectIcon = this.findViewById(R.id.iv_select_icon_2);
    this.goodsWarpLayout = this.findViewById(R.id.ll_good_warp);
    this.linkSelectIcon = this.findViewById(R.id.iv_select_icon);
    this.findViewById(R.id.ll_platform_wx).setOnClickListener(this);
    this.findViewById(R.id.ll_platform_wx_moment).setOnClickListener(this);
    this.findViewById(R.id.ll_platform_qq).setOnClickListener(this);
    this.qqZoneLayout = this.findViewById(R.id.ll_platform_qq_zone);
    this.findViewById(R.id.ll_seals).setOnClickListener(this);
    this.qqZoneLayout.setOnClickListener(this);
    this.findViewById(R.id.ll_platform_download).setOnClickListener(this);
    this.findViewById(R.id.tv_share_card_close).setOnClickListener(this);
    TextView shareTitle = this.findViewById(R.id.tv_share_price);
    TextView shareDesc = this.findViewById(R.id.tv_share_desc);
    shareDesc.setText(this.shareData.getDesc());
    String priceDesc = this.shareData.getTitle();
    if (!TextUtils.isEmpty(priceDesc)) {
      // Colours the text after the first "赚" with the theme colour. Example: in "Buy 赚5", "赚" is
      // at index 4, so the span covers index 5 to the end, the "5". When "赚" is the last
      // character, the start stays on it and only "赚" is coloured. At index 0 or when absent, the
      // title is set plain.
      int indexOf = priceDesc.indexOf("赚");
      if (indexOf > 0) {
        SpannableString outSpan = new SpannableString(priceDesc);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.theme_text_color));
        if (indexOf + 1 < priceDesc.length()) {
          ++indexOf;
        }

        outSpan.setSpan(foregroundColorSpan, indexOf, priceDesc.length(), 0);
        shareTitle.setText(outSpan);
      } else {
        shareTitle.setText(priceDesc);
      }
    }

    // With a more-material URL, the title and description are hidden and a link opens that URL in
    // BrowserActivity through the cururl extra.
    if (!TextUtils.isEmpty(this.shareData.getMoreShareMaterial())) {
      shareTitle.setVisibility(View.GONE);
      shareDesc.setVisibility(View.GONE);
      LinearLayout moreShareLayout = this.findViewById(R.id.ll_more_share_material);
      moreShareLayout.setVisibility(View.VISIBLE);
      moreShareLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("cururl", GoodsMaterialShareActivity.this.shareData.getMoreShareMaterial());
          intent.setComponent(new ComponentName(GoodsMaterialShareActivity.this, BrowserActivity.class));
          GoodsMaterialShareActivity.this.startActivity(intent);
        }
      });
    }

    if (!TextUtils.isEmpty(this.shareData.getShareTypeDesc())) {
      TextView typeDesc = this.findViewById(R.id.tv_share_type_desc);
      typeDesc.setText(this.shareData.getShareTypeDesc());
    }

    // The captured bitmap is first scaled to 375 by 650 dp. API 17 and up use blurBitmap with
    // radius 25; older versions use fastBlur with a radius of 20 dp in pixels.
    if (this.backgroundBitmap != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        this.blurredBackground = CardImageUtils.blurBitmap(EssentialManager.getContext(), CardImageUtils.scaleBitmap(this.backgroundBitmap, ScreenUtils.dpToPx(375.0F), ScreenUtils.dpToPx(650.0F)), 25.0F);
      } else {
        this.blurredBackground = CardImageUtils.fastBlur(CardImageUtils.scaleBitmap(this.backgroundBitmap, ScreenUtils.dpToPx(375.0F), ScreenUtils.dpToPx(650.0F)), ScreenUtils.dpToPx(20.0F), false);
      }
    }

    // The original is recycled only after a blurred copy has become the background; when blurring
    // gave null, it is kept.
    if (this.blurredBackground != null) {
      this.goodsWarpLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(), this.blurredBackground));
      this.backgroundBitmap.recycle();
    }

  }

  @Override
  public void onClick(View v) {
    // Each platform button logs the tap, starts the share and posts a tap event whose platform
    // code matches platformTypeOf. The mode buttons return early when their mode is already
    // selected, so icons and the card fade are not replayed.
    switch(v.getId()) {
      case R.id.ll_platform_download:
        this.downloadMaterial();
        break;
      case R.id.ll_platform_qq:
        this.logShareEvent(LogConstant.SHARE_TYPE_QQ);
        this.shareToPlatform(1);
        this.postShareEvent("2", "", false);
        break;
      case R.id.ll_platform_qq_zone:
        this.logShareEvent(LogConstant.SHARE_TYPE_QZNOE);
        this.shareToPlatform(2);
        this.postShareEvent("3", "", false);
        break;
      case R.id.ll_platform_wx:
        this.logShareEvent(LogConstant.SHARE_TYPE_WX);
        this.shareToPlatform(4);
        this.postShareEvent("1", "", false);
        break;
      case R.id.ll_platform_wx_moment:
        this.logShareEvent(LogConstant.SHARE_TYPE_WX_MOMENT);
        this.shareToPlatform(5);
        this.postShareEvent("0", "", false);
        break;
      case R.id.ll_share_type_link:
        if (TextUtils.equals(this.shareType, SHARE_TYPE_WEB)) {
          return;
        }

        // Hides every card's choose icon (4 is View.INVISIBLE), swaps both mode icons and restores
        // the link texts with QQ Zone shown.
        for (Fragment fragment : this.fragments) {
          if (fragment instanceof GoodsMaterialShareFragment) {
            ((GoodsMaterialShareFragment)fragment).setChooseIconVisibility(4);
          }
        }

        this.shareType = SHARE_TYPE_WEB;
        this.linkSelectIcon.setImageResource(R.drawable.icon_goods_material_selected);
        this.materialSelectIcon.setImageResource(R.drawable.icon_goods_material_defualt);
        this.copyIcon.setImageResource(R.drawable.im_share_link);
        this.showShareCard();
        this.qqZoneLayout.setVisibility(View.VISIBLE);
        this.shareTipText.setText("分享链接给好友");
        downloadText.setText("复制链接");
        break;
      case R.id.ll_share_type_material:
        if (TextUtils.equals(this.shareType, SHARE_TYPE_MATERIAL)) {
          return;
        }

        // Shows the choose icon on the current card (0 is View.VISIBLE) and applies the labels for
        // the current materialType.
        if (this.currentFragment != null) {
          this.currentFragment.setChooseIconVisibility(0);
        }

        this.shareType = SHARE_TYPE_MATERIAL;
        this.linkSelectIcon.setImageResource(R.drawable.icon_goods_material_defualt);
        this.materialSelectIcon.setImageResource(R.drawable.icon_goods_material_selected);
        this.copyIcon.setImageResource(R.drawable.icon_goods_material_download);
        this.showShareCard();
        this.updateDownloadLabels(this.materialType);
        break;
      case R.id.ll_show_panel:
        AnimatorSet customAnimatorSet = new AnimatorSet();
        // Slides the panel up from panelHeight to 0 while fading it in over 500 ms. The panel is
        // made VISIBLE right after the start, and the open button is hidden when the animation
        // ends.
        customAnimatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.bottomPanel, "translationY", new float[]{(float)this.panelHeight, 0.0F}), ObjectAnimator.ofFloat(this.bottomPanel, "alpha", new float[]{0.0F, 1.0F})});
        customAnimatorSet.addListener(new AnimatorListenerAdapter() {
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            GoodsMaterialShareActivity.this.showPanelLayout.setVisibility(View.GONE);
          }
        });
        customAnimatorSet.setDuration(500L);
        customAnimatorSet.start();
        this.bottomPanel.setVisibility(View.VISIBLE);
        break;
      case R.id.rl_dismiss_panel:
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverse of the open animation: the panel goes GONE at the end, while the open button
        // shows at once.
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.bottomPanel, "translationY", new float[]{0.0F, (float)this.panelHeight}), ObjectAnimator.ofFloat(this.bottomPanel, "alpha", new float[]{1.0F, 0.0F})});
        animatorSet.addListener(new AnimatorListenerAdapter() {
          public void onAnimationEnd(Animator animation) {
            GoodsMaterialShareActivity.this.bottomPanel.setVisibility(View.GONE);
          }
        });
        animatorSet.setDuration(500L);
        animatorSet.start();
        this.showPanelLayout.setVisibility(View.VISIBLE);
        break;
      case R.id.sl_loading:
        // A tap on the overlay cancels a live download; with no live task it hides the overlay
        // directly.
        if (this.downloadTask != null && !this.downloadTask.isCancelled()) {
          this.downloadTask.cancel(true);
        } else {
          this.loadingLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.tv_share_card_close:
        this.finish();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a live download, then posts a final event with only the destroy flag set.
    if (this.downloadTask != null && !this.downloadTask.isCancelled()) {
      this.downloadTask.cancel(true);
    }

    this.postShareEvent("", "", true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KeyEvent.KEYCODE_BACK. While the overlay is visible, back cancels the download
    // or hides the overlay instead of leaving; otherwise it finishes. Back is always consumed, and
    // other keys get the default handling.
    if (event.getKeyCode() == 4) {
      if (this.loadingLayout.getVisibility() == View.VISIBLE) {
        if (this.downloadTask != null && !this.downloadTask.isCancelled()) {
          this.downloadTask.cancel(true);
        } else {
          this.loadingLayout.setVisibility(View.GONE);
        }
      } else {
        this.finish();
      }

      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Pager adapter over the activity's fragments list. It holds the same list object, so cards
   * added later count once notifyDataSetChanged is called; FragmentPagerAdapter keeps the
   * fragments it creates in the FragmentManager.
   */
  static class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
      super(fm);
      this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
      return this.fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, position);
    }
  }
}
