/*
 * Routes taps on feed commands. A tapped command's content is either opened as a link, by
 * switching the index menu tab or by starting a detail page from the top activity, or handed to
 * the command factory to run. After that, an optional listener is told about the tap. Taps on
 * child items are not routed; they only go to a separate optional callback. Both callbacks are
 * held in fields set by their setters and may stay null.
 */
package com.pririfen.seller.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.index.Fragment.SingleIndexMenu;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.UrlUtil;

/**
 * description: 管理实现指令执行和链接处理
 */
public class FeedCommandExecutor {

    /**
     * The context argument is not kept; the activity is looked up from the activity manager at the
     * moment of each tap.
     */
    public FeedCommandExecutor(Context context) {
    }

    // child 点击事件的回调
    private BdTs0FeedItemClicKInterface bdTs0FeedItemClicKInterface ;

    public void setBdTs0FeedItemClicKInterface(BdTs0FeedItemClicKInterface feedItemClicKInterface){
        this.bdTs0FeedItemClicKInterface = feedItemClicKInterface;
    }

    private OnCommandTouchedListener mTouchedListener;

    public void setTouchedListener(FeedCommandExecutor.OnCommandTouchedListener listener) {
        mTouchedListener = listener;
    }

    public interface OnCommandTouchedListener {
        void onCommandTouched(FeedItemCommandDataPOJO data);
    }

    public interface BdTs0FeedItemClicKInterface {
        /**
         * 子list item点击时的回调
         *
         * @param data childData
         */
        void onChildClickTouched(FeedItemBodyChildDataPOJO data);
    }

    /**
     * Content starting with "/" or "http" counts as a link, so "/shop/1" opens a page, while any
     * other non-empty text is run as a command. The listener is called afterwards in every case,
     * including null data or empty content.
     */
    public void onCommandTouched(FeedItemCommandDataPOJO data) {
        // 链接则跳转，否则执行指令
        if (data != null) {
            String content = data.getContent();
            if (!TextUtils.isEmpty(content)) {
                if (isLink(content)) {
                    gotoLink(content);
                } else {
                    executeCommand(content);
                }
            }
        }
        if (mTouchedListener != null) {
            mTouchedListener.onCommandTouched(data);
        }
    }


    /**
     *  子view 绑定的点击事件
     * @param childDataPOJO 子数据
     */
    public void onClildOnClikTouched(FeedItemBodyChildDataPOJO childDataPOJO){
        if(bdTs0FeedItemClicKInterface != null){
            bdTs0FeedItemClicKInterface.onChildClickTouched(childDataPOJO);
        }
    }


    private boolean isLink(String link) {
        return !TextUtils.isEmpty(link)
                && (link.startsWith("/") || link.startsWith("http"));
    }

    /**
     * A link the index menu recognizes switches tabs in place. Otherwise the link is passed
     * through UrlUtil.installShopUrl and put under the "cururl" extra of a new
     * IndexDetailActivity. With no top activity the tap is dropped.
     */
    private void gotoLink(String link) {
        SingleIndexMenu indexMenu = SingleIndexMenu.getInstance();
        if (indexMenu.isMenuItemLink(link)) {
            indexMenu.changeToMenuItem(link);
        } else {
            Activity activity = DVDActivityManager.getInstance()
                    .getTopActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, IndexDetailActivity.class);
                intent.putExtra("cururl",
                        UrlUtil.installShopUrl(link));
                activity.startActivity(intent);
            }
        }
    }

    private void executeCommand(String command) {
        Activity activity = DVDActivityManager.getInstance()
                .getTopActivity();
        if (activity != null) {
            DVDCommand command2 = DVDCommandFactory.createCommand(activity,
                    command);
            // The command runs only when the factory recognized it and it reports itself
            // executable.
            if (command2 != null && command2.isExecutable(true)) {
                command2.executeCommand();
            }
        }
    }
}
