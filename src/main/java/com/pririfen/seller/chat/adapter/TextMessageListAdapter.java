/*
 * Drives a RecyclerView of barrage-style text messages and keeps at most two entries. Each insert
 * is notified and followed by a scroll to the last row. Old entries are then trimmed from the head
 * of the list. TextMessageMapper supplies the decoded text and the sender's avatar URL for each
 * row.
 */
package com.pririfen.seller.chat.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.chat.holder.BarrageAdapter;
import com.pririfen.seller.chat.holder.BarrageFormatter;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.List;

public class TextMessageListAdapter extends BarrageAdapter<DVDCourseTextMessage> {
    private final LinearLayoutManager layoutManager;

    public TextMessageListAdapter(LinearLayoutManager layoutManager) {
        super(new TextMessageMapper());
        this.layoutManager = layoutManager;
    }

    /**
     * Inserts at the head but still scrolls to the last row. Trimming is optional so that a batch
     * can trim once at the end.
     */
    private void prependMessage(DVDCourseTextMessage message, boolean trimOldMsg) {
        getItems().add(0, message);
        notifyItemInserted(0);
        scrollToPosition(getItemCount() - 1);
        if (trimOldMsg) {
            trimMessages();
        }
    }

    private void appendMessage(DVDCourseTextMessage message, boolean trimOldMsg) {
        getItems().add(message);
        final int position = getItemCount() - 1;
        notifyItemInserted(position);
        scrollToPosition(position);
        if (trimOldMsg) {
            trimMessages();
        }
    }

    private void scrollToPosition(final int position) {
        layoutManager.scrollToPosition(position);
    }

    public void addMessage(DVDCourseTextMessage message) {
        appendMessage(message, true);
    }

    public void prependMessages(List<DVDCourseTextMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // Add to HEAD of list
        for (int i = messages.size() - 1; i >= 0; --i) {
            prependMessage(messages.get(i), false);
        }
        trimMessages();
    }

    /**
     * 最多显示两条消息
     */
    public void trimMessages() {
        // Removes from index 0, so the two entries at the end survive. Each removal is notified on
        // its own so RecyclerView positions stay in step.
        while (getItems().size() > 2) {
            getItems().remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DVDCourseTextMessage chatMessage = getItems().get(position);
        // Empty placeholder messages get view type 2, the base adapter's blank spacer; all
        // others 1.
        if (chatMessage.isEmpty()) {
            return 2;
        } else {
            return 1;
        }
    }

    private static class TextMessageMapper implements BarrageFormatter<DVDCourseTextMessage> {
        @Override
        public String getText(DVDCourseTextMessage message) {
            // The content is URL-decoded before display.
            return Uri.decode(message.getContent());
        }

        @Override
        public String getImageUrl(final DVDCourseTextMessage message) {
            DVDZBUserInfo userInfo = message.getUserInfo();
            if (userInfo == null) {
                return null;
            }
            Uri headUrl = userInfo.getHeadUri();
            return headUrl != null ? headUrl.toString() : null;
        }
    }


}
