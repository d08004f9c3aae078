package com.pririfen.seller.interfaces;

import java.io.Serializable;

/**
 * 标记类
 * @param <T>
 */
public interface Marker<T> extends Serializable {
}
