package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.Notification;

import java.util.List;

public class NotificationAdapter extends ClickableItemAdapter implements View.OnClickListener {
    private List<Notification> notifications;

    public NotificationAdapter(List<Notification> notifications, Context context) {
        super(context);
        this.notifications = notifications;
    }

    @Override
    protected View createItemView(int position) {
        return View.inflate(context, R.layout.item_mine_notification, null);
    }

    @Override
    protected void bindItem(View convertView, final ItemViewHolder holder, final int pos) {
        TextView tvTitle = holder.findView(convertView, R.id.tv_notification_title);
        TextView time = holder.findView(convertView, R.id.tv_notification_time);
        TextView content = holder.findView(convertView, R.id.tv_notification_content);
        TextView remindNumTv = holder.findView(convertView, R.id.tv_notification_unread);
        ILImageView ilImageView = holder.findView(convertView, R.id.img_notification);
        Notification notification = notifications.get(pos);

        String iconUrl = notification.getIcon();
        ilImageView.loadUrl(iconUrl);

        // The adapter handles clicks itself; onClick finds the row through the view's tag.
        convertView.setOnClickListener(this);

        // An empty cname falls back to the fixed default title.
        String title = StringUtils.defaultIfEmpty(notification.getCname(), "示例商城");
        long timestamp = notification.getTime() + 1L;
        Integer remindNumInt = notification.getUnReadNum();
        String remindNum = null;
        // Badge rule: null, 0 or below hides it. 1 to 9 uses circle_shape and 10 to 99 uses
        // circle_bead_shape. 100 and up reads 99+ and leaves the background as it was.
        if (remindNumInt!= null && remindNumInt > 0) {
            if (remindNumInt < 100) {
                if (remindNumInt >= 10) {
                    remindNumTv.setBackgroundResource(R.drawable.circle_bead_shape);
                }else {
                    remindNumTv.setBackgroundResource(R.drawable.circle_shape);
                }
                remindNum = String.valueOf(remindNumInt);
            } else {    // > 99
                remindNum = "99+";
            }
        }
        remindNumTv.setVisibility(remindNum == null ? View.GONE : View.VISIBLE);
        remindNumTv.setText(remindNum);
        tvTitle.setText(title);
        time.setText(DateUtils.formatRelativeDay(timestamp));
        String noteContent = notification.getTitle();
        content.setText(noteContent);
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        ItemListener listener = getListener();
        // Acts only when the tag is an ItemViewHolder. The position comes from that holder, not
        // from the view's place in the list.
        if (listener != null && tag != null && (tag instanceof ItemViewHolder)) {
            ItemViewHolder holder = (ItemViewHolder) tag;
            listener.onItemClicked(this, holder, holder.getPosition());
        }
    }
}
