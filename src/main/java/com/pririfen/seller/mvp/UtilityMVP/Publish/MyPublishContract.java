/*
 * Holds the editable parts of a post (text content, goods container and image container) and
 * validates them before publishing. checkBeforePublish records the first failing rule in errorMsg
 * for getErrorMsg to return. obtain builds a new instance from another contract's parts.
 */
package com.pririfen.seller.mvp.UtilityMVP.Publish;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.feed.Publish.PublishContent;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.SimpleDataContainer;

public class MyPublishContract implements PublishContract {
    @Nullable
    String errorMsg;

    PublishContent publishContent = new PublishContent();

    IDataContainer<GoodsBody> goodsBodyContainer = new SimpleDataContainer<GoodsBody>();

    IDataContainer<String> imageContainer = new SimpleDataContainer<String>();

    @Nullable
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public PublishContent getPublishContent() {
        return publishContent;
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
    public void setGoodsContainer(IDataContainer<GoodsBody> goodsBody) {
        this.goodsBodyContainer = goodsBody;
    }

    @Override
    public void setImagesContainer(IDataContainer<String> imageContainer) {
        this.imageContainer = imageContainer;
    }

    @Override
    public boolean checkBeforePublish() {
        // Cleared first so a message from an earlier failed check does not survive a passing one.
        errorMsg = null;
        // Text is checked before images, so at most one message is set. Text "   " is blank after
        // trim and gets "说点什么吧". "hi" with a null or empty image container gets "请添加图片". "hi" with
        // one image leaves errorMsg null and returns true.
        if (publishContent == null || publishContent.getTextContent() == null || TextUtils.isEmpty(publishContent.getTextContent().trim())) {
            errorMsg = "说点什么吧";
        } else {
            if (imageContainer == null || imageContainer.size() <= 0) {
                errorMsg = "请添加图片";
            }
        }
        return TextUtils.isEmpty(errorMsg);
    }

    /**
     * A null source gives null. Otherwise each part goes through the static obtain of
     * SimpleDataContainer or PublishContent, and whatever those return is installed.
     */
    public static MyPublishContract obtain(PublishContract contract) {
        MyPublishContract result = null;
        if (contract != null) {
            result = new MyPublishContract();
            result.setImagesContainer(SimpleDataContainer.obtain(contract.getImagesContainer()));
            result.setGoodsContainer(SimpleDataContainer.obtain(contract.getGoodsContainer()));
            result.setPublishContent(PublishContent.obtain(contract.getPublishContent()));
        }
        return result;
    }
}
