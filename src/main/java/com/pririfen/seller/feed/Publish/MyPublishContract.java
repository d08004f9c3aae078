/*
 * Holds one post's text content, linked goods and image entries, and checks before sending that
 * the text is not blank and at least one image is present. The static obtain builds a new instance
 * from any PublishContract, and PublishTask works on that instance.
 */
package com.pririfen.seller.feed.Publish;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.SimpleDataContainer;

public class MyPublishContract implements PublishContract {

  PublishContent publishContent = new PublishContent();
  IDataContainer<GoodsBody> goodsBodyContainer = new SimpleDataContainer<>();
  IDataContainer<String> imageContainer = new SimpleDataContainer<>();

  /**
   * Written only by checkBeforePublish: null after a pass, otherwise the message of the first
   * check that failed.
   */
  @Nullable
  String errorMsg;

  public MyPublishContract() {
  }

  @Override
  public PublishContent getPublishContent() {
    return publishContent;
  }

  @Nullable
  public String getErrorMsg() {
    return errorMsg;
  }

  @Override
  public void setPublishContent(PublishContent publishContent) {
    this.publishContent = publishContent;
  }

  @Override
  public IDataContainer<GoodsBody> getGoodsContainer() {
    return goodsBodyContainer;
  }

  @Override
  public IDataContainer<String> getImagesContainer() {
    return imageContainer;
  }

  @Override
  public void setGoodsContainer(IDataContainer<GoodsBody> goodsContainer) {
    goodsBodyContainer = goodsContainer;
  }

  @Override
  public void setImagesContainer(IDataContainer<String> imagesContainer) {
    imageContainer = imagesContainer;
  }

  @Override
  public boolean checkBeforePublish() {
    // Cleared first so a message from an earlier failed check does not outlive a passing one.
    errorMsg = null;
    // Whitespace-only text fails, e.g. "  " trims to empty. The text check runs before the image
    // check, so when both are missing the message asks for text. Goods are not checked.
    if (publishContent == null
        || publishContent.getTextContent() == null
        || TextUtils.isEmpty(publishContent.getTextContent().trim())) {
      errorMsg = "说点什么吧";
      return false;
    }

    // Passes only for a non-null container with at least one entry; every other case falls to the
    // else branch.
    if (imageContainer != null && imageContainer.size()>0) {
    } else {
      errorMsg = "请添加图片";
      return false;
    }

    return true;
  }

  /**
   * 把属性数据的快照保存至MyPublishContract中
   */
  public static MyPublishContract obtain(PublishContract pContract) {
    // Null input gives null rather than an empty contract.
    if (pContract == null) return null;

    MyPublishContract contract = new MyPublishContract();
    contract.setImagesContainer(SimpleDataContainer.obtain(pContract.getImagesContainer()));
    contract.setGoodsContainer(SimpleDataContainer.obtain(pContract.getGoodsContainer()));
    contract.setPublishContent(PublishContent.obtain(pContract.getPublishContent()));
    return contract;
  }
}
