/*
 * Shows search results in one of three row styles, audio, collection or course (video and live),
 * chosen for the whole list by setMode, plus an optional footer as the last row. getItemViewType
 * returns the footer type for that last row and the mode for every other row. onCreateViewHolder
 * builds the matching holder and attaches its click listener once, and onBindViewHolder casts each
 * entry of items to the bean class of that style. Each item click ends in handleClick, which opens
 * web URLs in IndexDetailActivity and runs anything else as a DVDCommand.
 */
package com.pririfen.seller.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.httpV3.model.course.AudioSearchDataListBean;
import com.pririfen.seller.httpV3.model.course.CollectionSearchDataListBean;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultList;
import com.pririfen.seller.template.item.TimeUtils;
import com.pririfen.seller.util.text.SpannableBuilder;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.List;

public class CourseSearchMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values serve both as view types and as values for mode; TYPE_FOOTER is returned only
     * for the footer row.
     */
    private static final int TYPE_AUDIO = -3;   //音频
    private static final int TYPE_COLLECTION = -2;  //合集
    private static final int TYPE_ALL = -1;    //视频、直播
    private static final int TYPE_FOOTER = -4;  //尾部
    private Context context;
    /**
     * Holds beans of one class that must match mode: AudioSearchDataListBean for audio,
     * CollectionSearchDataListBean for collection and CourseSearchResultList for course rows;
     * binding and clicks cast without checking.
     */
    private List<Object> items;

    /**
     * When non-null, shown as one extra row after items; set through setFooter.
     */
    private View footerView;

    /**
     * Must be set by setMode to TYPE_AUDIO, TYPE_COLLECTION or TYPE_ALL before rows are created;
     * the default 0 and any other value make getItemViewType return 0, for which
     * onCreateViewHolder builds no holder.
     */
    private int mode;

    public CourseSearchMultiAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Used both for course rows and, through the early return, to wrap the footer view.
     */
    class CourseSearchViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        ILImageView audioCoverImage;
        TextView titleView;
        TextView teacherView;
        TextView hotView;
        TextView timeView;
        View lineView;
        TextView priceView;
        FrameLayout audioLayout;

        CourseSearchViewHolder(View itemView) {
            super(itemView);
            // The footer view is wrapped unchanged, so every field stays null for it.
            if (itemView == footerView) {
                return;
            }
            coverImage = (ILImageView) itemView.findViewById(R.id.sdv_item_img);
            audioCoverImage = (ILImageView) itemView.findViewById(R.id.sdv_item_img_audio);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_all_list_title);
            teacherView = itemView.findViewById(R.id.tv_name);
            hotView = itemView.findViewById(R.id.tv_person_hot);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.tv_money);
            LinearLayout contentLayout = itemView.findViewById(R.id.ll_body);
            audioLayout = itemView.findViewById(R.id.fl_audio);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    class CollectionSearchViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        TextView titleView;
        TextView descView;
        TextView playNumView;
        TextView numView;

        CollectionSearchViewHolder(View view) {
            super(view);
            coverImage = (ILImageView) view.findViewById(R.id.iv_collection);
            titleView = (TextView) view.findViewById(R.id.tv_collection_title);
            descView = (TextView) view.findViewById(R.id.tv_collection_desc);
            playNumView = view.findViewById(R.id.tv_collection_play_num);
            numView = (TextView) view.findViewById(R.id.tv_collection_num);
        }
    }

    class AudioSearchViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        ILImageView audioCoverImage;
        TextView titleView;
        TextView descView;
        TextView numView;

        AudioSearchViewHolder(View view) {
            super(view);
            coverImage = (ILImageView) view.findViewById(R.id.iv_audio_search);
            audioCoverImage = (ILImageView) view.findViewById(R.id.iv_audio_search_2);
            titleView = (TextView) view.findViewById(R.id.tv_audio_search_title);
            descView = (TextView) view.findViewById(R.id.tv_audio_search_desc);
            numView = (TextView) view.findViewById(R.id.tv_audio_search_num);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_AUDIO://音频
                View audioView = LayoutInflater.from(context).inflate(R.layout.item_audio_search, parent, false);
                final AudioSearchViewHolder holder = new AudioSearchViewHolder(audioView);
                // The listener is set once per holder and looks up the position at click time, so
                // it follows the row through inserts, moves or removals without rebinding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        // getAdapterPosition is negative (NO_POSITION) when the holder has been
                        // removed or the data changed since the last layout; such clicks are
                        // dropped.
                        if (position < 0) {
                            return;
                        }
                        String url = ((AudioSearchDataListBean) items.get(position)).getCommand().getContent();
                        handleClick(url);
                    }
                });
                return holder;
            case TYPE_COLLECTION://合集
                View collectionView = LayoutInflater.from(context).inflate(R.layout.item_collection_search, parent, false);
                final CollectionSearchViewHolder holder1 = new CollectionSearchViewHolder(collectionView);
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder1.getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        String url = ((CollectionSearchDataListBean) items.get(position)).getCommand().getContent();
                        handleClick(url);
                    }
                });
                return holder1;
            case TYPE_ALL://视频、直播
                View allView = LayoutInflater.from(context).inflate(R.layout.item_course_search, parent, false);
                final CourseSearchViewHolder holder2 = new CourseSearchViewHolder(allView);
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder2.getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        String url = ((CourseSearchResultList) items.get(position)).getCommand().getContent();
                        handleClick(url);
                    }
                });
                return holder2;
            case TYPE_FOOTER:
                // No listener is attached here, so the footer row gets no click handling from the
                // adapter.
                return new CourseSearchViewHolder(footerView);
            default:
                return null;
        }
    }

    /**
     * 跳转Command链接
     */
    private void handleClick(String url) {
        // Web URLs are rewritten by buildShopUrl and passed to IndexDetailActivity as the "cururl"
        // extra; anything else goes to executeCommand.
        if (WebUrlUtil.isWebUrl(url)) {
            String cururl = WebUrlUtil.buildShopUrl(url);
            Intent intent = new Intent(context, IndexDetailActivity.class);
            intent.putExtra("cururl", cururl);
            context.startActivity(intent);
        } else {
            executeCommand(url);
        }
    }

    /**
     * 执行Command
     */
    private void executeCommand(String url) {
        // Runs only when the factory returns a command and checkAppUpdate(true) returns true.
        DVDCommand command = DVDCommandFactory.createCommand(context, url);
        if (command != null && command.checkAppUpdate(true)) {
            command.executeCommand();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The footer type has no case, so nothing is bound for it.
        switch (getItemViewType(position)) {
            case TYPE_AUDIO://音频
                AudioSearchViewHolder holder = (AudioSearchViewHolder) holder1;
                final AudioSearchDataListBean item = (AudioSearchDataListBean) items.get(position);
                holder.coverImage.loadUrl(item.getMusicCover());
                // The same cover URL goes into both image views.
                holder.audioCoverImage.loadUrl(item.getMusicCover());
                holder.titleView.setText((item.getMusicTitle()));
                holder.descView.setText(item.getMusicDesc());
                holder.numView.setText(item.getMusicTimes());
                break;
            case TYPE_COLLECTION://合集
                CollectionSearchViewHolder holder2 = (CollectionSearchViewHolder) holder1;
                final CollectionSearchDataListBean dataListBean = (CollectionSearchDataListBean) items.get(position);
                holder2.titleView.setText(dataListBean.getAlbumTitle());
                // The suffixes are fixed: 120 plays and 8 episodes show as "120次播放" and "8集".
                holder2.playNumView.setText(dataListBean.getReadTimes() + "次播放");
                holder2.descView.setText(dataListBean.getAlbumDesc());
                holder2.numView.setText(dataListBean.getAlbumCount() + "集");
                holder2.coverImage.loadUrl(dataListBean.getAlbumCover());
                break;
            case TYPE_ALL://视频、直播
                final CourseSearchViewHolder holder3 = (CourseSearchViewHolder) holder1;
                final CourseSearchResultList listItem = (CourseSearchResultList) items.get(position);
                // Each optional field sets its visibility in both branches, since holders are
                // reused across rows.
                if (!TextUtils.isEmpty(listItem.getTeacherName())) {
                    holder3.teacherView.setVisibility(View.VISIBLE);
                    holder3.teacherView.setText(listItem.getTeacherName());
                } else {
                    holder3.teacherView.setVisibility(View.GONE);
                }
                try {
                    // An empty start time hides both the time and its separator line. A
                    // non-numeric one makes Long.parseLong throw, which is caught and printed,
                    // leaving both views as they were.
                    if (!TextUtils.isEmpty(listItem.getStartTime())) {
                        String time = TimeUtils.formatFullDateTime(Long.parseLong(listItem.getStartTime()));
                        holder3.timeView.setText(time);
                        holder3.timeView.setVisibility(View.VISIBLE);
                        holder3.lineView.setVisibility(View.VISIBLE);
                    } else {
                        holder3.timeView.setVisibility(View.GONE);
                        holder3.lineView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder3.hotView.setText(listItem.getReadTimes());

                holder3.titleView.setText(listItem.getCourseTitle());

                //金额
                if (!TextUtils.isEmpty(listItem.getCoursePrice())) {
                    holder3.priceView.setVisibility(View.VISIBLE);
                    holder3.priceView.setText("¥ " + listItem.getCoursePrice());
                } else {
                    holder3.priceView.setVisibility(View.GONE);
                }

                // Only type 2 changes the title here; types 0, -1, 1 and any other keep the plain
                // title set above, and the cover choice follows after the switch.
                switch (listItem.getCourseType()) {
                    case 0:
                    case -1:
                        break;
                    case 1://音频
                        break;
                    case 2://直播
                        Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_live_video);
                        // The bounds give the drawable its intrinsic size, which the icon span
                        // needs in order to measure it.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        SpannableBuilder sb = new SpannableBuilder();
                        // The icon goes in with 5 dp of padding ahead of the title text, and the
                        // built text replaces the plain title.
                        int padding = ScreenUtils.dpToPx(5.0F);
                        sb.appendAlignedIcon(drawable, padding, 2);
                        sb.appendText(listItem.getCourseTitle());

                        CharSequence cs = sb.build();
                        holder3.titleView.setText(cs);
                        break;
                }
                // Type 1 shows the audio frame and its cover; every other type shows the normal
                // cover.
                if (listItem.getCourseType() != 1) {
                    holder3.audioLayout.setVisibility(View.GONE);
                    holder3.coverImage.setVisibility(View.VISIBLE);
                    holder3.coverImage.loadUrl(listItem.getCourseCover());
                } else {
                    holder3.audioLayout.setVisibility(View.VISIBLE);
                    holder3.coverImage.setVisibility(View.GONE);
                    holder3.audioCoverImage.loadUrl(listItem.getCourseCover());
                }
        }
    }

    /**
     * Notifies only when a footer appears or disappears; items.size() is the footer's index in
     * both cases, e.g. 6 items put it at 6. Replacing one footer view with another sends no
     * notification, so a footer holder already created keeps wrapping the earlier view.
     */
    public void setFooter(View footer) {
        boolean hadFooter = footerView != null;
        footerView = footer;
        if (hadFooter && footer == null) {
            notifyItemRemoved(items.size());
        } else if (!hadFooter && footer != null) {
            notifyItemInserted(items.size());    //刷新
        }
    }

    @Override
    public int getItemCount() {
        // A null items list counts as 0 rows even with a footer; otherwise the footer adds one.
        return footerView == null ? (items == null ? 0 : items.size()) : (items == null ? 0 : items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and a footer the count is 6, so position 5 is TYPE_FOOTER and positions 0
        // to 4 follow mode.
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        switch (mode) {
            case TYPE_AUDIO://音频
                return TYPE_AUDIO;
            case TYPE_COLLECTION://合集
                return TYPE_COLLECTION;
            case TYPE_ALL://视频、直播
                return TYPE_ALL;
        }
        return 0;
    }

    /**
     * Only stores the value; rows already shown keep their type until the adapter is notified.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
