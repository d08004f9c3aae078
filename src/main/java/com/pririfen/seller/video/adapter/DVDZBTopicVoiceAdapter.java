/*
 * Shows a topic's replay entries with cover, title, apply count, type label and start time, and
 * opens a tapped entry in LiveH5Activity. refreshDataOnUp is the only way data gets in; it appends
 * and announces just the inserted range. startH5 packs the entry's URLs, id and optional texts
 * into the launching intent. Counts use the same 万 rounding as the live list, without the 人
 * suffix.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.model.bean.DVDZBTopicVoiceData;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DVDZBTopicVoiceAdapter extends RecyclerView.Adapter<DVDZBTopicVoiceAdapter.CustomViewHolder> {

    private static final String TAG = "DVDZBTopicVoiceAdapter";
    ImageLoader imageLoader;
    private Context context;
    /**
     * Null until the first refreshDataOnUp call, and getItemCount reports zero until then.
     */
    private List<DVDZBTopicVoiceData.ReviewListBean> reviewList;

    public DVDZBTopicVoiceAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 上拉加载
     */
    public void refreshDataOnUp(List<DVDZBTopicVoiceData.ReviewListBean> hotList) {

        if (reviewList == null) {
            reviewList = new ArrayList<>();
        }

        // A null page changes nothing and sends no notification.
        if (hotList != null) {
            // The old size is read before addAll so it marks where the new rows start. With 10
            // existing rows and a page of 5, an insertion of 5 rows at position 10 is announced.
            int start = reviewList.size();
            reviewList.addAll(hotList);

            notifyItemRangeInserted(start, hotList.size());
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the item the parent's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.v7_topic_voice_list_ltem, parent, false);

        return new CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        DVDZBTopicVoiceData.ReviewListBean reviewListBean = reviewList.get(position);

        imageLoader.displayImage(reviewListBean.getSmallImageUrl(), holder.simpleDraweeView, ImageloaderConfigConstants.buildImageLoaderConfig());

        holder.mTileTextView.setText(reviewListBean.getTitle());

        String numS = parseNum(String.valueOf(reviewListBean.getApplyNum()));

        holder.mNumTextView.setText(numS);

        holder.mTipTextView.setText(reviewListBean.getTypeName());

        // The start time is multiplied by 1000 before formatting, so it is held in seconds. The
        // pattern gives month-day, then hour and minute with spaces around the colon.
        String time = new SimpleDateFormat("MM-dd HH : mm").format(new Long(reviewListBean.getStartTime() * 1000l));

        holder.mTimeTextView.setText(time);

        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks the item up again at tap time by the bound position.
                startH5(reviewList.get(position));

            }
        });

    }

    private void startH5(@NonNull DVDZBTopicVoiceData.ReviewListBean reviewListBean) {

        Intent intent = new Intent(context, LiveH5Activity.class);

        // Review and share URLs both pass through UrlUtil.generateUrl before being sent. The live
        // id is sent as a string.
        intent.putExtra("cururl", UrlUtil.generateUrl(reviewListBean.getReviewUrl()));
        intent.putExtra("liveID", "" + (reviewListBean.getLiveId()));
        intent.putExtra("live_h5_flag", true);
        intent.putExtra("title", reviewListBean.getTitle());
        Log.d(TAG, "startH5: liveID=" + reviewListBean.getLiveId());
        // Intro, head image and share URL are each added only when non-null, so an absent value
        // leaves that extra unset.
        if (reviewListBean.getIntro() != null) {
            intent.putExtra("intro", reviewListBean.getIntro());
        }

        if (reviewListBean.getSmallImageUrl() != null) {
            intent.putExtra("headimg", reviewListBean.getSmallImageUrl());
        }


        if (reviewListBean.getShareUrl() != null) {
            intent.putExtra("shareUrl", UrlUtil.generateUrl(reviewListBean.getShareUrl()));
        }

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return reviewList == null ? 0 : reviewList.size();
    }

    //处理人数
    private String parseNum(String count) {
        // Same rounding as the live list but with no 人 suffix: 9999 shows 9999, 12345 shows 1.3万
        // and 30000 shows 3万.
        String result = null;
        double numD = parseCount(count);

        if (numD < 10000) {
            result = count;
            result = String.format("%s", result);
        } else {
            String wanText = null;

            double percent = numD % 10000;

            if (percent == 0) {
                wanText = String.valueOf((int) Math.ceil(numD / 10000));
            } else {
                double tenths = Math.ceil(numD / 10000 * 10);
                wanText = String.valueOf(tenths / 10);
            }

            result = String.format("%s万", wanText);
        }

        return result;
    }

    private int parseCount(String count) {
        int numInt = 0;

        // Empty text and unparseable numbers become 0 after the failure is logged, so formatting a
        // count never throws here.
        if (!TextUtils.isEmpty(count)) {
            try {
                numInt = Integer.parseInt(count);

            } catch (Exception e) {
                BLog.nLoge(this.getClass(), "" + e);
            }

        }

        return numInt;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        //背景图片
        ImageView simpleDraweeView;

        //数字
        TextView mNumTextView;

        //标签
        TextView mTipTextView;

        //title
        TextView mTileTextView;

        //时间
        TextView mTimeTextView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.iv_v7_voice_background);
            mNumTextView = itemView.findViewById(R.id.tv_topic_voice_num);
            mTipTextView = itemView.findViewById(R.id.tv_v7_voice_tip);
            mTileTextView = itemView.findViewById(R.id.tv_v7_voice_title);
            mTimeTextView = itemView.findViewById(R.id.tv_v7_voice_time);
        }
    }
}
