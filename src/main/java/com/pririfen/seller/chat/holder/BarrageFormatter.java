/*
 * Maps one barrage model to its display text and avatar image URL.
 */
package com.pririfen.seller.chat.holder;

/**
 * 弹幕格式化接口
 */
public interface BarrageFormatter<T> {

    String getText(T model);

    String getImageUrl(T model);

}
