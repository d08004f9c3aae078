/*
 * Declares the same three LiveContainer callbacks as IShowLiveDetail, for hot, appointed and
 * review lists, along with error and unsearchable callbacks.
 */
package com.pririfen.seller.mvp.temp.view.live;

import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.mvp.temp.view.IShowError;
import com.pririfen.seller.mvp.temp.view.IUnsearchable;

public interface IShowReviewLive extends IShowError,IUnsearchable {
    public void reciveHotLive(LiveContainer liveContainer);
    public void reciveAppointLive(LiveContainer liveContainer);
    public void reciveReviewLive(LiveContainer liveContainer);
}
