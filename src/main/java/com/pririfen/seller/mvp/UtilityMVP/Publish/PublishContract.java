/*
 * Describes a post to publish: its text content and its goods and image containers, each with a
 * getter and a setter, plus a boolean pre-publish check. CommitAdviseTask reads the image
 * container from it.
 */
package com.pririfen.seller.mvp.UtilityMVP.Publish;

import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.feed.Publish.PublishContent;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;

public interface PublishContract {
    PublishContent getPublishContent();

    void setPublishContent(PublishContent content);

    IDataContainer<GoodsBody> getGoodsContainer();

    IDataContainer<String> getImagesContainer();

    void setGoodsContainer(IDataContainer<GoodsBody> goodsBody);

    void setImagesContainer(IDataContainer<String> imageContainer);

    boolean checkBeforePublish();
}
