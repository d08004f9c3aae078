/*
 * Sends each feed item event on to as many as three listeners: a primary FeedItemListener, a
 * secondary one, and a separate bind-only or command-only listener. Each event goes to the
 * non-null listeners in that fixed order, so the primary listener sees it before the others.
 */
package com.pririfen.service.dvdfeedlist.callback;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

public class FeedItemDispatcher implements FeedItemListener {
    // 主要
    private FeedItemListener primaryListener;
    // 次要
    private FeedItemListener secondaryListener;
    // 自行决定监听
    private FeedItemBindListener bindListener;
    private FeedItemCommandListener commandListener;

    public FeedItemDispatcher() {
    }

    public FeedItemDispatcher(FeedItemListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setPrimaryListener(FeedItemListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    /**
     * Returns this so that the bind and command setters can be chained; a second call replaces the
     * earlier listener instead of adding another.
     */
    public FeedItemDispatcher setBindListener(FeedItemBindListener bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    public FeedItemDispatcher setCommandListener(FeedItemCommandListener commandListener) {
        this.commandListener = commandListener;
        return this;
    }

    /**
     * Lets item code raise an event itself; the command takes the same path as an incoming
     * onCommand, so the primary listener also receives it.
     */
    public void execute(FeedItemCommand command) {
        onCommand(command);
    }

    @Override
    public void onCommand(FeedItemCommand command) {
        // Null listeners are skipped, so a dispatcher with nothing set drops the command silently.
        if (primaryListener != null) {
            primaryListener.onCommand(command);
        }
        if (secondaryListener != null) {
            secondaryListener.onCommand(command);
        }
        if (commandListener != null) {
            commandListener.onCommand(command);
        }
    }

    @Override
    public void onBind(FeedItemContent content, FeedItemTemplate template, FeedItemTemplateChild child) {
        if (primaryListener != null) {
            primaryListener.onBind(content, template, child);
        }
        if (secondaryListener != null) {
            secondaryListener.onBind(content, template, child);
        }
        if (bindListener != null) {
            bindListener.onBind(content, template, child);
        }
    }
}
