/*
 * Posts a TextMessage2 built from the inherited callback and url to the default EventBus, so that
 * subscribers handle the refresh.
 */
package com.pririfen.seller.command;

import com.pririfen.seller.command.event.TextMessage2;

import org.greenrobot.eventbus.EventBus;

public class DVDPullDownRefreshCommand extends DVDCommand {

    public void onPullDownRefresh() {
        TextMessage2 message = new TextMessage2();
        message.setText(callback);
        message.handleText(url);
        EventBus.getDefault().post(message);
    }

}
