/*
 * Builds one banner page's view and fills it with the item at a data position.
 */
package com.pririfen.common.dvduikit.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T>{

    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     */
    void bindData(Context context, int position, T data);
}
