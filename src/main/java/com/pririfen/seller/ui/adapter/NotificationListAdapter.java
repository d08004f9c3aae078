/*
 * Binds a list of NotificationContent items to rows of one shared layout, where the item's fid
 * chooses which sections a row shows. getView builds a row through createView only when no
 * recycled view is given, then always calls cooking to fill it. createView stores a ViewHolder as
 * the row's tag and wires the click and long-click handlers once, and cooking reads that tag back
 * on every bind. Clicks go to an optional IOnChildClickedListener. Images for fid 2 load
 * asynchronously, and a listener drops any result whose row has been rebound in the meantime.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.util.ImageHelper;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list read by getCount, createView and cooking; it is kept as given, so changes the
     * caller makes to it appear on the next bind.
     */
    private List<NotificationContent> mContentList;
    private ImageLoader mImageLoader;
    /**
     * Options for image loads, built from the shared builder with IN_SAMPLE_POWER_OF_2 scaling, so
     * the decoder subsamples by powers of two.
     */
    private DisplayImageOptions mRectangleImageOptions;
    /**
     * Fully transparent color (0), used as the placeholder background while an image loads.
     */
    private ColorDrawable mDefaultDrawable;
    /**
     * Text put in the image-text TextView for fid 1 items; it stays null until setIntro is called.
     */
    private String mIntro;
    /**
     * Optional receiver of row clicks; while it is null, clicks do nothing and long clicks are not
     * consumed.
     */
    public IOnChildClickedListener mListener;

    public NotificationListAdapter(List<NotificationContent> contentList, Context mContext) {
        this.mContext = mContext;
        this.mContentList = contentList;
        mDefaultDrawable = new ColorDrawable(0);
        mImageLoader = ImageLoader.getInstance();
        mRectangleImageOptions = ImageloaderConfigConstants.builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setListener(IOnChildClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    /**
     * A recycled view already carries the ViewHolder tag that createView set, so only new rows are
     * inflated; cooking runs in both cases so a reused row shows the item at its new position.
     */
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (null == convertview) {
            convertview = createView(position);
        }
        cooking(convertview, position);
        return convertview;
    }

    /**
     * Inflates a row, creates its ViewHolder and installs the handlers once per row view; the
     * handlers read the holder when clicked, so they still work after cooking rebinds the row.
     */
    protected View createView(int position) {
        NotificationContent notificationContent = mContentList.get(position);
        View convertview = View.inflate(mContext, R.layout.item_notification_content, null);
        // getViewHolder stores the holder as the row's tag, which cooking and the long-click
        // handler both depend on.
        final ViewHolder holder = ViewHolder.getViewHolder(convertview);
        holder.setContent(notificationContent);
        // position is set only here, when the row is built; cooking does not change it, so after
        // recycling it still holds the first position this view showed.
        holder.setPosition(position);
        // The long click is consumed only when a listener is set; without one the event passes on
        // to the list's own handling.
        convertview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(@NonNull View v) {
                if (null != mListener) {
                    mListener.onItemLongClicked(v, (ViewHolder) v.getTag());
                    return true;
                } else {
                    return false;
                }
            }
        });
        // One listener is shared by the title, bottom and image-text sections; it reads
        // holder.content at click time, and cooking refreshes that field on every bind.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDetailMenuClicked(v, holder.content);
                }
            }
        };
        holder.mLlContentBottom.setOnClickListener(clickListener);
        holder.mLlContentTitle.setOnClickListener(clickListener);
        holder.mLlContentImgText.setOnClickListener(clickListener);
        return convertview;

    }

    /**
     * Fills the row for the item at position: it hides every section, then shows and fills only
     * the ones that match the item's fid.
     */
    protected void cooking(View convertview, int position) {
        NotificationContent notificationContent = mContentList.get(position);
        // Depends on createView having set the tag; a view not built by this adapter would fail
        // this cast.
        ViewHolder holder = (ViewHolder) convertview.getTag();
        holder.setContent(notificationContent);
        Integer fid = notificationContent.getFid();
        // All five sections are hidden first because a recycled row may still show sections from
        // another fid; fid 0 and any fid without a case leave no section visible.
        holder.mLlContentTemplate.setVisibility(View.GONE);
        holder.mLlContentImgText.setVisibility(View.GONE);
        holder.mLlContentBottom.setVisibility(View.GONE);
        holder.mLlContentTitle.setVisibility(View.GONE);
        holder.mLlContentText.setVisibility(View.GONE);
        switch (fid) {
            case 0:
                break;
            case 1://分类列表模板
                holder.mLlContentTemplate.setVisibility(View.VISIBLE);
                holder.mLlContentBottom.setVisibility(View.VISIBLE);
                holder.mLlContentTitle.setVisibility(View.VISIBLE);
                NotificationContent notificationContent1 = notificationContent;
                holder.mTvTemplateStart.setText(notificationContent1.getStart());
                holder.mTvTemplateEnd.setText(notificationContent1.getEnd());
                // The key/value rows are rebuilt on each bind: rows from the previous item are
                // cleared, then one inflated row is added for each NotificationBody.
                holder.mLlTemplateInner.removeAllViews();
                List<NotificationBody> bodyList = notificationContent1.getBodyList();
                // When the body list is null, the template shows only its start and end text.
                if (null != bodyList) {
                    for (NotificationBody bean : bodyList) {
                        View ll_inner = View.inflate(mContext, R.layout.item_notification_temple_inner, null);
                        TextView key = ll_inner.findViewById(R.id.tv_template_key);
                        TextView value = ll_inner.findViewById(R.id.tv_template_value);
                        key.setText(bean.getK());
                        value.setText(bean.getV());
                        holder.mLlTemplateInner.addView(ll_inner);
                    }
                }
                holder.mTvImageTextText.setText(mIntro);
                holder.mTvContentTitle.setText(holder.content.getTitle());
                // time() turns the item's seconds value into a yyyy-MM-dd date string.
                holder.mTvContentTime.setText(time(holder.content.getTime()));
                holder.mTvContentDetail.setText(R.string.label_notification_normal_detail);
                break;
            case 2:
                holder.mLlContentImgText.setVisibility(View.VISIBLE);
                holder.mLlContentBottom.setVisibility(View.VISIBLE);
                holder.mLlContentTitle.setVisibility(View.VISIBLE);
                String img = holder.content.getImg();
                // The placeholder background and the cleared image stop a recycled row from
                // showing the previous item's picture until the new one arrives.
                holder.mIvImageTextImage.setBackgroundDrawable(mDefaultDrawable);// 默认图
                holder.mIvImageTextImage.setImageDrawable(null);
                // The position tag must be set before the listener is built, because the listener
                // takes a snapshot of it to detect later rebinding.
                holder.mIvImageTextImage.setTag(position);
                ImageHelper.fitImageHeight(img, holder.mIvImageTextImage);
                // Loads asynchronously; the listener sets the bitmap on the view itself instead of
                // letting the loader bind it.
                mImageLoader.loadImage(img, mRectangleImageOptions, new CourseImageLoaderListener(holder.mIvImageTextImage));
                holder.mTvImageTextText.setText(holder.content.getEnd());
                holder.mTvContentTitle.setText(holder.content.getTitle());
                holder.mTvContentTime.setText(time(holder.content.getTime()));
                holder.mTvContentDetail.setText(R.string.label_notification_read_detail);
                break;
            case 3:
                holder.mLlContentText.setVisibility(View.VISIBLE);
                // fid 3 shows only the plain text section, with no title or bottom bar.
                holder.mTvContentText.setText(holder.content.getDetail());
                break;
        }
    }

    /**
     * Treats the value as seconds since the epoch: 86400 becomes 86400000 ms, which formats as
     * 1970-01-02 in UTC. The formatter uses the device's default time zone, so the day shown can
     * differ. A new formatter is created on each call.
     */
    private String time(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Holds the row's subviews so cooking need not search the layout on each bind, along with the
     * item last bound (content) and the position the row was created for.
     */
    public static class ViewHolder {
        public LinearLayout mLlContentTitle;
        public TextView mTvContentTitle;
        public TextView mTvContentTime;
        public LinearLayout mLlContentTemplate;
        public TextView mTvTemplateStart;
        public LinearLayout mLlTemplateInner;
        public TextView mTvTemplateEnd;
        public LinearLayout mLlContentImgText;
        public ImageView mIvImageTextImage;
        public TextView mTvImageTextText;
        public LinearLayout mLlContentText;
        public TextView mTvContentText;
        public RelativeLayout mLlContentBottom;
        public TextView mTvContentDetail;
        public int position;
        public NotificationContent content;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public NotificationContent getContent() {
            return content;
        }

        public void setContent(NotificationContent content) {
            this.content = content;
        }

        /**
         * Returns the holder already stored as the view's tag, or else looks up every subview,
         * builds a holder and stores it as the tag; a tag of any other type is replaced.
         */
        @NonNull
        public static ViewHolder getViewHolder(@NonNull View convertview) {
            Object tag = convertview.getTag();
            ViewHolder holder = null;
            if (null == tag || !(tag instanceof ViewHolder)) {
                holder = new ViewHolder();
                holder.mLlContentTitle = (LinearLayout) convertview.findViewById(R.id.ll_content_title);
                // Most child lookups go through their section containers, so those containers must
                // exist in the layout.
                holder.mTvContentTitle = (TextView) holder.mLlContentTitle.findViewById(R.id.tv_content_title);
                holder.mTvContentTime = (TextView) holder.mLlContentTitle.findViewById(R.id.tv_content_time);
                holder.mLlContentTemplate = (LinearLayout) convertview.findViewById(R.id.ll_content_template);
                holder.mTvTemplateStart = (TextView) holder.mLlContentTemplate.findViewById(R.id.tv_template_start);
                holder.mLlTemplateInner = (LinearLayout) convertview.findViewById(R.id.ll_template_inner);
                holder.mTvTemplateEnd = (TextView) holder.mLlContentTemplate.findViewById(R.id.tv_template_end);
                holder.mLlContentImgText = (LinearLayout) convertview.findViewById(R.id.ll_content_imgtext);
                holder.mIvImageTextImage = (ImageView) holder.mLlContentImgText.findViewById(R.id.iv_imagetext_image);
                holder.mTvImageTextText = (TextView) holder.mLlContentImgText.findViewById(R.id.tv_imagetext_text);
                holder.mLlContentText = (LinearLayout) convertview.findViewById(R.id.ll_content_text);
                holder.mTvContentText = (TextView) convertview.findViewById(R.id.tv_content_text);
                holder.mLlContentBottom = (RelativeLayout) convertview.findViewById(R.id.ll_content_bottom);
                holder.mTvContentDetail = (TextView) holder.mLlContentBottom.findViewById(R.id.tv_content_detail);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) tag;
            }
            return holder;
        }
    }

    /**
     * Finishes fid 2 image loads: it scales the bitmap and sets it only if the ImageView still
     * carries the tag it had when the load began.
     */
    class CourseImageLoaderListener implements ImageLoadingListener {
        private ImageView mImageView;
        /**
         * Snapshot of the view's tag, which is the row position set in cooking, taken when the
         * listener is constructed.
         */
        private Object mTag;

        CourseImageLoaderListener(ImageView imageView) {
            this.mImageView = imageView;
            this.mTag = null != imageView ? imageView.getTag() : null;
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The target width is the screen width in pixels minus dp2px(60); if that conversion
            // gives 180 on a 1080 px wide screen, the bitmap is scaled for 900 px.
            loadedImage = ImageHelper.scaleThumbnailBitmap(loadedImage, LocalSettingsUtil.getInstance().getScreenWidthAndHeight()[0] - DimensUtils.dp2px(60));
            // Nothing is shown if the scaled bitmap is null or the view has been rebound since.
            if (null != mImageView && null != loadedImage && null != mTag && mTag.equals(mImageView.getTag())) {
                mImageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
        }
    }

    /**
     * Callbacks for row interaction: onDetailMenuClicked receives the item bound to the row at
     * click time, and onItemLongClicked receives the row's ViewHolder.
     */
    public interface IOnChildClickedListener {
        void onDetailMenuClicked(@NonNull View v, @NonNull NotificationContent content);

        void onItemLongClicked(@NonNull View view, @NonNull ViewHolder viewHolder);
    }
}
