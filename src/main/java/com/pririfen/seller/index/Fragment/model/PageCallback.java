/*
 * Receives the results of the page models' background loads; the shown models call it only from
 * handlers on the main looper.
 */
package com.pririfen.seller.index.Fragment.model;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;

public interface PageCallback {

    void onPageUpdated();

    void onPageError(String result);

    void onItemsLoaded(List<FeedItemContent> feedItems);

    void onGuessError(String msg);

    void onTimeshopLoaded(String timeshopId);

    void onTimeshopError(String msg);
}
