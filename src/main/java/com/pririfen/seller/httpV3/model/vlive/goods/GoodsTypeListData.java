/*
 * A named group with an id, a title and a list of GoodsTypeSubDetailData entries, all read-only;
 * the class never assigns them itself.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

import java.util.List;

public class GoodsTypeListData implements java.io.Serializable {
    private List<GoodsTypeSubDetailData> detailList;
    private String id;
    private String title;

    public List<GoodsTypeSubDetailData> getDetailList() {
        return detailList;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
