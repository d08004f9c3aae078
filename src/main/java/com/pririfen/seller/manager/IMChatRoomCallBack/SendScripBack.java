/*
 * Handles the result of sending a note through ISendScrip for one chat row. On success or error,
 * it marks the item sent (1) or failed (0) only when the row's progress bar tag still matches
 * position, then refreshes the row. A success that carries data also reports the remaining count
 * and tip to the page callback. It then builds two local text items, a tip and an echo of the
 * returned content, both carrying the returned user's name and head image, and passes them to
 * refreshItemView.
 */
package com.pririfen.seller.manager.IMChatRoomCallBack;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessageGenerator;
import com.pririfen.seller.bean.live.ScripBean;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.interfaces.live.ISendScrip;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;
import com.pririfen.seller.ui.fragment.lesson.ChartRoomReafloorFragment;
import com.pririfen.seller.util.BLog;

import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SendScripBack implements ISendScrip{
    private IChatAdapterRefresh mIChatAdapterRefresh;
    ChartRoomReafloorFragment.IOnSendPageCallBack mIOnSendPageCallBack;
    private ChatRoomAdapter.ViewHolder mViewHolder;
    private ChatData chatData;
    private int position;

    public SendScripBack(ChatRoomAdapter.ViewHolder viewHolder, ChatData chatData, int position) {
        this.mViewHolder = viewHolder;
        this.chatData = chatData;
        this.position = position;
    }

    @Override
    public void sendScripOnsuccess(@Nullable ScripBean scripBean) {
        List<ChatData> chatDatas = new ArrayList<>();
        // The progress bar tag must be a non-null Integer; on a mismatch the state is left
        // unchanged.
        if ((Integer) mViewHolder.mSendProgressBar.getTag() == position)
            chatData.setSendState(1);

        // Runs even when the tag did not match, so the row is redrawn with its current state.
        if (mIChatAdapterRefresh != null)
            mIChatAdapterRefresh.refreshView(mViewHolder, chatData);

        if (scripBean != null && scripBean.getData() != null) {
            BLog.log("ScripText", scripBean.getData().getContent());
            /***
             * 发送剩余次数 的 文字
             */
            String scripTips = scripBean.getData().getScripTip();
            /***
             * 发送剩余次数
             */
            int ScripName = scripBean.getData().getScripCount();
            if (mIOnSendPageCallBack!=null)
                mIOnSendPageCallBack.onCallBack(DVDMessageGenerator.getSendPageCallBackDVDMessage(ScripName,scripTips));

            TextMessage textMessage;
            // The server tip is used unless it is null, empty or the literal text "null".
            // Otherwise the count decides: with count 3 and an empty tip, the text reports 3
            // remaining chances; with 0 it says the notes are used up.
            if (scripTips != null && !scripTips.equals("") && !scripTips.equals("null")) {
                textMessage = TextMessage.obtain(scripTips);
            } else {
                if (ScripName > 0) {
                    textMessage = TextMessage.obtain("您还有" + ScripName + "次发送小纸条的机会");
                } else {
                    textMessage = TextMessage.obtain("您的小纸条使用完了");
                }
            }
            // The returned user name serves as both user ID and display name on the two messages.
            UserInfo userInfo = new UserInfo(scripBean.getData().getUserName(), scripBean.getData().getUserName(), Uri.parse(scripBean.getData().getHeadImage()));
            textMessage.setUserInfo(userInfo);
            ChatData tipItem;
            ChatData echoItem;

            // The tip and echo items differ only in their first constructor argument (2 versus 1)
            // and their message; both reuse this row's room ID and live ID.
            tipItem = new ChatData(2, 1, 1, textMessage, chatData.getRoomID(), false, String.valueOf(chatData.getLiveID()));

            String sendTips = scripBean.getData().getContent();
            /**
             * 发送给自己的 小纸条的文字
             */
            TextMessage myTextMessage;
            // Only null or empty content falls back to the default acknowledgement text; unlike
            // the tip, "null" is used as is.
            if (sendTips != null && !sendTips.equals("")) {
                myTextMessage = TextMessage.obtain(sendTips);
            } else {
                myTextMessage = TextMessage.obtain("您好！已收到你的小纸条！");
            }
            myTextMessage.setUserInfo(userInfo);
            echoItem = new ChatData(1, 1, 1, myTextMessage, chatData.getRoomID(), false, String.valueOf(chatData.getLiveID()));
            // The tip is added before the echo, so refreshItemView receives them in that order.
            chatDatas.add(tipItem);
            chatDatas.add(echoItem);
            if (mIChatAdapterRefresh != null)
                mIChatAdapterRefresh.refreshItemView(chatDatas);
        }
    }

    @Override
    public void sendScripOnError(Exception e) {

        // Same tag check as on success; the row is refreshed whether or not it matched.
        if ((Integer) mViewHolder.mSendProgressBar.getTag() == position)
            chatData.setSendState(0);

        if (mIChatAdapterRefresh != null)
            mIChatAdapterRefresh.refreshView(mViewHolder, chatData);

    }

    public void setIChatAdapterRefresh(IChatAdapterRefresh mIChatAdapterRefresh) {
        this.mIChatAdapterRefresh = mIChatAdapterRefresh;
    }

    /**
     * Optional; without it the remaining count is not reported to the page.
     */
    public void setIOnSendPageCallBack(ChartRoomReafloorFragment.IOnSendPageCallBack mIOnSendPageCallBack) {
        this.mIOnSendPageCallBack = mIOnSendPageCallBack;
    }
}
