package com.pririfen.service.dvdfeedlist.callback;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

/**
 * Description : item 业务响应
 */

public interface FeedItemCommandListener {
    /**
     * 事件回调
     *
     * @param command 回调事件实体类
     */
    public void onCommand(FeedItemCommand command);
}
