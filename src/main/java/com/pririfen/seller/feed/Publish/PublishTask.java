/*
 * Runs one publish: it shows the page's loading state, works on a contract built by
 * MyPublishContract.obtain, and splits images into remote URLs and local paths. Local files are
 * compressed on an AsyncTask and uploaded through the shared ImagesCommit. Once every image has a
 * URL, the post is sent to "/fresh/edit". On success it hides loading and broadcasts the new feed
 * data after 500 ms. Every failure path shows a toast and hides loading.
 */
package com.pririfen.seller.feed.Publish;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedDetailReceive;
import com.pririfen.seller.httpV3.model.feed.FeedPublishSend;
import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.util.ImageHelper;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.view.ContentPageContact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理发布任务，未检验数据的完整性和正确性
 */
class PublishTask {

  private static final String LOG_TAG = "PublishTask";

  private Context mContext;
  /**
   * getObject may return null, so showLoading and hideLoading check it before calling the page.
   */
  private BnReference<ContentPageContact.IPage> mPageBnReference;
  /**
   * One ImagesCommit for the life of this task, so a repeated publish can reuse URLs of compressed
   * files already uploaded. makeSmallImage gives the same source the same compressed path, so
   * those reused entries match.
   */
  private final ImagesCommit mImagesCommit;

  PublishTask(@NonNull Context context, ContentPageContact.IPage page) {
    // Application context, used later for the broadcast fired from a delayed runnable.
    mContext = context.getApplicationContext();
    mPageBnReference = new BnReference<>(page);
    this.mImagesCommit = new ImagesCommit();
  }

  //---------------------------------------------------------------------------------------------

  public void publish(PublishContract pContract) {
    showLoading();
    onPrePublish(MyPublishContract.obtain(pContract));
  }

  //---------------------------------------------------------------------------------------------

  private void showLoading() {
    ContentPageContact.IPage oPage = mPageBnReference.getObject();
    if (oPage != null) oPage.showLoading();
  }

  private void hideLoading() {
    ContentPageContact.IPage oPage = mPageBnReference.getObject();
    if (oPage != null) oPage.hiddenloading();
  }

