/*
 * Feeds a ListView-style list of chat messages and picks one of four row layouts by message class:
 * text, voice, image, or a hint row for anything else. Messages come in through addMessage, which
 * skips ones already present, or through addImageMessage, which also hands the image to the shared
 * ImageMessageQueue. Each add redraws the list. The adapter registers itself with that queue and
 * with every text, voice and image row it builds, so layout-change callbacks from either source
 * redraw the list too. The message list stays null until the first add, and getCount reports zero
 * until then.
 */
package com.pririfen.seller.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pririfen.seller.R;
import com.pririfen.seller.chat.listener.DataChangeObserver;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.im.base.layout.IMBaseHintLayout;
import com.pririfen.seller.im.base.layout.IMBaseImageLayout;
import com.pririfen.seller.im.base.layout.IMBaseTextLayout;
import com.pririfen.seller.im.base.layout.IMBaseVoiceLayout;
import com.pririfen.seller.im.base.listener.IMSendMassageListener;
import com.pririfen.seller.im.base.manager.ImageMessageQueue;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter implements DataChangeObserver, IMSendMassageListener {
    private List<DVDZBMessage> messages;
    /**
     * Must cover every value getItemViewType returns (0 to 3), because BaseAdapter requires each
     * view type to be below this count.
     */
    private static int viewTypeCount = 4;
    private Context context;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        // Registers for the queue's callbacks, which arrive at onNotifyLayoutChange and redraw the
        // list.
        ImageMessageQueue.getInstance().setListener(this);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onNotifyLayoutChange() {
        notifyDataSetChanged();
    }

    public List<DVDZBMessage> getMessages() {
        return messages;
    }

    /**
     * Appends without the duplicate check that addMessage does. A null message is ignored, and the
     * list is created on first use.
     */
    public void addImageMessage(DVDCourseImageMessage imageMessage) {
        if (imageMessage == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(imageMessage);
        // The image goes to the shared queue after it is in the list, and the queue's callbacks
        // come back through onNotifyLayoutChange.
        ImageMessageQueue.getInstance().enqueue(imageMessage);
        notifyDataSetChanged();
    }

    /**
     * Returns false for null or for a message equal to one already held, found by a linear scan
     * with equals. Otherwise it inserts at the head (addTop) or the tail, redraws, and returns
     * true.
     */
    public boolean addMessage(boolean addTop, DVDZBMessage BaseMessage) {
        if (BaseMessage == null) {
            return false;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).equals(BaseMessage)) {
                    return false;
                }
            }
        }

        if (addTop) {
            messages.add(0, BaseMessage);
        } else {
            messages.add(BaseMessage);
        }
        notifyDataSetChanged();
        return true;
    }


    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks decides the type: 0 for text, 1 for voice, 2 for
        // image, and 3 for any other message, which is shown as a hint row.
        DVDZBMessage message = messages.get(position);
        if (message instanceof DVDCourseTextMessage) {
            return 0;
        } else if (message instanceof DVDCourseVoiceMessage) {
            return 1;
        } else if (message instanceof DVDCourseImageMessage) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DVDZBMessage message = messages.get(position);
        int viewType = getItemViewType(position);

        IMBaseTextLayout textLayout = null;
        IMBaseVoiceLayout voiceLayout = null;
        IMBaseImageLayout imageLayout = null;
        IMBaseHintLayout hintLayout = null;

        // A new row stores itself as its own tag under a type-specific id, so a recycled row can
        // be fetched back by that id. Text, voice and image rows also report send events to this
        // adapter.
        if (convertView == null) {
            if (viewType == 0) {
                textLayout = new IMBaseTextLayout(context);
                convertView = textLayout;
                textLayout.setIMSendMassageListener(this);
                convertView.setTag(R.id.tag_im_text, convertView);
            } else if (viewType == 1) {
                voiceLayout = new IMBaseVoiceLayout(context);
                convertView = voiceLayout;
                voiceLayout.setIMSendMassageListener(this);
                convertView.setTag(R.id.tag_im_voice, convertView);
            } else if (viewType == 2) {
                imageLayout = new IMBaseImageLayout(context);
                convertView = imageLayout;
                imageLayout.setIMSendMassageListener(this);
                convertView.setTag(R.id.tag_im_image, convertView);
            } else if (viewType == 3) {
                hintLayout = new IMBaseHintLayout(context);
                convertView = hintLayout;
                convertView.setTag(R.id.tag_im_hint, convertView);
            }
        } else {
            // A recycled view always has the same view type as this position, so the tag lookup
            // for that type finds the layout stored when the row was created.
            if (viewType == 0) {
                textLayout = (IMBaseTextLayout) convertView.getTag(R.id.tag_im_text);
            } else if (viewType == 1) {
                voiceLayout = (IMBaseVoiceLayout) convertView.getTag(R.id.tag_im_voice);
            } else if (viewType == 2) {
                imageLayout = (IMBaseImageLayout) convertView.getTag(R.id.tag_im_image);
            } else if (viewType == 3) {
                hintLayout = (IMBaseHintLayout) convertView.getTag(R.id.tag_im_hint);
            }
        }

        switch (viewType) {
            case 0:
                textLayout.bindMessage(message);
                break;
            case 1:
                // The voice message is given its list position before binding, and the whole
                // message list is passed along with it.
                if (message instanceof DVDCourseVoiceMessage) {
                    ((DVDCourseVoiceMessage) message).setPosition(position);
                    voiceLayout.bindData((DVDCourseVoiceMessage) message, messages);
                }
                break;
            case 2:
                imageLayout.bindMessage(message, messages);
                break;
            case 3:
                hintLayout.setMessage(message);
                break;
        }
        return convertView;
    }
}
