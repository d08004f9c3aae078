/*
 * Keeps a short barrage of text messages in a RecyclerView and trims it to at most two items. A
 * single add inserts one message at the head or the tail, scrolls the shared layout manager to the
 * last position and trims at once. A list add runs the same insertion for each message and trims
 * only once at the end. The nested data adapter supplies the header image URL and the content
 * text.
 */
package com.pririfen.seller.im.group.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;

import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.im.base.adapter.BarrageDataAdapter;
import com.pririfen.seller.im.base.adapter.BarrageRecyclerViewAdapter;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.Iterator;
import java.util.List;

public class GroupChatBarrageRecyclerViewAdapter extends BarrageRecyclerViewAdapter<DVDCourseTextMessage> {

    private final LinearLayoutManager mLayoutManager;

    public GroupChatBarrageRecyclerViewAdapter(LinearLayoutManager layoutManager) {
        super(new GroupChatBarrageDataAdapter());
        mLayoutManager = layoutManager;
    }

    public void addMessage2Head(DVDCourseTextMessage courseTextMessage) {
        addToListFirst(courseTextMessage, true);
    }

    public void addMessage2End(DVDCourseTextMessage courseTextMessage) {
        addToListLast(courseTextMessage, true);
    }

    private void addToListFirst(DVDCourseTextMessage courseTextMessage, boolean isSingle) {
        List<DVDCourseTextMessage> list = getBarrageBeanList();
        list.add(0, courseTextMessage);
        notifyItemInserted(0);
        // Scrolls to the last index, not to the row just inserted at 0.
        moveToLast(getItemCount() - 1);
        if(isSingle) {
            limitSize();
        }
    }

    private void addToListLast(DVDCourseTextMessage courseTextMessage, boolean isSingle) {
        List<DVDCourseTextMessage> list = getBarrageBeanList();
        list.add(courseTextMessage);
        int index = getItemCount() - 1;
        notifyItemInserted(index);
        moveToLast(index);
        // Batch callers pass false, so the trim runs once after all insertions instead of after
        // each one.
        if(isSingle) {
            limitSize();
        }
    }

    private void moveToLast(int position) {
        mLayoutManager.scrollToPosition(position);
    }

    public void addMessageList2Head(List<DVDCourseTextMessage> courseTextMessages) {
        if(!DVDCollections.isEmpty(courseTextMessages)) {
            // Walks the input backwards so that repeated head insertion keeps its order: for [a,
            // b, c] it inserts c, then b, then a, which leaves a, b, c ahead of the old items.
            for(int i = courseTextMessages.size() - 1; i >= 0; i--) {
                DVDCourseTextMessage courseTextMessage = courseTextMessages.get(i);
                addToListFirst(courseTextMessage, false);
            }
            limitSize();
        }
    }

    public void addMessageList2End(List<DVDCourseTextMessage> courseTextMessages) {
        Iterator<DVDCourseTextMessage> iterator = courseTextMessages.iterator();
        while(iterator.hasNext()) {
            DVDCourseTextMessage courseTextMessage = iterator.next();
            addToListLast(courseTextMessage, false);
        }
        limitSize();
    }

    /**
     * Removes index 0 with a removal notice on each pass until at most two items remain; a list of
     * five loses its first three.
     */
    public void limitSize() {
        List<DVDCourseTextMessage> list = getBarrageBeanList();
        //判断是否数量超出限制
        while (list.size() > 2) {
            list.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DVDCourseTextMessage courseTextMessage = getBarrageBeanList().get(position);
        // An empty message uses view type 2, and all other messages use 1.
        return courseTextMessage.isEmpty() ? 2 : 1;
    }

    private static class GroupChatBarrageDataAdapter implements BarrageDataAdapter<DVDCourseTextMessage> {
        @Override
        public String getHeaderImageUrl(DVDCourseTextMessage data) {
            // Null when the message has no user info or the user info has no head URI.
            String url = null;
            DVDZBUserInfo userInfo = data.getUserInfo();
            if(userInfo != null) {
                Uri uri = userInfo.getHeadUri();
                if(uri != null) {
                    url = uri.toString();
                }
            }
            return url;
        }

        @Override
        public String getContent(DVDCourseTextMessage data) {
            // Content goes through Uri.decode before display.
            return Uri.decode(data.getContent());
        }
    }
}
