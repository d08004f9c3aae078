/*
 * Static helpers for the chat screens. They size a message bubble from text length and screen
 * width, turn a fetched page of messages into DVDZBMessage objects, jump a ListView to its last
 * item, and turn a Date into a relative time label. There is no shared state: each method depends
 * only on its arguments, the system clock, the display and resource strings.
 */
package com.pririfen.seller.im.base.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.factory.DVDCourseMessageFactory;
import com.pririfen.seller.course.model.live.IMMessageBean;
import com.pririfen.seller.course.bean.live.IMMessageBeanData;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMTools {

    /**
     * Width grows from 20% of the screen width by maxWidth/60 per character, capped at 63%. On a
     * 1080 px screen: max 680 and min 216. 10 characters give 216 + 113.3 = 329. 40 characters
     * give 669. 41 or more characters give 680.
     */
    public static int getLayoutWidth(int wordLength, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int maxWidth = (int) (dm.widthPixels * 0.63f);
        int minWidth = (int) (dm.widthPixels * 0.2f);
        int parseWidth = (int) (minWidth + (maxWidth / 60f * wordLength));
        if (parseWidth < maxWidth) {
            return parseWidth;
        } else {
            return maxWidth;
        }
    }

    /**
     * Keeps the list order and drops items for which the factory returns null. Returns an empty
     * list, never null, when the data or its list is missing or empty. messageBean itself must not
     * be null.
     */
    public static List<DVDZBMessage> getDVDZBMessage(IMMessageBean messageBean) {
        IMMessageBeanData data = messageBean.getData();
        List<DVDZBMessage> dvdzbMessages = new ArrayList<>();
        if (data != null && data.getDataList() != null && !data.getDataList().isEmpty()) {
            List<IMMessageContentList> list = data.getDataList();
            for (int i = 0; i < list.size(); i++) {
                DVDZBMessage zbMessage = DVDCourseMessageFactory.convertMessageByRequest(list.get(i));
                if (zbMessage != null) {
                    dvdzbMessages.add(zbMessage);
                }
            }
        }
        return dvdzbMessages;
    }

    //listview 滚动到指定的position，当listview中内容较多，或较少之后，无法滚动到指定的position
    public static <T> void scrollToListViewPosition(List<T> messageBeans, ListView listView) {
        // Null or one-item lists return early, so a single message is never scrolled.
        if (messageBeans == null || messageBeans.size() <= 1 || listView == null) {
            return;
        }
        // Reuses the first visible child's top offset, so the last item lands at that same
        // vertical offset; the offset is 0 when no child is laid out yet.
        View v = listView.getChildAt(0);
        int top = 0;
        if (v != null) {
            top = v.getTop();
        }
        listView.setSelectionFromTop(messageBeans.size() - 1, top);

    }

    /**
     * date must not be null. A time at or after now gives the "now" string.
     */
    public static String formatTime(final Date date) {
        String dstTime = null;
        final long nowTime = System.currentTimeMillis();
        final long createTime = date.getTime();
        if (nowTime <= createTime) {
            dstTime = ResourcesUtil.getString(R.string.dvd_group_chat_comment_date_format_now);
        } else {
            // diffMss is how far createTime lies before the morningYesterday mark from
            // DVDDateUtil; a positive value means earlier than that mark.
            final long morningYesterday = DVDDateUtil.morningYesterday();
            final long diffMss = morningYesterday - createTime;
            SimpleDateFormat formatter;
            if (diffMss > 0) {
                // Less than 24 hours before the mark: the yesterday label plus HH:mm in
                // CHINA_ZONE. Further back: whole days before the mark, so 3.5 days gives 3.
                if (diffMss < 86400000L) {
                    formatter = new SimpleDateFormat(" HH:mm");
                    formatter.setTimeZone(DVDDateUtil.CHINA_ZONE);
                    dstTime = ResourcesUtil.getString(R.string.dvd_group_chat_comment_date_format_yesterday) + formatter.format(date);
                } else {
                    final long days = diffMss / 86400000L;
                    dstTime = ResourcesUtil.getStringFromArgs(R.string.dvd_group_chat_comment_date_format_day, String.valueOf(days));
                }
            } else {
                // Counts back from now: under 1 s gives "now"; 42,500 ms gives 42 seconds; 150,000
                // ms gives 2 minutes; 7,200,000 ms gives 2 hours.
                final long diffMs = nowTime - createTime;
                if (diffMs < 60000L) {
                    final long sec = diffMs / 1000L;
                    if (sec == 0) {
                        dstTime = ResourcesUtil.getString(R.string.dvd_group_chat_comment_date_format_now);
                    } else {
                        dstTime = ResourcesUtil.getStringFromArgs(R.string.dvd_group_chat_comment_date_format_seconds, String.valueOf(sec));
                    }
                } else if (diffMs >= 60000L && diffMs < 3600000L) {
                    final long minutes = diffMs / 60000L;
                    dstTime = ResourcesUtil.getStringFromArgs(R.string.dvd_group_chat_comment_date_format_minute, String.valueOf(minutes));
                } else if (diffMs >= 3600000L && diffMs < 86400000L) {
                    final long hours = diffMs / 3600000L;
                    dstTime = ResourcesUtil.getStringFromArgs(R.string.dvd_group_chat_comment_date_format_hour, String.valueOf(hours));
                } else {
                    // 24 hours or more ago, but not before the mark: shown as month-day and time
                    // in CHINA_ZONE.
                    formatter = new SimpleDateFormat("MM-dd HH:mm");
                    formatter.setTimeZone(DVDDateUtil.CHINA_ZONE);
                    dstTime = formatter.format(date);
                }
            }
        }
        return dstTime;
    }
}
