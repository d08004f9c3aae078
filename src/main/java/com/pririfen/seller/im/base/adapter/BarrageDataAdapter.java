/*
 * Lets the barrage list read an avatar URL and text from any bean type.
 */
package com.pririfen.seller.im.base.adapter;

public interface BarrageDataAdapter<T>{
    String getHeaderImageUrl(T bean);
    String getContent(T bean);
}
