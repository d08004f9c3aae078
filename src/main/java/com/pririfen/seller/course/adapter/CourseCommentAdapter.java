/*
 * Backs a list of course comments, each row showing the sender's avatar, a phone-masked name, the
 * decoded text and a relative send time. Rows come from addMessage or addMessageToFront, which
 * build the list on first use and skip null or already present messages. The ask mode, read on
 * each getView, decides whether every row shows its ask button. A tap on that button passes the
 * row's message to the hosting DVDCourseLiveActivity through onAnswer.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseLiveActivity;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseCommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used for inflating rows and, in onClick, cast to DVDCourseLiveActivity to deliver answers.
     */
    private Context context;
    /**
     * Stays null until the first message is added, so readers must handle null; getCount reports 0
     * in that case.
     */
    private List<DVDCourseTextMessage> messages;
    //提问模式  "0"、"1"显示提问按钮. "2"表示全部关闭
    private String askMode;

    public CourseCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, or null before any add; changes made through it show only
     * after notifyDataSetChanged.
     */
    public List<DVDCourseTextMessage> getMessages() {
        return messages;
    }

    /**
     * Puts a message at the top unless it is null or equal, by its equals method, to a message
     * already held.
     */
    public void addMessageToFront(DVDCourseTextMessage message) {
        if (message == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Linear scan over every held message, so each add costs time in proportion to the list
        // size.
        boolean needAdd = true;
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage tempMessage = messages.get(i);
                if (tempMessage.equals(message)) {
                    needAdd = false;
                    break;
                }
            }
        }
        if (needAdd) {
            messages.add(0, message);
            notifyDataSetChanged();
        }
    }

    /**
     * Same null and duplicate rules as addMessageToFront, but appends the message as the last row.
     */
    public void addMessage(DVDCourseTextMessage message) {
        if (message == null) {
            return;
        }

        if (messages == null) {
            messages = new ArrayList<>();
        }

        boolean needAdd = true;
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                DVDZBMessage tempMessage = messages.get(i);
                if (tempMessage.equals(message)) {
                    needAdd = false;
                    break;
                }
            }
        }

        if (needAdd) {
            messages.add(message);
            notifyDataSetChanged();
        }

    }

    /**
     * Takes effect on the next getView; null or empty is turned into "2" there, hiding the ask
     * buttons.
     */
    public void setAskMode(String askMode) {
        this.askMode = askMode;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount, so messages is non-null here.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a message is put at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (ILImageView) convertView.findViewById(R.id.iv_course_comment_head);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_course_comment_time);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_course_comment_name);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_course_comment_content);
            viewHolder.askLayout = (BnRoundLayout) convertView.findViewById(R.id.bnl_course_comment_ask);
            // The holder is stored on the row so recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DVDCourseTextMessage message = messages.get(position);
        // Name and avatar are cleared first. When the message is null, a recycled row keeps the
        // previous row's content and time.
        viewHolder.nameView.setText("");
        viewHolder.headImage.setVisibility(View.INVISIBLE);
        if (message != null) {
            DVDZBUserInfo userInfo = message.getUserInfo();
            if (userInfo != null) {
                // The stored user name is URL-decoded before phone masking, so an encoded name is
                // masked on its readable form.
                String name = Uri.decode(userInfo.getUserName());
                name = StringUtilsKt.maskPhoneNumber(name);
                viewHolder.nameView.setText(name);
                viewHolder.headImage.setVisibility(View.VISIBLE);
                viewHolder.headImage.loadBitmap(userInfo.getHeadUri());
            }
            String contentString = Uri.decode(message.getContent());
            viewHolder.contentView.setText(contentString);
            long sendTime = DateUtils.parseLongOrZero(message.getSendTime());
            String timeString = DateUtils.formatRelativeTime(new Date(sendTime));
            viewHolder.timeView.setText(timeString);
        }

        //支持提问模式
        if (TextUtils.isEmpty(askMode)) {
            // Writes the default back into the field, so it persists after the first bind until
            // setAskMode is called again.
            askMode = "2";
        }

        // The tag carries the row's message, which may be null; onClick returns early on a null
        // tag.
        viewHolder.askLayout.setTag(message);
        viewHolder.askLayout.setOnClickListener(this);

        // A value other than "0", "1" or "2" matches no case and leaves the ask button as the
        // recycled row had it.
        switch (askMode) {
            case "0":
                viewHolder.askLayout.setVisibility(View.VISIBLE);
                break;
            case "1":
                viewHolder.askLayout.setVisibility(View.VISIBLE);
                break;
            case "2": //全部关闭
                viewHolder.askLayout.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the ask layout registers this adapter as its listener, so this id check filters out
        // nothing else today.
        if (v.getId() == R.id.bnl_course_comment_ask) {
            //回答问题
            if (v.getTag() == null) {
                return;
            }
            try {
                // If context is not a DVDCourseLiveActivity, the ClassCastException is caught and
                // logged and nothing else happens.
                DVDCourseTextMessage dvdCourseTextMessage = (DVDCourseTextMessage) v.getTag();
                ((DVDCourseLiveActivity) context).onAnswer(dvdCourseTextMessage);
            } catch (Exception e) {
                Log.e("DVDCourseCommentAdapter", "onClick: ", e);
            }
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        ILImageView headImage;
        TextView timeView;
        TextView nameView;
        TextView contentView;
        BnRoundLayout askLayout;
    }
}
