/*
 * Holds course chat messages in one list, created on the first insert, and renders every row from
 * one inflated layout that carries a text, a voice and an image item view. In each row only the
 * view matching the message's class is shown. Messages enter through refreshItem, which skips any
 * entry equal to one already held and adds at the head or the tail, or through refreshImageItem,
 * which appends and hands the message, with this adapter, to the image send manager. While
 * binding, getView writes the course id onto voice and image messages and passes the live list to
 * their item views.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pririfen.seller.R;
import com.pririfen.seller.course.manager.DVDCourseSendImageManager;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.view.DVDCourseImageMessageItem;
import com.pririfen.seller.course.view.DVDCourseTextMessageItem;
import com.pririfen.seller.course.view.DVDCourseVoiceMessageItem;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseMessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays null until refreshItem or refreshImageItem first adds, and getCount reports 0 while it
     * is null. The same list object is passed to the voice and image item views and returned by
     * getmMessageList.
     */
    private List<DVDZBMessage> mMessageList;
    /**
     * Passed to each text item view when it is bound.
     */
    private String teacherRoomId;
    /**
     * Written onto every voice and image message each time it is bound in getView.
     */
    private String courseId;

    public DVDCourseMessageAdapter(Context context, String teacherRoomId, String courseId){
        mContext = context;
        this.teacherRoomId=teacherRoomId;
        this.courseId = courseId;
    }

    public Context getContext(){return mContext;}

    public void clearList() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false when message is null or an equal message is already held, so callers can tell
     * whether the list changed. The duplicate scan is linear: with 50 messages held, a call makes
     * up to 50 equals checks. isAdd true puts the message at index 0; otherwise it goes to the
     * end.
     */
    public boolean refreshItem(boolean isAdd, DVDZBMessage message){
        boolean isSuccess = false;
        if(message != null){
            if (mMessageList == null) {
                mMessageList = new ArrayList<>();
            }
            if(!mMessageList.isEmpty()){
                int size = mMessageList.size();
                for(int i=0; i<size; i++){
                    if(mMessageList.get(i).equals(message)){
                        return isSuccess;
                    }
                }
            }
            if(isAdd){
                mMessageList.add(0,message);
            }
            else {
                mMessageList.add(message);
            }
            notifyDataSetChanged();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Unlike refreshItem, this method makes no duplicate check, so passing the same image message
     * twice lists it twice and calls sendImageMessage twice. The message is already in the list
     * when the send manager receives it, together with this adapter.
     */
    public void refreshImageItem(DVDCourseImageMessage dvdMessage){
        if (dvdMessage != null) {
            if (mMessageList == null) {
                mMessageList = new ArrayList<>();
            }

            mMessageList.add(dvdMessage);
            DVDCourseSendImageManager.getDVDCourseSendImageManager().sendImageMessage(dvdMessage, this);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMessageList==null?0:mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so every id shifts when refreshItem inserts at the head.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder = null;
        // A new row gets a holder that caches its three item views in the view's tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_message, null);
            viewHolder = new MessageViewHolder();
            viewHolder.mDVDCourseTextMessageItem = (DVDCourseTextMessageItem) convertView.findViewById(R.id.item_course_text_message);
            viewHolder.mDVDCourseVoiceMessageItem = (DVDCourseVoiceMessageItem) convertView.findViewById(R.id.item_course_voice_message);
            viewHolder.mDVDCourseImageMessageItem = (DVDCourseImageMessageItem) convertView.findViewById(R.id.item_course_img_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Each branch sets all three visibilities because a recycled row may last have shown a
        // different message type.
        DVDZBMessage message = mMessageList.get(position);
        if (message instanceof DVDCourseTextMessage) {
            viewHolder.mDVDCourseTextMessageItem.setVisibility(View.VISIBLE);
            viewHolder.mDVDCourseImageMessageItem.setVisibility(View.GONE);
            viewHolder.mDVDCourseVoiceMessageItem.setVisibility(View.GONE);
            DVDCourseTextMessage dvdTextMessage = (DVDCourseTextMessage) message;
            viewHolder.mDVDCourseTextMessageItem.refreshTextMessageData(dvdTextMessage, this,teacherRoomId);
            View child=viewHolder.mDVDCourseTextMessageItem.findViewById(R.id.rl_course_text_message_content_child);
            // Answer messages get the blue bubble. Both branches set a background, so a recycled
            // row never keeps the previous row's bubble.
            if(dvdTextMessage.isAnswer()){
                child.setBackground(ResourcesUtil.getDrawable(R.drawable.img_course_message_blue));
            }
            else{
                child.setBackground(ResourcesUtil.getDrawable(R.drawable.img_course_message));
            }
        } else if (message instanceof DVDCourseVoiceMessage) {
            viewHolder.mDVDCourseTextMessageItem.setVisibility(View.GONE);
            viewHolder.mDVDCourseImageMessageItem.setVisibility(View.GONE);
            viewHolder.mDVDCourseVoiceMessageItem.setVisibility(View.VISIBLE);

            DVDCourseVoiceMessage dvdVoiceMessage = (DVDCourseVoiceMessage) message;
            // A new wrapper is built on every bind, pairing the voice message with the row's
            // current position.
            DVDCoursePlayVoiceMessage playVoiceMessage = new DVDCoursePlayVoiceMessage();
            playVoiceMessage.setDvdCourseVoiceMessage(dvdVoiceMessage);
            playVoiceMessage.setPosition(position);
            dvdVoiceMessage.setCourseId(courseId);
            viewHolder.mDVDCourseVoiceMessageItem.refreshVoiceMessageData(playVoiceMessage, this, mMessageList);
        } else if (message instanceof DVDCourseImageMessage) {
            viewHolder.mDVDCourseTextMessageItem.setVisibility(View.GONE);
            viewHolder.mDVDCourseImageMessageItem.setVisibility(View.VISIBLE);
            viewHolder.mDVDCourseVoiceMessageItem.setVisibility(View.GONE);
            DVDCourseImageMessage dvdImageMessage = (DVDCourseImageMessage) message;
            dvdImageMessage.setCourseId(courseId);
            viewHolder.mDVDCourseImageMessageItem.refreshImageMessageData(dvdImageMessage, this,mMessageList);
        }
        return convertView;
    }

    public class MessageViewHolder {
        DVDCourseTextMessageItem mDVDCourseTextMessageItem;
        DVDCourseVoiceMessageItem mDVDCourseVoiceMessageItem;
        DVDCourseImageMessageItem mDVDCourseImageMessageItem;
    }



    public List<DVDZBMessage> getmMessageList() {
        return mMessageList;
    }
}
