/*
 * Shows live sessions as cards with cover, title, formatted applyNum count, type name and start
 * time, and opens LiveH5Activity when a cover is tapped. Items come from setItems, which replaces
 * the whole list, or from addItems, which appends and notifies only the inserted range.
 * formatCount turns counts of ten thousand or more into a short form with the 万 suffix, using
 * parseCount to get the number.
 */
package com.pririfen.seller.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveViewHolder> {

    List<LiveEntity> items;

    private Context context;

    public LiveListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty text and non-numeric text both give 0; a parse failure is only logged.
     */
    private int parseCount(String countString) {
        if (TextUtils.isEmpty(countString)) {
            return 0;
        }
        int count = 0;
        try {
            count = Integer.parseInt(countString);
        } catch (Exception e) {
            DVDLog.logInfoWithTag(LiveListAdapter.class.getSimpleName(), "" + String.valueOf(e));
        }
        return count;
    }

    private String formatCount(String countString) {
        final double count = parseCount(countString);
        String formated;
        // Below 10000 the original text is shown unchanged, so "9999" stays "9999"; text that
        // fails to parse also lands here, because it counts as 0.
        if (count < 10000) {
            formated = String.format("%s", countString);
        } else {
            // Exact multiples print a whole number, so 30000 gives 3万.
            if (count % 10000 == 0) {
                formated = String.valueOf((int)(Math.ceil(count / 10000)));
            } else {
                // Other values round up to one decimal place: 12345 becomes 12.345 tenths, which
                // ceil raises to 13, giving 1.3万; 10001 becomes 10.001, raised to 11, giving 1.1万.
                formated = String.valueOf(Math.ceil(count / 10000 * 10) / 10);
            }
            formated = String.format("%s万", formated);
        }
        return formated;
    }

    private void openLiveRoom(LiveEntity entity) {
        Intent intent = new Intent(context, LiveH5Activity.class);
        // The review and share URLs both pass through WebUrlUtil.buildShopUrl; the intro, headimg
        // and shareUrl extras are added only when their values are non-null.
        intent.putExtra("cururl", WebUrlUtil.buildShopUrl(entity.getReviewUrl()));
        intent.putExtra("liveID", entity.getLiveId() + "");
        intent.putExtra("live_h5_flag", true);
        intent.putExtra("title", entity.getTitle());
        if (entity.getIntro() != null) {
            intent.putExtra("intro", entity.getIntro());
        }
        if (entity.getSmallImageUrl() != null) {
            intent.putExtra("headimg", entity.getSmallImageUrl());
        }
        if (entity.getShareUrl() != null) {
            intent.putExtra("shareUrl", WebUrlUtil.buildShopUrl(entity.getShareUrl()));
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {
        LiveEntity entity = items.get(position);
        holder.coverImage.loadUrl(entity.getSmallImageUrl());
        holder.titleText.setText(entity.getTitle());
        String numString = formatCount(String.valueOf(entity.getApplyNum()));
        holder.numText.setText(numString);
        holder.tipText.setText(entity.getTypeName());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH : mm");
        // getStartTime is treated as seconds and scaled to milliseconds for SimpleDateFormat,
        // which uses the device's default time zone.
        String time = dateFormat.format(entity.getStartTime() * 1000L);
        holder.timeText.setText(time);
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up at the bind-time position when the cover is clicked;
                // appends go at the end, so earlier positions stay valid, and setItems rebinds
                // every row.
                openLiveRoom(items.get(position));
            }
        });
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.v7_topic_voice_list_ltem, null);
        return new LiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<LiveEntity> t) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (t != null) {
            items.addAll(t);
            // Notification starts at the old end: with 10 items and 5 added, the range starts at
            // 10 with a count of 5.
            notifyItemRangeInserted(items.size() - t.size(), t.size());
        }
    }

    public void setItems(List<LiveEntity> items) {
        // Keeps the caller's list object; a null list gives a count of 0.
        this.items = items;
        notifyDataSetChanged();
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        ILImageView coverImage;
        TextView titleText;
        TextView numText;
        TextView tipText;
        TextView timeText;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_v7_voice_background);
            numText = itemView.findViewById(R.id.tv_topic_voice_num);
            tipText = itemView.findViewById(R.id.tv_v7_voice_tip);
            titleText = itemView.findViewById(R.id.tv_v7_voice_title);
            timeText = itemView.findViewById(R.id.tv_v7_voice_time);
        }
    }
}
