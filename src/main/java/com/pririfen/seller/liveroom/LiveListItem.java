/*
 * Contract for a live list item: bind stores the data and fills the view, and setListener
 * registers a callback that receives the bound data when the view is clicked.
 */
package com.pririfen.seller.liveroom;

import android.view.View;

/**
 * 直播item View接口，实现类需要初始化数据（bind），并在点击View时回调（setListener），返回用于显示的View，和实际表示的数据
 */
public interface LiveListItem<T> {


    void bind(T data);

    void setListener(ClickListener<T> listener);

    T getData();

    View getView();

    interface ClickListener<T> {
        void onClick(T data);
    }
}
