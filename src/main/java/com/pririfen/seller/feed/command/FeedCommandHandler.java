/*
 * Routes a feed item's command string to one of two handlers. A string that looks like a web
 * address is shown as a page, and anything else is built into a DVDCommand and run. onCommand lets
 * the FeedItemDispatcher superclass see the item first, then drops null items and empty content
 * before isWebUrl picks the path. Both handlers act on the activity ActivityTracker reports on
 * top, and they do nothing when there is none.
 */
package com.pririfen.seller.feed.command;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;

/**
 * Feed事件处理器
 */

public final class FeedCommandHandler extends FeedItemDispatcher {

    /**
     * 处理dvd自定义命令
     *
     * @param command 命令字符串
     */
    private void openCommand(String command) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            DVDCommand cmd = DVDCommandFactory.createCommand(activity, command);
            // The factory may return null for a string it cannot build, and the command runs only
            // when checkAppUpdate(true) also returns true.
            if (cmd != null && cmd.checkAppUpdate(true)) {
                cmd.executeCommand();
            }
        }
    }

    /**
     * 处理网页跳转命令
     *
     * @param command 网址
     */
    private void openWebPage(String command) {
        PageSwitcher pageSwitcher = PageSwitcher.getInstance();
        // When PageSwitcher reports the address as its current page, that page is selected in
        // place and no new screen is opened.
        if (pageSwitcher.isCurrentPage(command)) {
            pageSwitcher.selectPageIfMatch(command);
        } else {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, IndexDetailActivity.class);
                // The address is expanded by WebUrlUtil before IndexDetailActivity receives it
                // under the extra key cururl.
                intent.putExtra("cururl", WebUrlUtil.buildFullUrl(command));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 判断是否为网址
     *
     * @param url 字符串
     * @return 是否为网址
     */
    private boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("/") || url.startsWith("http"));
    }

    @Override
    public void onCommand(FeedItemCommand feedItemCommand) {
        // The superclass sees every call, including a null item, before the checks below.
        super.onCommand(feedItemCommand);
        if (feedItemCommand == null) {
            return;
        }
        String command = feedItemCommand.getContent();
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if (isWebUrl(command)) {
            openWebPage(command);
        } else {
            openCommand(command);
        }
    }

}
