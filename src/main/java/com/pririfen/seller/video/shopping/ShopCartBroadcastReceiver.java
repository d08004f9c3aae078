/*
 * Dispatches four shop-cart and live broadcast actions to optional listeners. onReceive matches
 * the intent action against the four action strings and calls the listener registered for it,
 * stopping at the first match. Only the add listener has a setter; the other three fields are
 * package-private and must be assigned directly.
 */
package com.pririfen.seller.video.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.command.params.ShopCartParams;

public class ShopCartBroadcastReceiver extends BroadcastReceiver {

    /**
     * A sender must use these action strings exactly. They are public and non-final, so changing
     * one at runtime changes what onReceive matches.
     */
    public static String CLOSE_SHOP_CART = "CloseShopCartBroadcastReceiver_close_shopCart";
    public static String ADD_SHOP_CART = "CloseShopCartBroadcastReceiver_Add_shopCart";
    public static String LIVE_REFRESH = "CloseShopCartBroadcastReceiver_live_refresh";

    public static String PAY_SUCCESS_CLOSE_LIVE = "CloseShopCartBroadcastReceiver_pay_success_close_live";


    CloseShopCartListener closeListener;
    AddShopCartListener addListener;
    LiveRefreshListener refreshListener;
    PaySuccessListener paySuccessListener;


    public void setAddShopCartListener(AddShopCartListener addListener) {
        this.addListener = addListener;
    }


    /**
     * An action with no match, a null action or a missing listener is silently ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(CLOSE_SHOP_CART) && closeListener != null) {
            closeListener.onClose();
            return;
        }

        if (action != null && action.equals(ADD_SHOP_CART) && addListener != null) {
            // The extra is null when the sender did not attach it, and onAdd then receives null.
            ShopCartParams params = (ShopCartParams) intent.getSerializableExtra("shopCartParams");
            addListener.onAdd(params);
            return;
        }

        if (action != null && action.equals(LIVE_REFRESH) && refreshListener != null) {
            refreshListener.onRefresh();
            return;
        }

        if (action != null && action.equals(PAY_SUCCESS_CLOSE_LIVE) && paySuccessListener != null) {
            paySuccessListener.onPaySuccess();
            return;
        }

    }


    public static interface PaySuccessListener {
        void onPaySuccess();
    }



    public static interface LiveRefreshListener {
        void onRefresh();
    }



    public static interface CloseShopCartListener {
        void onClose();
    }


    public static interface AddShopCartListener {
        void onAdd(ShopCartParams params);
    }

}
