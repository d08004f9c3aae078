package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Message-center list adapter. Each row shows an icon, a title, a relative time, a preview and an
 * unread badge.
 */
public class MineMessageAdapter extends BnBaseAdapter implements View.OnClickListener {

    private List<Notification> notificationList;

    public MineMessageAdapter(List<Notification> notificationList, Context context) {
        super(context);
        this.notificationList = notificationList;
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        // The notification list must be non-null here, since size() is called without a check.
        return notificationList.size();
    }

    @Override
    protected void cooking(@NonNull View convertView, @NonNull BnViewHolder viewHolder, int position) {

        TextView tvTitle = (TextView) viewHolder.get(convertView, R.id.tv_notification_title);
        TextView tvTime = (TextView) viewHolder.get(convertView, R.id.tv_notification_time);
        TextView tvContent = (TextView) viewHolder.get(convertView, R.id.tv_notification_content);
        TextView tvUnRead = (TextView) viewHolder.get(convertView, R.id.tv_notification_unread);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.get(convertView, R.id.img_notification);


        Notification notification = notificationList.get(position);

        simpleDraweeView.setImageURI(Uri.parse(notification.getIcon()));
        // onClick only reports rows whose tag is a BnViewHolder and only when an observer is set.
        convertView.setOnClickListener(this);
        String title = DVDTextUtils.replaceEmpty(notification.getCname(), "大V店");

        // Time is in seconds. One second is added before formatting, e.g. 100 becomes 101 and is
        // then read as 101000 ms.
        long messageTime = notification.getTime() + 1;
        String timeStr = getTimeStr(messageTime);

        String unreadStr = null;

        Integer unReadNum = notification.getUnReadNum();

        // Null or non-positive counts hide the badge. 1–9 use circle_shape, 10–99 use
        // circle_bead_shape, and 100 or more show "99+" without setting a background here.
        if (unReadNum != null && unReadNum > 0) {

            if (unReadNum < 100) {
                if (unReadNum >= 10) {
                    tvUnRead.setBackgroundResource(R.drawable.circle_bead_shape);
                } else {
                    tvUnRead.setBackgroundResource(R.drawable.circle_shape);
                }
                unreadStr = String.valueOf(unReadNum);
            } else {
                unreadStr = "99+";
            }
        }
        // With no count the text is set to null while the view is GONE.
        tvUnRead.setVisibility(unreadStr == null ? View.GONE : View.VISIBLE);

        tvUnRead.setText(unreadStr);
        tvTitle.setText(title);
        tvTime.setText(timeStr);
        tvContent.setText(notification.getTitle());

    }

    @NonNull
    private String getTimeStr(long messageTime) {
        String timeStr;

        long mls = messageTime * 1000;
        DVDDateUtil.DVDComparableDate comparableDate = DVDDateUtil.DVDComparableDate.createComparableDate(mls);

        if (comparableDate != null && comparableDate.compareToYear() == 0 && comparableDate.compareToMonth() == 0) {
            if (comparableDate.compareToDay() == 0) {

                // The compare results are printed directly as the number of hours or minutes.
                int result = comparableDate.compareToHour();
                if (result == 0) {
                    result = comparableDate.compareToMinute();
                    if (result == 0) {
                        timeStr = "刚刚";
                    } else {
                        timeStr = result + " 分钟前";
                    }
                } else {
                    timeStr = result + " 小时前";
                }
            } else {
                timeStr = new SimpleDateFormat("MM-dd").format(new Date(mls));
            }
        } else {
            timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mls));
        }
        return timeStr;
    }

    @Override
    public void onClick(@NonNull View v) {
        Object obj = v.getTag();
        IAdapterViewObserver viewObserver = getAdapterViewObserver();
        if (viewObserver != null && obj != null && obj instanceof BnViewHolder) {
            BnViewHolder viewHolder = (BnViewHolder) obj;
            viewObserver.onItemClicked(this, viewHolder, viewHolder.getPosition());
        }
    }

    @Override
    protected View createView(int position) {
        return View.inflate(mContext, R.layout.item_mine_notification, null);
    }
}
