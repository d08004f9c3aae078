/*
 * Shows notification messages in a list. Every row inflates one layout with a title bar, a
 * template section, an image-and-text section, a plain-text section and a bottom detail bar.
 * bindView hides all of them, then uses the content's fid to show one set: 1 shows a template with
 * key/value rows, 2 shows an image with text, and 3 shows plain text. createItemView builds a new
 * row, caches its views in a ViewHolder tag and wires the listeners once. getView reuses
 * convertView when it can and rebinds every row it returns. The listeners read the listener field
 * when an event fires, so setListener works even after rows already exist.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.util.LocalSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息模块适配器
 */
public class NotificationContentAdapter extends BaseAdapter {

    /**
     * Caches the row's section and child views, plus the notification currently bound, which the
     * click listener passes on.
     */
    public static class ViewHolder {

        public RelativeLayout bottomLayout;
        public LinearLayout templateLayout;
        public LinearLayout textLayout;
        public LinearLayout imageTextLayout;
        public LinearLayout titleLayout;

        public TextView templateStartView;
        public LinearLayout templateInnerLayout;
        public TextView templateEndView;
        public TextView textView;
        public ILImageView imageView;
        public TextView imageTextView;

        public TextView detailView;
        public TextView titleView;
        public TextView timeView;

        public NotificationContent content;

        /**
         * Returns the holder already in the tag if there is one; otherwise it looks up every view
         * once and stores the new holder as the tag.
         */
        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof ViewHolder)
                return (ViewHolder) tag;

            ViewHolder holder = new ViewHolder();

            holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_content_title);
            holder.titleView = (TextView) holder.titleLayout.findViewById(R.id.tv_content_title);
            holder.timeView = (TextView) holder.titleLayout.findViewById(R.id.tv_content_time);

            holder.templateLayout = (LinearLayout) view.findViewById(R.id.ll_content_template);
            holder.templateStartView = (TextView) holder.templateLayout.findViewById(R.id.tv_template_start);
            holder.templateInnerLayout = (LinearLayout) view.findViewById(R.id.ll_template_inner);
            holder.templateEndView = (TextView) holder.templateLayout.findViewById(R.id.tv_template_end);

            holder.imageTextLayout = (LinearLayout) view.findViewById(R.id.ll_content_imgtext);
            holder.imageView = (ILImageView) holder.imageTextLayout.findViewById(R.id.iv_imagetext_image);
            holder.imageTextView = (TextView) holder.imageTextLayout.findViewById(R.id.tv_imagetext_text);

            holder.textLayout = (LinearLayout) view.findViewById(R.id.ll_content_text);
            holder.textView = (TextView) view.findViewById(R.id.tv_content_text);

            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.ll_content_bottom);
            holder.detailView = (TextView) holder.bottomLayout.findViewById(R.id.tv_content_detail);

            view.setTag(holder);

            return holder;
        }

        /**
         * bindView calls this on every rebind, so a recycled row's click listener reports the
         * row's current notification.
         */
        public void bind(NotificationContent notification) {
            this.content = notification;
        }

        public void bindPosition(int position) {

        }

    }

    public interface ItemActionListener {

        /**
         * A click receives the content directly, while a long click receives the whole holder,
         * whose content field holds the notification.
         */
        void onItemClick(View itemView, NotificationContent content);

        void onItemLongClick(View itemView, ViewHolder holder);

    }

    private Context context;
    private List<NotificationContent> notifications;

    /**
     * The first element is the width that image heights are scaled against in adjustImageHeight.
     */
    private int[] screenSize; // 屏幕尺寸

    public ItemActionListener listener;

    /**
     * Fallback text for the template detail bar when a notification carries no detail of its own.
     */
    private String defaultDetail;

    public NotificationContentAdapter(List<NotificationContent> notifications, Context context) {
        this.context = context;
        this.notifications = notifications;

        this.screenSize = LocalSettings.getInstance().getScreenSize();
    }

    public void setDefaultDetail(String defaultDetail){
        this.defaultDetail = defaultDetail;
    }
    /**
     * 通过regexp分析图片的来源及尺寸,调整控件高度
     */
    private void adjustImageHeight(String imgSrc, ImageView imageView, int[] size) {

        // Reads the size from a path ending in "/<width>_<height>_<word>.<word>"; for example,
        // "/640_320_abc.jpg" gives a width of 640 and a height of 320. A URL that does not match
        // leaves the view's height unchanged.
        Pattern regexp = Pattern.compile("/(\\d+)_(\\d+)_\\w+.\\w+\\z");

        Matcher matcher = regexp.matcher(imgSrc);
        if (matcher.find()) {

            // The image is scaled to the full width and its height kept in proportion; for
            // example, a 640x320 image with size[0] = 1080 gets a height of 1080 / 640 * 320 =
            // 540.
            int imageWidth = Integer.valueOf(matcher.group(1));
            int imageHeight = Integer.valueOf(matcher.group(2));

        /* 确定获取的是imageHeight */
            int height = (int) (size[0] * 1.0f / imageWidth * imageHeight);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);

        }
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds. The date is
     * formatted in the default time zone, so 86400 becomes 1970-01-02 under UTC.
     */
    private String formatDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp * 1000);
        return format.format(date);
    }

    /**
     * The view must come from createItemView, because the cast expects a ViewHolder in its tag.
     */
    protected void bindView(View view, int position) {

        NotificationContent content = notifications.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.bind(content);

        // The switch unboxes fid, so a null fid throws a NullPointerException.
        Integer fid = content.getFid();

        // Every section is hidden first because rows are recycled; without this, a row reused for
        // a different fid would keep the sections it showed before. A fid other than 1, 2 or 3
        // leaves the row blank.
        holder.templateLayout.setVisibility(View.GONE);
        holder.imageTextLayout.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.textLayout.setVisibility(View.GONE);

        /* 根据fid决定显示内容 */
        switch (fid) {    // 显示模板
            case 1: {
                holder.templateLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);

                NotificationContent notify = notifications.get(position);
                holder.templateStartView.setText(notify.getStart());
                holder.templateEndView.setText(notify.getEnd());

                // Inner rows are cleared before new ones are added, so a recycled row does not
                // keep the previous notification's key/value pairs. One row is inflated for each
                // body entry.
                holder.templateInnerLayout.removeAllViews();

                List<NotificationBody> bodys = notify.getBodyList();
                if (bodys != null)
                    for (NotificationBody body : bodys) {

                        View innerView = View.inflate(context, R.layout.item_notification_temple_inner, null);
                        TextView nameTextView = innerView.findViewById(R.id.tv_template_key);
                        TextView valueTextView = innerView.findViewById(R.id.tv_template_value);

                        nameTextView.setText(body.getK());
                        valueTextView.setText(body.getV());

                        holder.templateInnerLayout.addView(innerView);

                    }

                // TextUtils.isEmpty treats null and "" alike, so both fall back to defaultDetail,
                // and without that to the plain label.
                holder.detailView.setText(R.string.label_notification_normal_detail);
                // A null or empty detail falls back to defaultDetail, and if that is also empty
                // the label set just above is kept.
                if (!TextUtils.isEmpty(notify.getDetail())) {
                    holder.detailView.setText(notify.getDetail());
                }else if (!TextUtils.isEmpty(defaultDetail)){
                    holder.detailView.setText(defaultDetail);
                }

                holder.titleView.setText(holder.content.getTitle());
                holder.timeView.setText(formatDate(holder.content.getTime()));

                break;
            }

            case 2: {        // 显示图文
                holder.imageTextLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);

                String imageUrl = holder.content.getImg();
                // The view is resized from the dimensions in the URL before loading starts, so it
                // has its final height before the image arrives.
                adjustImageHeight(imageUrl, holder.imageView, screenSize);
                holder.imageView.loadUrl(imageUrl);

                holder.imageTextView.setText(holder.content.getEnd());

                holder.titleView.setText(holder.content.getTitle());
                holder.timeView.setText(formatDate(holder.content.getTime()));
                // The image-and-text kind always shows the fixed read-detail label and ignores the
                // detail fields.
                holder.detailView.setText(R.string.label_notification_read_detail);
                break;
            }

            case 3: {    // 显示文本
                holder.textLayout.setVisibility(View.VISIBLE);
                // Plain-text rows show no title, time or bottom bar.
                holder.textView.setText(holder.content.getDetail());

                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs only when no recycled view is available. The click listener captures the holder and
     * reads holder.content when a click happens, so it stays correct after bindView rebinds the
     * row to another position.
     */
    protected View createItemView(int position) {

        final NotificationContent content = notifications.get(position);
        final View view = View.inflate(context, R.layout.item_notification_content, null);
        final ViewHolder holder = ViewHolder.from(view);

        holder.bind(content);
        holder.bindPosition(position);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // Returning true consumes the long press; with no listener, false lets the
                    // normal touch handling continue.
                    listener.onItemLongClick(v, (ViewHolder) v.getTag());
                    return true;
                }
                return false;
            }
        });

        /* Click Listener */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, holder.content);
            }
        };

        // Only these five views receive the click listener, so only they report item clicks.
        holder.bottomLayout.setOnClickListener(clickListener);
        holder.titleLayout.setOnClickListener(clickListener);
        holder.imageTextLayout.setOnClickListener(clickListener);
        holder.templateStartView.setOnClickListener(clickListener);
        holder.templateLayout.setOnClickListener(clickListener);
        return view;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because it is read here without a
        // check.
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; the clicked notification reaches code outside the adapter through
        // ItemActionListener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // New rows get a holder and listeners once, and every returned row, new or reused, is
        // rebound below.
        if (view == null)
            view = createItemView(position);

        bindView(view, position);

        return view;
    }

}
