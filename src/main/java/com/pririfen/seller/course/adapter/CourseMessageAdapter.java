/*
 * Backs the course chat list, in which each row holds a text, voice, image and video item and
 * shows only the one matching the message's type. Messages enter through insertMessage, which
 * rejects duplicates and adds at either end, or through addMessage for images, which appends and
 * queues the image with ImageMessageSender along with this adapter. On each bind getView stamps
 * the course and course id onto the message and hands the item view this adapter, the message list
 * and, for image and video rows, the parent ListView.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVideoMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.view.DVDCourseImageMessageItem;
import com.pririfen.seller.course.view.DVDCourseTextMessageItem;
import com.pririfen.seller.course.view.DVDCourseVideoMessageItem;
import com.pririfen.seller.course.view.DVDCourseVoiceMessageItem;
import com.pririfen.seller.course.voice.ImageMessageSender;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.ArrayList;
import java.util.List;

public class CourseMessageAdapter extends BaseAdapter {

    private Context context;
    private String chatId;
    private String courseId;
    /**
     * Attached to every message in getView through setCourse, overwriting whatever course it held.
     */
    private DVDCourseLiveBaseInfoCourse course;

    /**
     * Null until the first add; clear empties it but keeps the instance.
     */
    private List<DVDZBMessage> messages;

    public CourseMessageAdapter(Context context, String chatId, String courseId, DVDCourseLiveBaseInfoCourse course) {
        this.context = context;
        this.chatId = chatId;
        this.courseId = courseId;
        this.course = course;
    }

    /**
     * Does nothing, not even a refresh, when no message was ever added.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }

    public Context getContext() {
        return context;
    }

    public List<DVDZBMessage> getMessages() {
        return messages;
    }

    /**
     * Unlike insertMessage, this path has no duplicate check, so adding the same image twice shows
     * two rows and enqueues it twice.
     */
    public void addMessage(DVDCourseImageMessage imageMessage) {
        if (imageMessage == null) {
            return;
        }

        if (messages == null) {
            messages = new ArrayList<>();
        }

        messages.add(imageMessage);
        ImageMessageSender.getInstance().enqueue(imageMessage, this);
        notifyDataSetChanged();

    }

    /**
     * Returns true only when the message was added, so callers can tell a duplicate from a new
     * entry.
     */
    public boolean insertMessage(boolean front, DVDZBMessage message) {
        if (message == null) {
            return false;
        }

        if (messages == null) {
            messages = new ArrayList<>();
        }

        boolean needAdd = true;
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage tempMessage = messages.get(i);

                // The rule follows the new message's type: video and voice match any held message
                // with the same uuid, whatever that message's type. For example, with a text
                // message of uuid "u1" held, inserting a voice message of uuid "u1" returns false.
                // TextUtils.equals treats two null uuids as equal.
                if (message instanceof DVDCourseVideoMessage) {
                    if (TextUtils.equals(tempMessage.getUuid(), message.getUuid())) {
                        needAdd = false;
                        break;
                    }
                } else if (message instanceof DVDCourseVoiceMessage) {
                    if (TextUtils.equals(tempMessage.getUuid(), message.getUuid())) {
                        needAdd = false;
                        break;
                    }
                } else if (tempMessage.equals(message)) {
                    needAdd = false;
                    break;
                }

            }
        }

        if (needAdd) {
            if (front) {
                messages.add(0, message);
            } else {
                messages.add(message);
            }
            notifyDataSetChanged();
            return true;
        }

        return false;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The adapter must be attached to a ListView; any other parent makes this cast throw.
        ListView listView = (ListView) parent;

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_message, null);
            viewHolder = new ViewHolder();
            viewHolder.textItem = (DVDCourseTextMessageItem) convertView.findViewById(R.id.item_course_text_message);
            viewHolder.voiceItem = (DVDCourseVoiceMessageItem) convertView.findViewById(R.id.item_course_voice_message);
            viewHolder.imageItem = (DVDCourseImageMessageItem) convertView.findViewById(R.id.item_course_img_message);
            viewHolder.videoItem = (DVDCourseVideoMessageItem) convertView.findViewById(R.id.item_course_video_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DVDZBMessage message = messages.get(position);
        // Sets the course on the shared message object at each bind, not just on first display.
        message.setCourse(course);

        if (message instanceof DVDCourseTextMessage) {
            viewHolder.textItem.setVisibility(View.VISIBLE);
            viewHolder.imageItem.setVisibility(View.GONE);
            viewHolder.voiceItem.setVisibility(View.GONE);
            viewHolder.videoItem.setVisibility(View.GONE);

            DVDCourseTextMessage dvdCourseTextMessage = (DVDCourseTextMessage) message;
            viewHolder.textItem.bind(dvdCourseTextMessage, this, chatId);

            // The bubble background is set on every bind, so a recycled row never keeps the colour
            // of a previous answer.
            View contentChilView = viewHolder.textItem.findViewById(R.id.rl_course_text_message_content_child);

            if (dvdCourseTextMessage.isAnswer()) {
                contentChilView.setBackground(ResourceUtils.getDrawable(R.drawable.img_course_message_blue));
            } else {
                contentChilView.setBackground(ResourceUtils.getDrawable(R.drawable.img_course_message));
            }

        } else if (message instanceof DVDCourseVoiceMessage) {
            viewHolder.textItem.setVisibility(View.GONE);
            viewHolder.imageItem.setVisibility(View.GONE);
            viewHolder.voiceItem.setVisibility(View.VISIBLE);
            viewHolder.videoItem.setVisibility(View.GONE);

            DVDCourseVoiceMessage dvdCourseVoiceMessage = (DVDCourseVoiceMessage) message;
            // A new wrapper on each bind records the row's current position with the voice
            // message.
            DVDCoursePlayVoiceMessage dvdCoursePlayVoiceMessage = new DVDCoursePlayVoiceMessage();
            dvdCoursePlayVoiceMessage.setDvdCourseVoiceMessage(dvdCourseVoiceMessage);
            dvdCoursePlayVoiceMessage.setPosition(position);
            dvdCourseVoiceMessage.setCourseId(courseId);
            viewHolder.voiceItem.setData(dvdCoursePlayVoiceMessage, this, messages);

        } else if (message instanceof DVDCourseImageMessage) {
            viewHolder.textItem.setVisibility(View.GONE);
            viewHolder.imageItem.setVisibility(View.VISIBLE);
            viewHolder.voiceItem.setVisibility(View.GONE);
            viewHolder.videoItem.setVisibility(View.GONE);

            DVDCourseImageMessage dvdCourseImageMessage = (DVDCourseImageMessage) message;
            dvdCourseImageMessage.setCourseId(courseId);
            // Points the message at this row's image view, which is reassigned whenever the row is
            // rebound to another message.
            dvdCourseImageMessage.setCurrentView(viewHolder.imageItem.getRlImageMessage());
            viewHolder.imageItem.setData(dvdCourseImageMessage, this, messages, listView);

        } else if (message instanceof DVDCourseVideoMessage) {
            viewHolder.textItem.setVisibility(View.GONE);
            viewHolder.imageItem.setVisibility(View.GONE);
            viewHolder.voiceItem.setVisibility(View.GONE);
            viewHolder.videoItem.setVisibility(View.VISIBLE);
            DVDCourseVideoMessage dvdCourseVideoMessage = (DVDCourseVideoMessage) message;
            dvdCourseVideoMessage.setCourseId(courseId);
            viewHolder.videoItem.bind(dvdCourseVideoMessage, this, messages, listView);
        }
        // A message of none of the four types leaves the recycled row's item visibilities and
        // contents as they were.
        return convertView;
    }

    public class ViewHolder {
        DVDCourseTextMessageItem textItem;
        DVDCourseVoiceMessageItem voiceItem;
        DVDCourseImageMessageItem imageItem;
        DVDCourseVideoMessageItem videoItem;
    }
}
