/*
 * Callback for sending one image message in the chat room list, bound to a row's view holder, the
 * item's ChatData and its adapter position. Progress events move the row's progress bar. Error and
 * success reset the bar to 0. Only if the row's image view still carries this position as its tag
 * does it set the item's send state (0 failed, 1 sent) and ask the optional refresh listener to
 * redraw the row. So an update is skipped when the holder now shows a different position.
 */
package com.pririfen.seller.manager.IMChatRoomCallBack;

import android.support.annotation.NonNull;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;
import com.pririfen.seller.util.BLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageBack extends RongIMClient.SendImageMessageCallback {

    private ChatRoomAdapter.ViewHolder mViewHolder;
    private ChatData chatData;
    private int position;
    private IChatAdapterRefresh mIChatAdapterRefresh;

    public SendImageBack(ChatRoomAdapter.ViewHolder viewHolder, ChatData chatData, int position) {

        mViewHolder = viewHolder;
        this.chatData = chatData;
        this.position = position;
    }

    @Override
    public void onAttached(Message message) {
        

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        //发送失败操作
        BLog.log("download","----------error");
        mViewHolder.mSendNumberProgressBar.setProgress(0);
        // Precondition: the tag must be a non-null Integer, since it is cast and unboxed here.
        if ((Integer) mViewHolder.mSendDraweeView.getTag() == position) {
            chatData.setSendState(0);
            if (mIChatAdapterRefresh != null)
            mIChatAdapterRefresh.refreshImageView(mViewHolder, chatData);

        }
    }

    @Override
    public void onSuccess(@NonNull Message message) {
        BLog.log("download","----------success");
        ImageMessage imageMessage = (ImageMessage) message.getContent();

        mViewHolder.mSendNumberProgressBar.setProgress(0);
        if ((Integer) mViewHolder.mSendDraweeView.getTag() == position) {
            //发送成功后操作
            chatData.setSendState(1);
            // Replaces the item's content with the ImageMessage taken from the sent message.
            chatData.setMessageContent(imageMessage);
            if (mIChatAdapterRefresh != null)
            mIChatAdapterRefresh.refreshImageView(mViewHolder, chatData);
        }

    }

    @Override
    public void onProgress(Message message, int i) {

        // Progress sets the bar's current value. onError and onSuccess reset it to 0.
        mViewHolder.mSendNumberProgressBar.setProgress(i);


    }


    /**
     * Optional; when unset, the send state still changes but the row is not redrawn.
     */
    public void setIChatAdapterRefresh(IChatAdapterRefresh mIChatAdapterRefresh) {
        this.mIChatAdapterRefresh = mIChatAdapterRefresh;
    }
}
