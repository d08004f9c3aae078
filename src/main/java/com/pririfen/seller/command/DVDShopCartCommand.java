/*
 * Adds a goods item to the cart on behalf of an H5 page. addGoodsToShopCart parses ShopCartParams
 * from params and calls LiveApi.addToCart, and addCartCallback passes the server reply on to
 * onAddCartResult. The page learns the outcome through a callback URL loaded into the web view. A
 * success also notifies listeners and broadcasts ADD_SHOP_CART.
 */
package com.pririfen.seller.command;

import android.content.Intent;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.command.params.ShopCartParams;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.video.model.bean.VLiveAddCartReceive;
import com.pririfen.seller.video.shopping.ShopCartBroadcastReceiver;
import com.tencent.smtt.sdk.WebView;

public class DVDShopCartCommand extends DVDCommand {



    private StartCallback<VLiveAddCartReceive> addCartCallback = new StartCallback<VLiveAddCartReceive>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(boolean loading) {
            if(loading){
                DVDLog.logWithClass(getClass(), "onError: ");
                ToastUtils.showLong("添加失败");
                onAddCartResult(0,null);
            }
        }

        @Override
        public void onResult(VLiveAddCartReceive result) {

            // Only a data object whose code is the string "0" counts as success. Any other code
            // shows the server's msg as a toast. A missing data object or code shows the generic
            // failure toast.
            if (result.getData()!=null&&result.getData().getCode()!=null) {
                if (result.getData().getCode().equals("0")) {
                    ToastUtils.showLong("已加入购物车");
                    onAddCartResult(1,result.getData());
                } else {
                    ToastUtils.showLong("" + result.getData().getMsg());
                    onAddCartResult(0,null);
                }
            } else {
                ToastUtils.showLong("添加失败");
                onAddCartResult(0,null);
            }
        }
    };


    /**
     * 1,添加成功
     * 0，添加失败
     *
     * @param tylpe
     */
    private void onAddCartResult(int tylpe,VLiveAddCartReceive.DataBean dataBean) {
        // Type 1 is success and 0 is failure; any other value does nothing. The web view is read
        // once into a local, and the callback URL is loaded only when both the web view and
        // callback are set.
        switch (tylpe) {
            case 1: {
                WebView currentWebView = webView;
                if (currentWebView != null && callback!=null) {
                    currentWebView.loadUrl(buildCallbackUrl(1));
                }
                // On success, listeners are notified and ADD_SHOP_CART is broadcast carrying the
                // request params and the server data.
                notifyResult(dataBean);
                Intent intent = new Intent();
                intent.setAction(ShopCartBroadcastReceiver.ADD_SHOP_CART);
                intent.putExtra("shopCartParams",shopCartParams);
                intent.putExtra("shopCarData",dataBean);
                context.sendBroadcast(intent);
                break;
            }
            case 0: {
                WebView currentWebView = webView;
                if (currentWebView != null && callback!=null) {
                    currentWebView.loadUrl(buildCallbackUrl(0));
                }
                break;
            }
        }
    }



    public void addGoodsToShopCart() {
        // Params are parsed only while shopCartParams is still null, so a value already present is
        // reused.
        if(shopCartParams==null) {
            shopCartParams = GsonUtil.fromJson(params, ShopCartParams.class);
        }
        if(shopCartParams!=null) {
            LiveApi.getInstance().addToCart(shopCartParams.getGoodsID(), shopCartParams.getCout(), addCartCallback);
            // Code 1 is reported as soon as the request is sent; the real outcome arrives later
            // through the callback URL. A parse that yields null reports code 0 and shows a toast
            // instead.
            callH5WithCode(1);
        } else{
            callH5WithCode(0);
            ToastUtils.showLong("添加失败");
        }
    }
}
