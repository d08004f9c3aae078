/*
 * Factory methods that build a ConnectGoodsPresenter for the collect, recommend or shopping-cart
 * list and bind it to the given view, so callers never pass the numeric type codes themselves.
 */
package com.pririfen.seller.feed.connectgoods;

public class ConnectGoodsUtil {

    public static ConnectGoodsContactInterface.PresenterInterface createCollectPresenter(ConnectGoodsContactInterface.ViewInterface view) {
        return new ConnectGoodsPresenter(ConnectGoodsPresenter.TYPE_COLLECT, view);
    }

    public static ConnectGoodsContactInterface.PresenterInterface createRecommendPresenter(ConnectGoodsContactInterface.ViewInterface view) {
        return new ConnectGoodsPresenter(ConnectGoodsPresenter.TYPE_RECOMMEND, view);

    }

    public static ConnectGoodsContactInterface.PresenterInterface createShopCartPresenter(ConnectGoodsContactInterface.ViewInterface view) {
        return new ConnectGoodsPresenter(ConnectGoodsPresenter.TYPE_SHOP_CART, view);
    }
}
