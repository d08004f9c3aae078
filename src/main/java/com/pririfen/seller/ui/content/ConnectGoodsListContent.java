/*
 * Holds one process-wide goods list and relays it to a single change listener. updata stores the
 * list and pushes it to the listener, which is held only through a weak reference, while setdata
 * stores it without notifying anyone. A separate finish callback is held strongly and fired by
 * checkFinish.
 */
package com.pririfen.seller.ui.content;

import android.support.annotation.Nullable;

import com.pririfen.seller.bean.GoodsListBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConnectGoodsListContent{
    private static ConnectGoodsListContent connectGoodsListContent;
    WeakReference<IGoodsListOnChange> weakReference;
    @Nullable
    private IGoodsListOnChange mCurrentIGoodsListOnChange;
    private ConnectGoodsListContent() {
    }
    private List<GoodsListBean> goodsListBeans;
    IOnChangeFinish mIOnChangeFinish;
    /**
     * Lazily creates the single instance; synchronized so two concurrent first calls cannot each
     * build one.
     */
    public synchronized static ConnectGoodsListContent getInstance() {
        if (connectGoodsListContent == null) {
            connectGoodsListContent = new ConnectGoodsListContent();
        }
        return connectGoodsListContent;
    }
    public void setIGoodsListOnChange(IGoodsListOnChange iGoodsListOnChange){
        // Replaces any earlier listener; once the listener is garbage collected, updata silently
        // notifies nobody.
        weakReference = new WeakReference<IGoodsListOnChange>(iGoodsListOnChange);
    }
    public void removeIGoodsListOnChange(){
        weakReference = null;
        if (mCurrentIGoodsListOnChange!=null) {
            mCurrentIGoodsListOnChange = null;
        }
        // Clears the stored list in place, so the very list object last passed to updata or
        // setdata is emptied for its other holders too.
        removeAllData();
    }
    public List<GoodsListBean> getGoodsListBeans(){
        return goodsListBeans;
    }
    public void updata(List<GoodsListBean> goodsListBeans){
        this.goodsListBeans = goodsListBeans;
        // Reads the weak reference once so the listener cannot be collected between the null check
        // and the call.
        IGoodsListOnChange listener = weakReference != null ? weakReference.get() : null;
        if (listener!=null) {
            listener.listOnChange(this.goodsListBeans);
        }
    }
    public void setdata(List<GoodsListBean> goodsListBeans){
        this.goodsListBeans = goodsListBeans;
    }
    public void removeAllData(){
        // The list is null until updata or setdata first runs, so there is nothing to clear then.
        if (goodsListBeans!=null) {
            goodsListBeans.clear();
        }
    }

    public void setIOnChangeFinish(IOnChangeFinish iOnChangeFinish){
        mIOnChangeFinish = iOnChangeFinish;
    }
    public void checkFinish(){
        if(mIOnChangeFinish!=null) {
            mIOnChangeFinish.onChangeFinish();
        }
    }
}