  /**
   * 发布之前预处理：区分网络图片和本地图片，本地图片压缩后上传
   */
  private void onPrePublish(final PublishContract pContract) {
    final ArrayList<String> pathList = new ArrayList<>();
    final ArrayList<String> urlList = new ArrayList<>();

    IDataContainer<String> imageContainer = pContract.getImagesContainer();
    int size = imageContainer.size();
    for (int i=0; i<size; i++) {
      String iString = imageContainer.get(i);
      if (iString.startsWith("http")) {
        urlList.add(iString);
      } else {
        pathList.add(iString);
      }
    }
    if (pathList.size() > 0) {
      new AsyncTask<Integer, Integer, List<String>>(){
        @Override
        protected List<String> doInBackground(Integer... params) {
          List<String> compressedList = new ArrayList<>();
          for (String path : pathList) {
            String compressedPath = makeSmallImage(path);
            // A file whose compression fails is dropped. With three paths and one failure, two are
            // uploaded and the publish continues; only an all-failed result aborts.
            if (!TextUtils.isEmpty(compressedPath)) {
              compressedList.add(compressedPath);
            }
          }
          return compressedList;
        }

        @Override
        protected void onPostExecute(List<String> compressedList) {
          super.onPostExecute(compressedList);

          // Runs on the main thread, so the upload and callback setup happen there.
          if (DVDCollections.isEmpty(compressedList)) {
            onPublishFailure(ResourcesUtil.getString(R.string.feed_publish_commit_image_failure));
          } else {
            mImagesCommit.commit(compressedList);
            mImagesCommit.setCommitCallback(new ImagesCommit.CommitCallback() {
              @Override
              public void commitSuccess(Map<String, String> path2UrlMap) {
                Set<Map.Entry<String, String>> entrySet = path2UrlMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                  // Remote URLs stay first in urlList, and the uploaded ones follow in map
                  // iteration order.
                  urlList.add(entry.getValue());
                }
                onPostPublish(pContract, urlList);
              }

              @Override
              public void commitFailure() {
                onPublishFailure(ResourcesUtil.getString(R.string.feed_publish_commit_image_failure));
              }

              @Override
              public void progress(List<String> successList, List<String> leftList) {
                // do nothing
              }
            });
          }
        }
      }.execute();
    } else {
      // With no local images, the post goes ahead only if there is at least one remote URL.
      if (urlList.size() > 0) {
        onPostPublish(pContract, urlList);
      } else {
        onPublishFailure(ResourcesUtil.getString(R.string.feed_publish_commit_image_failure));
      }
    }
  }

  //--------------------------------------------------------------------

  private void onPostPublish(PublishContract pContract, final ArrayList<String> urlList) {
    PublishContent publishContent = pContract.getPublishContent();
    FeedPublishSend feedPublishRequest = new FeedPublishSend("/fresh/edit");
    // The image count sent is the number of URLs actually collected, so dropped local images are
    // not counted.
    feedPublishRequest.setImage_num(String.valueOf(urlList.size()));
    feedPublishRequest.setImages(getImageUrl(urlList));  // 图片地址
    feedPublishRequest.setContent(publishContent.getTextContent());
    feedPublishRequest.setNewsId(publishContent.getNewsId());
    feedPublishRequest.setGoods_ids(getGoodsIds(pContract));  // 商品ID

    // The location fields are sent as a group, and only when country is non-empty.
    if (!TextUtils.isEmpty(publishContent.getCountry())) {
      // 等于空的时候就不用传了
      feedPublishRequest.setCountry(publishContent.getCountry());
      feedPublishRequest.setProvince(publishContent.getProvince());
      feedPublishRequest.setCity(publishContent.getCity());
      feedPublishRequest.setArea(publishContent.getArea());
    }
    HttpApiManager.sendPostRequest(feedPublishRequest, FeedDetailReceive.class, new HttpApiManager.HttpApiListener<FeedDetailReceive>() {
      @Override
      public void onApiRequestSuccess(@NonNull final FeedDetailReceive response) {
        // A response that is not ok goes to the failure handler, so the user gets a toast and
        // loading is hidden.
        if (!response.isResultOk()) {
          onApiRequestFailed(response);
          return;
        }
        // The broadcast runs on the main looper 500 ms later, while hideLoading below runs
        // immediately.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // 发布成功,刷新数据列表
            mContext.sendBroadcast(new Intent().addCategory(FeedDataUpdate.CATEGORY_FRESH_DATA)
                .setAction(FeedDataUpdate.ACTION_PUBLISH)
                .putExtra(FeedDataUpdate.EXTRA_FRESH_DATA_UPDATE,
                    new FeedDataUpdate(response.getData())));
          }
        }, 500);
        hideLoading();
      }

      @Override
      public void onApiRequestFailed(ApiResponse response) {
        String message = ApiResponseUtil.responseToMessage(response);
        onPublishFailure(message);
      }
    });
  }

  //---------------------------------------------------------------------------------------------

  private void onPublishFailure(String message) {
    DVDToastUtil.toastShort(message);
    hideLoading();
  }

  /**
   * 拼接所有图片显示地址
   */
  protected String getImageUrl(ArrayList<String> urlList) {
    // Builds ",a,b" and then drops the leading comma, so [a,b] gives "a,b" and an empty list gives
    // "".
    StringBuilder url = new StringBuilder();
    int len = urlList.size();
    for (int i = 0; i < len; i++) {
      url.append(",").append(urlList.get(i));
    }
    if (url.length() > 0) {
      url.deleteCharAt(0);
    }
    return url.toString();
  }

  /**
   * 拼接所有商品ids
   */
  private String getGoodsIds(PublishContract contract) {
    String goodsIds = "";
    // The size check keeps deleteCharAt(0) from running on an empty builder, which would throw.
    // Goods with ids 3 and 7 give "3,7".
    if (contract.getGoodsContainer().size() > 0) {
      List<GoodsBody> goodsList = contract.getGoodsContainer().toList();
      StringBuilder stringBuilder = new StringBuilder();
      for (GoodsBody goods : goodsList) {
        stringBuilder.append(",").append(goods.goodsId);
      }
      goodsIds = stringBuilder.deleteCharAt(0).toString();
    }
    return goodsIds;
  }

  /**
   * 将本地图片文件压缩一份小图保存至缓存空间
   * 因为图片压缩需要耗时，此方法会在异步线程中执行
   */
  private String makeSmallImage(@NonNull String path) {
    String[] split = path.split("\\.");
    // The extension is whatever follows the last dot, e.g. "/sd/a.png" gives "png". "jpg" is used
    // only when split returns no elements.
    String postfix = split.length > 0 ? split[split.length - 1] : "jpg";
    File smallImageDir = DiskUtil.getFile(DVDApplicationContext.getInstance().getApplicationContext(), "temp");
    // Null when there is no cache directory; doInBackground then drops this image.
    if (smallImageDir == null) return null;
    DiskUtil.mkdirs(smallImageDir);

    // Named by the md5 of the source path, so compressing the same source again returns the
    // existing file at the next check.
    File fileSmall = DiskUtil.getFile(smallImageDir, CryptoUtils.md5(path) + "." + postfix);
    if (fileSmall.exists() && fileSmall.isFile()) {
      return fileSmall.getAbsolutePath();
    }
    // Null when the thumbnail cannot be saved.
    if (DiskUtil.saveFile(fileSmall, ImageHelper.getThumbImage(path, 320, 640))) {
      return fileSmall.getAbsolutePath();
    }
    return null;
  }

}
