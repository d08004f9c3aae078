/*
 * Contract for one ad source: fetch data in background, show it, report visibility.
 */
package com.pririfen.seller.advertisement.adplayer;

import java.io.IOException;

public interface AdPlayer<T> {
    T fetch() throws IOException;

    // 显示广告, 返回是否已处理显示
    boolean showData(T data);

    // 判断是否正在显示
    boolean isShowing();
}
