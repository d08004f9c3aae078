package com.pririfen.service.dvdfeedlist.callback;

/**
 * Description :整合item的UI与业务事件
 */
public interface FeedItemListener extends FeedItemCommandListener, FeedItemBindListener {
}
