/*
 * Displays a list of live entries, one row each. Each row loads the entry's image through the
 * shared image loader and shows its title, a shortened apply count, its type name and its start
 * time. Tapping the image opens `LiveH5Activity` with extras built from that entry. `setData`
 * replaces the backing list and `refreshDataOnUp` appends to it. Click handlers read the same list
 * when they run, not when they were bound.
 */
package com.pririfen.seller.ui.RecyclerViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏直播adapter
 */
public class CollectLiveRecyclerAdapter extends RecyclerView.Adapter<CollectLiveRecyclerAdapter.CustomViewHolder> {
    private Context context;
    /**
     * Held by reference, so `refreshDataOnUp` appends into the very list object last passed to
     * `setData`. It stays null until one of the two setters runs.
     */
    List<LiveEntity> listEntities;
    private ImageLoader mImageLoader;
    private final DisplayImageOptions mImageOptions;

    public CollectLiveRecyclerAdapter(Context context) {
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        // One set of options is built here and reused for every row. Power-of-two sampling decodes
        // large images at reduced size, such as 1/2 or 1/4.
        mImageOptions = ImageloaderConfigConstants.builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    public void setData(List<LiveEntity> listEntities) {
        this.listEntities = listEntities;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of entries and notifies only the new range. A null list adds nothing and
     * sends no notification. A null backing list is first replaced by an empty one.
     */
    public void refreshDataOnUp(List<LiveEntity> list) {
        if (listEntities == null) {
            listEntities = new ArrayList<>();
        }
        if (list != null) {
            listEntities.addAll(list);
            // The start index is the size before the append.
            notifyItemRangeInserted(listEntities.size()-list.size(),list.size());
        }
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding the item layout at creation lets the holder look up all its child views once.
        View view = LayoutInflater.from(this.context).inflate(R.layout.v7_topic_voice_list_ltem, null);//itemview创建时直接进行xml绑定
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        LiveEntity liveEntity = listEntities.get(position);
        mImageLoader.displayImage(liveEntity.getSmallImageUrl(), holder.simpleDraweeView, mImageOptions);
        holder.mTileTextView.setText(liveEntity.getTitle());

        // The count passes through `String.valueOf` and `parseNum`, so counts of 10000 or more are
        // shown in units of 万.
        String applyNum = parseNum(String.valueOf(liveEntity.getApplyNum()));
        holder.mNumTextView.setText(applyNum);
        holder.mTipTextView.setText(liveEntity.getTypeName());
        // Start time is taken as seconds and multiplied by 1000L into milliseconds, using long
        // arithmetic. The pattern puts spaces around the colon.
        String time = new SimpleDateFormat("MM-dd HH : mm").format(liveEntity.getStartTime() * 1000L);
        holder.mTimeTextView.setText(time);
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up by the position captured at bind time, at the moment of
                // the click.
                startH5(listEntities.get(position));
            }
        });
    }

    /**
     * Always passes url, id, flag and title. Intro, image and share url are added only when
     * non-null, so the receiver sees no key for the missing ones.
     */
    private void startH5(@NonNull LiveEntity liveEntity) {
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra("cururl", UrlUtil.generateUrl(liveEntity.getReviewUrl()));
        intent.putExtra("liveID", "" + liveEntity.getLiveId());
        intent.putExtra("live_h5_flag", true);
        intent.putExtra("title", liveEntity.getTitle());
        if (liveEntity.getIntro() != null)
            intent.putExtra("intro", liveEntity.getIntro());
        if (liveEntity.getSmallImageUrl() != null)
            intent.putExtra("headimg", liveEntity.getSmallImageUrl());
        if (liveEntity.getShareUrl() != null)
            intent.putExtra("shareUrl", UrlUtil.generateUrl(liveEntity.getShareUrl()));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never runs before data is set.
        return listEntities == null ? 0 : listEntities.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView simpleDraweeView;
        TextView mTimeTextView;
        TextView mNumTextView;
        TextView mTileTextView;
        TextView mTipTextView;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            simpleDraweeView = view.findViewById(R.id.iv_v7_voice_background);
            mNumTextView = view.findViewById(R.id.tv_topic_voice_num);
            mTipTextView = view.findViewById(R.id.tv_v7_voice_tip);

            mTileTextView = view.findViewById(R.id.tv_v7_voice_title);
            mTimeTextView = view.findViewById(R.id.tv_v7_voice_time);
        }
    }

    /**
     * Below 10000 the original text is returned unchanged. Otherwise it is divided by 10000 and
     * rounded up to one decimal. For example, "123456" gives ceil(123.456)/10 = 12.4, shown as
     * "12.4万". Exact multiples drop the decimal: "20000" gives "2万". Non-numeric text parses to 0,
     * so it is returned as-is.
     */
    private String parseNum(String num) {
        double approval = parseCount(num);
        return approval < 10000.000 ? String.format("%s", num) : String.format("%s万",
                approval % 10000.00 == 0 ? String.valueOf((int) (Math.ceil(approval / 10000.00))) : String.valueOf(Math.ceil(approval / 10000.00 * 10.00) / 10.00));
    }

    /**
     * Returns 0 for empty or unparseable text, and logs the parse exception, so callers never see
     * a failure.
     */
    private int parseCount(String content) {
        int approvalCount = 0;
        if (!TextUtils.isEmpty(content))
            try {
                approvalCount = Integer.parseInt(content);
            } catch (Exception e) {
                BLog.nLoge(this.getClass(), "" + e);
            }
        return approvalCount;
    }

}
