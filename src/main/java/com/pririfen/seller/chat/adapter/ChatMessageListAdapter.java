/*
 * Shows text messages as comment rows in a RecyclerView whose LinearLayoutManager is switched to
 * reverse layout. New messages are appended at the end with addMessage or addMessages, and older
 * ones are inserted at the start with prependMessages. Both paths first drop incoming messages
 * whose uuid is already shown. ChatMessageMapper turns each message into the decoded content,
 * avatar URL, relative send time and masked sender name that the base adapter displays.
 */
package com.pririfen.seller.chat.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.chat.holder.CommentAdapter;
import com.pririfen.seller.chat.holder.CommentFormatter;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageListAdapter extends CommentAdapter<DVDCourseTextMessage> {
    private final LinearLayoutManager layoutManager;

    /**
     * The layout manager is kept for visibility checks and scrolling after appends. Reverse layout
     * is set here, so callers need not set it.
     */
    public ChatMessageListAdapter(LinearLayoutManager layoutManager) {
        super(new ChatMessageMapper());
        this.layoutManager = layoutManager;
        layoutManager.setReverseLayout(true);
        viewType = 1;
    }

    // Removes from checkingList every message whose uuid already appears in baseList
    private void removeDuplicates(List<DVDCourseTextMessage> baseList, List<DVDCourseTextMessage> checkingList) {
        if (CollectionUtils.isEmpty(baseList) || CollectionUtils.isEmpty(checkingList)) {
            return;
        }

        // For each existing uuid, matching incoming entries are removed and i steps back so the
        // element shifted into slot i is checked too. The outer loop stops early once nothing is
        // left. Example: base uuids {a} and checking [a, a, b] leave [b].
        for (DVDCourseTextMessage msg : baseList) {
            String uuid = msg.getUuid();
            for (int i = 0; i < checkingList.size(); ++i) {
                if (TextUtils.equals(uuid, checkingList.get(i).getUuid())) {
                    checkingList.remove(i);
                    i--;
                }
            }
            if (checkingList.isEmpty()) {
                return;
            }
        }
    }

    public void addMessage(DVDCourseTextMessage message, boolean alwaysToBottom) {
        if (message == null) {
            return;
        }
        // Wrapped in a mutable list because addMessages may remove entries from the list it
        // receives.
        ArrayList<DVDCourseTextMessage> messages = new ArrayList<>();
        messages.add(message);
        addMessages(messages, alwaysToBottom);
    }

    public void addMessages(List<DVDCourseTextMessage> messages, boolean alwaysToBottom) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // Duplicates are removed from the caller's list in place, so afterwards messages holds
        // only new entries. If none remain, nothing is inserted.
        removeDuplicates(getItems(), messages);
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // Read before inserting. If the last item is fully visible, the view is following the
        // newest messages and scrolls on to the new ones too.
        boolean isViewableAtEnd = layoutManager.findLastCompletelyVisibleItemPosition() == getItemCount() - 1;
        // New rows go at the end of the item list, and the range notification covers exactly the
        // added entries.
        int start = getItems().size();
        getItems().addAll(messages);
        notifyItemRangeInserted(start, messages.size());
        if (isViewableAtEnd || alwaysToBottom) {
            layoutManager.scrollToPosition(getItemCount() - 1);
        }
    }

    public void prependMessages(List<DVDCourseTextMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        removeDuplicates(getItems(), messages);
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // Inserted at index 0 in the given order, without scrolling.
        getItems().addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    private static class ChatMessageMapper implements CommentFormatter<DVDCourseTextMessage> {

        @Override
        public String getContent(DVDCourseTextMessage ncMessage) {
            return Uri.decode(ncMessage.getContent());
        }

        @Override
        public String getHeaderUrl(DVDCourseTextMessage ncMessage) {
            DVDZBUserInfo userInfo = ncMessage.getUserInfo();
            Uri headUrl = userInfo != null ? userInfo.getHeadUri() : null;
            return headUrl != null ? headUrl.toString() : null;
        }

        @Override
        public String getTime(DVDCourseTextMessage ncMessage) {
            // sendTime is parsed as epoch milliseconds. An unparsable or non-positive value yields
            // no time text.
            long timeMAC = StringUtilsKt.parseLongOrDefault(ncMessage.getSendTime(), 0L);
            if (timeMAC <= 0) {
                return null;
            }

            return ChatTimeUtils.formatCommentTime(new Date(timeMAC));
        }

        @Override
        public String getName(DVDCourseTextMessage ncMessage) {
            DVDZBUserInfo userInfo = ncMessage.getUserInfo();
            // The name is URL-decoded and then masked. Missing user info passes a null name to
            // both calls.
            String name = userInfo == null ? null : userInfo.getUserName();
            name = Uri.decode(name);
            return StringUtilsKt.maskPhoneNumber(name);
        }
    }
}
