package com.pririfen.service.dvdfeedlist.callback;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

/**
 * Description : item ui刷新
 */

public interface FeedItemBindListener {
    /***
     * item绑定Content时触发(初始化操作)
     *
     * @param content  绑定内容
     * @param template 绑定模板
     * @param child    模板子项
     */
    public void onBind(FeedItemContent content, FeedItemTemplate template, FeedItemTemplateChild child);
}
