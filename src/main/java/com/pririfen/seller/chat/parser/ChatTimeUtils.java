/*
 * Static helpers for the chat screens. They turn a send time into relative comment text, convert a
 * server message response into chat message objects, size a text bubble from the screen width, and
 * scroll a ListView to its last row. formatCommentTime branches on whether the message was sent
 * before the start of today. It uses elapsed time for messages from today and day-based wording
 * for older ones. All texts come from string resources.
 */
package com.pririfen.seller.chat.parser;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatTimeUtils {

    public static String formatCommentTime(Date date) {
        long timeNow = System.currentTimeMillis();
        long timeSend = date.getTime();
        // A send time at or after now shows the now text, so no negative delta is formatted.
        if (timeNow <= timeSend) { // time collapse, you will see this on debugging.
            return ResourceUtils.getString(R.string.dvd_group_chat_comment_date_format_now);
        }

        long todayStartTime = DateUtils.getTodayStartMillis();
        long timeDelta = todayStartTime - timeSend; // > 0 if sent before today
        // Sent before today: less than a day before the start of today reads as yesterday plus the
        // hour and minute in GMT+8. Anything older shows the whole days between the send time and
        // the start of today. Example: 30 hours before the start of today gives 30 / 24 = 1.
        if (timeDelta > 0) {
            // within oneday
            if (timeDelta < 24 * 3600 * 1000) {
                SimpleDateFormat sdf2 = new SimpleDateFormat(" HH:mm");
                sdf2.setTimeZone(DateUtils.GMT8_TIME_ZONE);
                return ResourceUtils.getString(R.string.dvd_group_chat_comment_date_format_yesterday) + sdf2.format(date);
            } else {
                return ResourceUtils.getFormattedString(R.string.dvd_group_chat_comment_date_format_day, String.valueOf(timeDelta / (24 * 3600 * 1000)));
            }
        } else {
            // within 24 hours
            timeDelta = timeNow - timeSend;
            if (timeDelta < 60 * 1000) {
                long seconds = timeDelta / 1000;
                if (seconds == 0) {
                    return ResourceUtils.getString(R.string.dvd_group_chat_comment_date_format_now);
                } else {
                    return ResourceUtils.getFormattedString(R.string.dvd_group_chat_comment_date_format_seconds, String.valueOf(seconds));
                }
            } else if (timeDelta >= 60 * 1000 && timeDelta < 60 * 60 * 1000) {
                long minutes = timeDelta / (60 * 1000);
                return ResourceUtils.getFormattedString(R.string.dvd_group_chat_comment_date_format_minute, String.valueOf(minutes));
            } else if (timeDelta >= 60 * 60 * 1000 && timeDelta < 24 * 60 * 60 * 1000) {
                long hours = timeDelta / (60 * 60 * 1000);
                return ResourceUtils.getFormattedString(R.string.dvd_group_chat_comment_date_format_hour, String.valueOf(hours));
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
                sdf2.setTimeZone(DateUtils.GMT8_TIME_ZONE);
                return sdf2.format(date);
            }
        }
    }

    public static List<DVDZBMessage> toChatMessages(IMMessageBean messageList) {
        IMMessageBeanData data = messageList.getData();
        List<DVDZBMessage> newMessages = new ArrayList<>();
        // A response without data, or with an empty list, yields an empty list rather than null.
        if (data == null || data.getDataList() == null || data.getDataList().isEmpty()) {
            return newMessages;
        }
        List<IMMessageContentList> contentLists = data.getDataList();
        for (int i = 0; i < contentLists.size(); i++) {
            IMMessageContentList contentList = contentLists.get(i);
            // Entries the factory cannot turn into a message come back null and are skipped.
            DVDZBMessage msg = CourseMessageFactory.fromContentList(contentList);
            if (msg != null) {
                newMessages.add(msg);
            }
        }
        return newMessages;
    }

    public static int calcBubbleWidth(int textLength, Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Width starts at 20% of the screen width and grows by one sixtieth of the 63% maximum per
        // unit of text length, capped at that maximum. Example: on a 1080-pixel screen the max is
        // 680 and the min 216. Length 10 gives 216 + 113.3 = 329, and length 50 gives the cap of
        // 680.
        int phoneWidth = dm.widthPixels;

        float minWidthPro = 0.2f;
        float maxWidthPro = 0.63f;
        int maxWAvIn60 = 60;

        int maxWidth = (int) (phoneWidth * maxWidthPro);
        int minWidth = (int) (phoneWidth * minWidthPro);

        //最大值
        float widthPerUnit = (float) maxWidth / maxWAvIn60;
        int result = (int) (minWidth + widthPerUnit * textLength);
        return result >= maxWidth ? maxWidth : result;
    }


    /**
     * @param list     无实际数据，仅作为判断条件，无数据时无需滚动
     * @param listView 需滚动的对象
     */
    public static <T> void scrollListToBottom(List<T> list, ListView listView) {
        if (list != null && list.size() > 1 && listView != null) {
            // The first visible child's top offset is reused, so the last item lands at that same
            // distance from the top. With no children the offset is 0. Lists with fewer than two
            // items are not scrolled.
            View v = listView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            listView.setSelectionFromTop(list.size() - 1, top);
        }
    }
}
