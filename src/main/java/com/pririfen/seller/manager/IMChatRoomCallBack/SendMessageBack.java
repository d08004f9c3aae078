/*
 * Callback for sending a non-image message: on error or success, if the caller-supplied tagView
 * still has this position as its tag, it sets the item's send state to 0 or 1 and asks the
 * optional listener to redraw the row.
 */
package com.pririfen.seller.manager.IMChatRoomCallBack;

import android.view.View;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;

import io.rong.imlib.RongIMClient;

public class SendMessageBack extends RongIMClient.SendMessageCallback {

    private IChatAdapterRefresh mIChatAdapterRefresh;
    ChatRoomAdapter.ViewHolder mViewHolder;
    private ChatData chatData;
    private int position;
    private View tagView;

    /**
     * tagView is the view whose tag is compared with position; the result ID and error code passed
     * to the callbacks are not read.
     */
    public SendMessageBack(ChatRoomAdapter.ViewHolder viewHolder, ChatData chatData, View tagView, int position) {
        this.chatData = chatData;
        mViewHolder = viewHolder;
        this.tagView = tagView;
        this.position = position;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        // Precondition: tagView's tag must be a non-null Integer, because it is cast and unboxed.
        if ((Integer) tagView.getTag() == position) {

            //发送失败操作
            chatData.setSendState(0);
            if (mIChatAdapterRefresh != null)
                mIChatAdapterRefresh.refreshView(mViewHolder, chatData);
        }
    }

    @Override
    public void onSuccess(Integer integer) {
        if ((Integer) tagView.getTag() == position) {
            //发送成功后操作
            chatData.setSendState(1);
            if (mIChatAdapterRefresh != null)
                mIChatAdapterRefresh.refreshView(mViewHolder, chatData);

        }
    }


    /**
     * When no listener is set, only the ChatData state changes.
     */
    public void setIChatAdapterRefresh(IChatAdapterRefresh mIChatAdapterRefresh) {
        this.mIChatAdapterRefresh = mIChatAdapterRefresh;
    }
}
