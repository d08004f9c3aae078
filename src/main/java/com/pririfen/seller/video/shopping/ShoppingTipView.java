package com.pririfen.seller.video.shopping;

/**
 * @description 购物车的tipView
 */

public class ShoppingTipView {
}
