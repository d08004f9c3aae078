/*
 * Declares what a post to be published holds, its text content, linked goods and image entries,
 * with setters that replace each part and a check that the post is complete.
 */
package com.pririfen.seller.feed.Publish;

import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;

public interface PublishContract {
  /**
   * 返回要发布的文本内容
   */
  PublishContent getPublishContent();

  /**
   * 商品数据列表
   */
  IDataContainer<GoodsBody> getGoodsContainer();

  /**
   * 图片地址列表
   */
  IDataContainer<String> getImagesContainer();

  void setGoodsContainer(IDataContainer<GoodsBody> goodsContainer);

  void setPublishContent(PublishContent publishContent);

  void setImagesContainer(IDataContainer<String> imagesContainer);

  /**
   * 检测发布信息是否完整
   */
  boolean checkBeforePublish();

}
