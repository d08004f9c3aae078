package com.lanvovio.templibrary.Common.UI.Fragment;

import com.lanvovio.templibrary.Common.UI.a.d_2;
import com.lanvovio.templibrary.Common.UI.b_2;

public interface ICubeFragment {

    /**
     * 首次初始化后或再次显示之前，会被调用
     */
    void beforeShow(b_2 parent);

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
    void onDisperse(d_2 parent);

    boolean processBackPressed();

}
