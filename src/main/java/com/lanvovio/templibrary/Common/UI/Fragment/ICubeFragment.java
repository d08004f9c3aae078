/*
 * Callbacks for a fragment kept on a cube back stack: before it shows, when it is returned to with
 * or without data, when it is covered, when it is pushed with data, and when it is discarded. It
 * also provides a hook for the back key.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.ITranslateSetter;

public interface ICubeFragment {

    /**
     * 首次初始化后或再次显示之前，会被调用
     */
    void beforeShow(ITranslateSetter parent);

    /**
     * 当前Fragment收到 onResume 事件无新的Fragment被压入栈时被调用(所有压栈Fragment都onBack掉了)
     */
    void onBack();

    /**
     * onBack时，数据带回时调用
     */
    void onBackWithData(Object backData);

    /**
     * 别的Fragment被压入该Fragment之前被调用
     */
    void onLeave();

    /**
     * 压入时
     */
    void onEnter(Object enterData);

    /**
     * 舍弃该片段
     */
    void onDisperse(CubeFragmentActivity parent);

    boolean processBackPressed();

}
