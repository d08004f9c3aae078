/*
 * Backs a ListView of chat messages kept in one list, which the adapter creates itself if none has
 * been set. Each message maps to one of four row layouts by its class: text, voice, image, or a
 * hint row for any other type. Messages come in through refreshItemData, which skips a message
 * equal to one already present, or through refreshImageItem, which appends the message and passes
 * it to the shared image-sending manager. The adapter registers itself as the send listener on
 * that manager and on every text, voice and image row it builds, so a send-state callback redraws
 * the whole list.
 */
package com.pririfen.seller.im.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.im.base.layout.IMBaseHintLayout;
import com.pririfen.seller.im.base.layout.IMBaseImageLayout;
import com.pririfen.seller.im.base.layout.IMBaseTextLayout;
import com.pririfen.seller.im.base.layout.IMBaseVoiceLayout;
import com.pririfen.seller.im.base.listener.IMSendMassageListener;
import com.pririfen.seller.im.base.manager.IMSendImageManager;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：群聊Adapter
 */
public class GroupChatAdapter extends BaseAdapter implements IMSendMassageListener {

    private Context mContext;
    private List<DVDZBMessage> mMessageList;
    /**
     * Must equal the number of distinct values getItemViewType can return (0 to 3), so that
     * ListView keeps a separate recycle pool for each row kind.
     */
    private static int TYPE_COUNT = 4;

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * for the view to show the new list.
     */
    public void setmMessageList(List<DVDZBMessage> mMessageList) {
        this.mMessageList = mMessageList;
    }

    public GroupChatAdapter(Context context) {
        this.mContext = context;
        // Sends the image manager's send callbacks to onNotifyLayoutChange.
        IMSendImageManager.getIMSendImageManager().setIMSendMassageListener(this);
    }

    /**
     * 往聊天室列表加入一跳消息，并且刷新适配器
     * @param atHead 是否从head插入
     * @param message 消息数据
     * @return 是否成功添加
     */
    public boolean refreshItemData(boolean atHead,DVDZBMessage message){

        boolean success = false;
        if (message != null) {
            // Created here so that messages can be added before setmMessageList has ever been
            // called.
            if (mMessageList == null) {
                mMessageList = new ArrayList<>();
            }
            // 去重
            if (!mMessageList.isEmpty()) {
                // Linear scan by equals: a message equal to any existing one returns false without
                // inserting or refreshing, so the cost grows with the list size.
                for (int i =0 ; i < mMessageList.size();i++) {
                    DVDZBMessage msg = mMessageList.get(i);
                    if (msg.equals(message)) {
                        return false;
                    }
                }
            }

            // With atHead true the message becomes index 0 and every existing row moves down by
            // one.
            if (atHead) {
                mMessageList.add(0, message);
            } else {
                mMessageList.add(message);
            }
            notifyDataSetChanged();
            success = true;
        }
        return success;
    }

    public void refreshImageItem(DVDCourseImageMessage message) {
        if (message != null) {
            if (mMessageList == null) {
                mMessageList = new ArrayList<>();
            }
            // Unlike refreshItemData there is no duplicate check here, and the message is appended
            // before it is passed to the manager for sending.
            mMessageList.add(message);
            IMSendImageManager.getIMSendImageManager().sendImageMessage(message);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        DVDZBMessage message = mMessageList.get(position);
        // Text maps to 0, voice to 1 and image to 2, and any other message type falls back to the
        // hint row, 3; the instanceof order decides the type when a message matches more than one
        // class.
        return (message instanceof DVDCourseTextMessage ? 0 : message instanceof DVDCourseVoiceMessage ? 1 : message instanceof DVDCourseImageMessage ? 2 : 3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMBaseTextLayout textLayout = null;
        IMBaseVoiceLayout voiceLayout = null;
        IMBaseImageLayout imageLayout = null;
        IMBaseHintLayout imBaseHintLayout = null;
        DVDZBMessage message = mMessageList.get(position);
        int viewType = getItemViewType(position);
        // A fresh row is built for its type and stored as a tag on itself, so the else branch can
        // get the typed layout back from a recycled view; ListView only passes in a convertView
        // that was created for the same view type.
        if(convertView == null){
            switch (viewType){
                case 0:
                    textLayout = new IMBaseTextLayout(mContext);
                    textLayout.setIMSendMassageListener(this);
                    textLayout.setTag(R.id.tag_im_text, textLayout);
                    convertView = textLayout;
                    break;
                case 1:
                    voiceLayout = new IMBaseVoiceLayout(mContext);
                    voiceLayout.setIMSendMassageListener(this);
                    voiceLayout.setTag(R.id.tag_im_voice,voiceLayout);
                    convertView = voiceLayout;
                    break;
                case 2:
                    imageLayout = new IMBaseImageLayout(mContext);
                    imageLayout.setIMSendMassageListener(this);
                    imageLayout.setTag(R.id.tag_im_image, imageLayout);
                    convertView = imageLayout;
                    break;
                case 3:
                    imBaseHintLayout = new IMBaseHintLayout(mContext);
                    // The hint row gets no send listener because it only displays a message.
                    imBaseHintLayout.setTag(R.id.tag_im_hint, imBaseHintLayout);
                    convertView = imBaseHintLayout;
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    textLayout = (IMBaseTextLayout) convertView.getTag(R.id.tag_im_text);
                    break;
                case 1:
                    voiceLayout = (IMBaseVoiceLayout) convertView.getTag(R.id.tag_im_voice);
                    break;
                case 2:
                    imageLayout = (IMBaseImageLayout) convertView.getTag(R.id.tag_im_image);
                    break;
                case 3:
                    imBaseHintLayout = (IMBaseHintLayout) convertView.getTag(R.id.tag_im_hint);
                    break;
            }
        }
        switch (viewType) {
            case 0:
                textLayout.bindMessage(message);
                break;
            case 1:
                // Type 1 already implies a voice message, and this check guards the cast. The
                // message records its current position, which shifts whenever rows are inserted
                // above it, so it is reset on every bind.
                if (message instanceof DVDCourseVoiceMessage) {
                    DVDCourseVoiceMessage voiceMessage = (DVDCourseVoiceMessage) message;
                    voiceMessage.setPosition(position);
                    voiceLayout.bindData(voiceMessage, mMessageList);
                }
                break;
            case 2:
                imageLayout.bindMessage(message, mMessageList);
                break;
            case 3:
                imBaseHintLayout.setMessage(message);
                break;
        }
        return convertView;
    }

    @Override
    public void onNotifyLayoutChange() {
        // Row layouts and the image manager call this after a send-state change, and every visible
        // row is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Returns the live field rather than a copy, so changes made through it need a
     * notifyDataSetChanged.
     */
    public List<DVDZBMessage> getMessageList() {
        return mMessageList;
    }
}
