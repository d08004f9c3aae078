/*
 * Feeds a comment-style RecyclerView of text messages that grows from the bottom. New and history
 * messages are appended at the tail or prepended at the head after clearRepeat drops any incoming
 * message whose uuid is already in the list. clearRepeat edits the caller's list in place, so
 * input lists must be mutable. A tail append keeps the view at the bottom when the user was
 * already there or when the caller asks for it. The nested data adapter supplies the avatar URL,
 * the user name, the formatted time and the decoded content.
 */
package com.pririfen.seller.im.group.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.im.base.adapter.CommentDataAdapter;
import com.pririfen.seller.im.base.adapter.CommentRecyclerViewAdapter;
import com.pririfen.seller.im.base.tools.IMTools;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GroupChatCommentRecyclerViewAdapter extends CommentRecyclerViewAdapter<DVDCourseTextMessage> {

    private final LinearLayoutManager mLayoutManager;

    public GroupChatCommentRecyclerViewAdapter(LinearLayoutManager layoutManager) {
        super(new GroupChatCommentDataAdapter());
        mLayoutManager = layoutManager;
        // Stacks items from the bottom edge, so a short list sits against the lower edge of the
        // view.
        mLayoutManager.setStackFromEnd(true);
        // Sets the inherited viewType field to 1.
        this.viewType = 1;
    }

    public void addMessage2End(DVDCourseTextMessage courseTextMessage, boolean isMoveToLast) {
        if (courseTextMessage != null) {
            // Wrapped in a mutable ArrayList because clearRepeat may remove from it.
            List<DVDCourseTextMessage> list = new ArrayList<>();
            list.add(courseTextMessage);
            addMessageList2End(list, isMoveToLast);
        }
    }

    /**
     * add history Message & new Message to the end
     * @param courseTextMessages need message list
     */
    public void addMessageList2End(List<DVDCourseTextMessage> courseTextMessages, boolean isMoveToLast) {
        if (!DVDCollections.isEmpty(courseTextMessages)) {
            // Afterwards every remaining input message has a uuid that is not in the current list.
            // If all of them were duplicates the list is now empty and nothing is inserted.
            clearRepeat(getCommentBeanList(), courseTextMessages);
            if (!DVDCollections.isEmpty(courseTextMessages)) {
                //判断Item是否是继续聊天（意思就是是否在列表的最底部，是否可以继续送达新消息）
                boolean continueChat = false;
                // Measured before inserting, because afterwards the old last item is no longer
                // last. With an empty list both sides are -1 (NO_POSITION and 0 - 1), so the first
                // batch also counts as being at the bottom.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == this.getItemCount() - 1) {
                    continueChat = true;
                }
                // The old size is the index of the first new row: with 10 rows and 3 new messages,
                // positions 10 to 12 are reported as inserted.
                int position = getCommentBeanList().size();
                getCommentBeanList().addAll(courseTextMessages);
                notifyItemRangeInserted(position, courseTextMessages.size());
                if(continueChat||isMoveToLast){
                    mLayoutManager.scrollToPosition(getItemCount() - 1);
                }
            }
        }
    }

    /**
     * add history message to head
     * @param courseTextMessages need add message list
     */
    public void addMessageList2Head(List<DVDCourseTextMessage> courseTextMessages) {
        if (!DVDCollections.isEmpty(courseTextMessages)) {
            clearRepeat(getCommentBeanList(), courseTextMessages);
            if (!DVDCollections.isEmpty(courseTextMessages)) {
                // History goes above the existing rows, and the view does not scroll.
                getCommentBeanList().addAll(0, courseTextMessages);
                notifyItemRangeInserted(0, courseTextMessages.size());
            }
        }
    }

    /**
     * exist data will remove
     * @param one data
     * @param other data
     */
    private void clearRepeat(List<DVDCourseTextMessage> one, List<DVDCourseTextMessage> other) {
        // clear repeat
        if (!DVDCollections.isEmpty(one) && !DVDCollections.isEmpty(other)) {
            Iterator<DVDCourseTextMessage> localIterator = one.iterator();
            while (localIterator.hasNext()) {
                DVDCourseTextMessage message =  localIterator.next();
                String id = message.getUuid();
                // Every match in other is removed, not just the first; index-- rechecks the slot
                // the next element moved into, so other = [x, x, y] against an existing x becomes
                // [y]. TextUtils.equals treats two null uuids as equal.
                for (int index = 0; index < other.size(); index++) {
                    String otherId = other.get(index).getUuid();
                    if (TextUtils.equals(id, otherId)) {
                        other.remove(index);
                        // remove index -1
                        index--;
                    }
                }
                // Stops scanning the existing list once there is nothing left to compare.
                if (other.isEmpty()) {
                    return;
                }
            }
        }
    }

    private static class GroupChatCommentDataAdapter implements CommentDataAdapter<DVDCourseTextMessage> {
        @Override
        public String getHeaderImageUrl(DVDCourseTextMessage data) {
            String url = null;
            DVDZBUserInfo userInfo = data.getUserInfo();
            Uri uri = userInfo != null ? userInfo.getHeadUri() : null;
            if(uri != null) {
                url = uri.toString();
            }
            return url;
        }

        @Override
        public String getUserName(DVDCourseTextMessage bean) {
            DVDZBUserInfo userInfo = bean.getUserInfo();
            // The decoded name is passed through DVDTextUtils.secretive, and when user info is
            // missing a null name goes to Uri.decode.
            return DVDTextUtils.secretive(Uri.decode(userInfo == null ? null : userInfo.getUserName()));
        }

        @Override
        public String getTimeStr(DVDCourseTextMessage bean) {
            // sendTime is converted with a default of 0, and any non-positive result gives null
            // instead of a formatted time.
            Long time = DVDTextUtils.toLongNumber(bean.getSendTime(), 0L);
            return time <= 0 ? null : IMTools.formatTime(new Date(time));
        }

        @Override
        public String getContent(DVDCourseTextMessage bean) {
            return Uri.decode(bean.getContent());
        }
    }
}
