/*
 * The contract the fragment uses. start runs once after the views exist. refresh runs on a pull,
 * on an error-page tap, and on a return after more than three minutes. canPullToRefresh can allow
 * a pull outright. Each remaining method handles one EventBus event the fragment forwards.
 */
package com.pririfen.seller.bookstore.index;

import com.pririfen.seller.bookstore.bean.ListenNumChangeEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.template.bean.RecordTabSelectEvent;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

/**
 * 书城presenter
 */
public interface BookStorePresenter {
    void start();

    boolean canPullToRefresh();

    void refresh();

    /**
     * 标签改变了
     */
    void onTabSelected(RecordTabSelectEvent event);

    void onPlayStatusChange(AudioPlayerEvent event);

    void onUserDataChanged(AccountDataChangedEvent event);

    void onUserRecordChanged(BookStoreRecordEvent event);

    void onEnterMessageList();

    void onListenNumChanged(ListenNumChangeEvent event);
}
