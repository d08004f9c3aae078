/*
 * Bundles two data containers, one for GoodsBody values and one for strings. Each is created with
 * the holder and returned as the same instance by its getter.
 */
package com.pririfen.seller.course.publish;

import com.pririfen.seller.data.container.DataContainer;
import com.pririfen.seller.data.container.SimpleDataContainer;
import com.pririfen.seller.httpV3.model.feed.GoodsBody;

public class ValueHolder {

    DataContainer<GoodsBody> goodsStore = new SimpleDataContainer<>();

    DataContainer<String> textStore = new SimpleDataContainer<>();

    public DataContainer<GoodsBody> getGoodsStore() {
        return goodsStore;
    }

    public DataContainer<String> getTextStore() {
        return textStore;
    }
}
