/*
 * Event passing image material lists from a background task to a subscriber. In the shared code
 * only the image list is set, and the subscriber accepts an event only when that list is the same
 * object it holds.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import com.pririfen.seller.bean.GoodsMaterialBean;
import com.pririfen.seller.bean.GoodsMaterialImgBean;

import java.util.List;

public class ComposeEvent {

    private List<GoodsMaterialBean> goodsMaterialBeans;
    /**
     * Compared by reference, not by contents, in the fragment's subscriber.
     */
    private List<GoodsMaterialImgBean> materialBeans;

    public List<GoodsMaterialBean> getGoodsMaterialBeans() {
        return goodsMaterialBeans;
    }

    public List<GoodsMaterialImgBean> getMaterialBeans() {
        return materialBeans;
    }

    public void setGoodsMaterialBeans(List<GoodsMaterialBean> goodsMaterialBeans) {
        this.goodsMaterialBeans = goodsMaterialBeans;
    }

    public void setMaterialBeans(List<GoodsMaterialImgBean> materialBeans) {
        this.materialBeans = materialBeans;
    }
}
