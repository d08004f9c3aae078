/*
 * Refresh callbacks for ChatRoomAdapter. Per ViewHolder they refresh the whole view, the image
 * part and the voice state, and there are item refreshes for one ChatData or a list of them.
 */
package com.pririfen.seller.interfaces.live;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;

import java.util.List;

/**
 * 刷新的回调
 */
public interface IChatAdapterRefresh {

    void refreshView(ChatRoomAdapter.ViewHolder viewHolder, ChatData chatData);

    void refreshItemView(List<ChatData> chatDatas);

    void refreshItemView(ChatData chatData);

    void refreshImageView(ChatRoomAdapter.ViewHolder viewHolder, ChatData chatData);

    void refreshVoiceState(ChatRoomAdapter.ViewHolder mViewHolder, ChatData chatData);

}
