/*
 * Click listener for a voice message row. On each click it reads the ChatData from the bound
 * VoicePlayerBean. Layout type 0 uses the send-side views and type 1 the receive-side views; any
 * other value does nothing. Before calling the shared MediaManage.playMedia with the holder and
 * the list of voice items, it tags the row's voice container with its position and the voice icon
 * with the message URI as a string.
 */
package com.pririfen.seller.manager.IMChatRoomCallBack;

import android.content.Context;
import android.view.View;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.VoicePlayerBean;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.manager.MediaManage;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;

import io.rong.message.VoiceMessage;

import java.util.List;

public class VoicePlayClickListener implements View.OnClickListener {



    private List<VoicePlayerBean> voiceUrls;
    private ChatRoomAdapter.ViewHolder mViewHolder;
    private int position;
    private Context mContext;
    private VoicePlayerBean voicePlayerBean;
    private MediaManage mediaManage;
    private ChatData chatData;

    public VoicePlayClickListener(List<VoicePlayerBean> voiceUrls, ChatRoomAdapter.ViewHolder viewHolder, Context context, int position, VoicePlayerBean voicePlayerBean, IChatAdapterRefresh ichatadapter) {

        this.voiceUrls = voiceUrls;
        mViewHolder = viewHolder;
        mContext = context;
        this.position = position;
        this.voicePlayerBean = voicePlayerBean;
        // MediaManage comes from its static getter, so every listener hands playback to the same
        // manager.
        mediaManage = MediaManage.getInstence();
        
    }

    @Override
    public void onClick(View view) {
        if (voicePlayerBean!=null){
          // Read on each click rather than in the constructor, so changes to the bean's ChatData
          // before the click are seen.
          chatData  =  voicePlayerBean.getChatData();
          if (chatData !=null){

              switch (chatData.getLayoutType()){
                  case 0:
                        //right
                      playRightVoice();
                      break;
                  case 1:
                      playLeftVoice();

                      break;
              }
          }
        }
    }

    private void playRightVoice() {
        if (chatData !=null){
           // Precondition: the item's content must be a VoiceMessage, or this cast throws.
           VoiceMessage voiceMessage = (VoiceMessage) chatData.getMessageContent();
            if (voiceMessage!=null){
                mViewHolder.mSendVoiceLny.setTag(position);
                // The URI is turned into text by string concatenation, so a null URI becomes the
                // text "null".
                mViewHolder.mSendVoiceImgView.setTag(""+voiceMessage.getUri());
                // playMedia receives the holder whose tags were set just above.
                mediaManage.playMedia(mContext,voicePlayerBean,mViewHolder,voiceUrls);
            }
        }

    }

    private void playLeftVoice() {
        if (chatData!=null){
            VoiceMessage voiceMessage = (VoiceMessage)chatData.getMessageContent();
            if (voiceMessage!=null){

                mViewHolder.mReceiverVoiceLny.setTag(position);
                // Same as the send side, but on the receiver views.
                mViewHolder.mReceiverVoiceImView.setTag(""+voiceMessage.getUri());
                mediaManage.playMedia(mContext,voicePlayerBean,mViewHolder,voiceUrls);
            }

        }

    }
}
