/*
 * Lists topic replay entries with image, title, apply count, type and start time. Tapping the
 * image opens a review page in LiveH5Activity. Pages arrive through appendReviews, which announces
 * only the inserted range. Apply counts pass through parseIntSafe and formatCount for display.
 * openLiveH5 packs the bean's URLs, id and text into intent extras.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.video.model.bean.DVDZBTopicVoiceData;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TopicVoiceAdapter extends RecyclerView.Adapter<TopicVoiceAdapter.VoiceViewHolder>{
    private Context context;
    private List<DVDZBTopicVoiceData.ReviewListBean> reviews;
    public TopicVoiceAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, logging the parse error instead of throwing.
     */
    private int parseIntSafe(String src){
        int value = 0;
        if(TextUtils.isEmpty(src)){
            return value;
        }else{
            try {
                value = Integer.parseInt(src);
            } catch (Exception e) {
                String message = String.valueOf(e);
                DVDLog.i(TopicVoiceAdapter.class,""+message);
            }
            return value;
        }
    }

    // counts of 10000 and more are shown in units of 万, rounded up to one decimal
    private String formatCount(String countText){
        // The count is parsed as an int. Text that fails parsing gives 0 and is then shown
        // unchanged.
        double value = parseIntSafe(countText);
        if(value < 10000.0){
            return String.format("%s",countText);
        }
        String countStr;
        // Exact multiples of 10000 drop the decimal: 20000 gives ceil(2.0) = 2, shown as "2万".
        if(value % 10000d == 0d){
            double ceil = Math.ceil(value/10000d);
            countStr = String.valueOf((int)ceil);
        }else{
            // Other values round up in tenths. 12345 gives ceil(12.345) = 13, then 13 / 10 = 1.3,
            // shown as "1.3万". 10001 gives ceil(10.001) = 11, shown as "1.1万".
            double ceil = Math.ceil(value/10000d * 10);
            countStr = String.valueOf(ceil/10);
        }
        return String.format("%s万",countStr);
    }

    private void openLiveH5(DVDZBTopicVoiceData.ReviewListBean bean) {
        Intent intent = new Intent(context, LiveH5Activity.class);
        // Review and share URLs both go through WebUrlUtil.buildShopUrl, and the live id is sent
        // as text.
        intent.putExtra("cururl", WebUrlUtil.buildShopUrl(bean.getReviewUrl()));
        intent.putExtra("liveID", "" + bean.getLiveId());
        intent.putExtra("live_h5_flag", true);
        intent.putExtra("title",bean.getTitle());
        Log.d("DVDZBTopicVoiceAdapter", "startH5: liveID=" + bean.getLiveId());
        // Intro, image and share URL extras are added only when non-null, so the receiving
        // activity finds them absent rather than set to null.
        if (bean.getIntro() != null) {
            intent.putExtra("intro", bean.getIntro());
        }
        if (bean.getSmallImageUrl() != null) {
            intent.putExtra("headimg", bean.getSmallImageUrl());
        }
        if (bean.getShareUrl() != null) {
            intent.putExtra("shareUrl", WebUrlUtil.buildShopUrl(bean.getShareUrl()));
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, final int position) {
        final DVDZBTopicVoiceData.ReviewListBean bean = reviews.get(position);
        holder.backgroundImage.loadUrl(bean.getSmallImageUrl());
        holder.titleText.setText(bean.getTitle());
        String formatApply = formatCount(String.valueOf(bean.getApplyNum()));
        holder.numText.setText(formatApply);
        holder.tipText.setText(bean.getTypeName());
        SimpleDateFormat sdf = new  SimpleDateFormat("MM-dd HH : mm");
        // getStartTime is in seconds and is scaled to milliseconds. The pattern puts spaces around
        // the colon, and the device's default time zone is used.
        String formatDate = sdf.format(Long.valueOf(bean.getStartTime() * 1000L));
        holder.timeText.setText(formatDate);
        holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLiveH5(reviews.get(position));
            }
        });
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.v7_topic_voice_list_ltem,null);
        return new VoiceViewHolder(rootView);
    }

    public void appendReviews(List<DVDZBTopicVoiceData.ReviewListBean> list){
        if(reviews == null){
            reviews = new ArrayList<>();
        }
        if(null != list){
            reviews.addAll(list);
            // start is the list size before the append, so 5 existing items plus 3 new gives start
            // 5 and count 3. A null page changes nothing, and an empty one notifies a zero-length
            // range.
            final int start = reviews.size() - list.size();
            final int count = list.size();
            notifyItemRangeInserted(start,count);
        }
    }

    @Override
    public int getItemCount() {
        return null == reviews ? 0 : reviews.size();
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder{
        ILImageView backgroundImage;
        TextView numText;
        TextView tipText;
        TextView titleText;//專題直播標題
        TextView timeText;//专题直播时间
        public VoiceViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_v7_voice_background);
            numText = itemView.findViewById(R.id.tv_topic_voice_num);
            tipText = itemView.findViewById(R.id.tv_v7_voice_tip);
            titleText = itemView.findViewById(R.id.tv_v7_voice_title);
            timeText = itemView.findViewById(R.id.tv_v7_voice_time);
        }
    }

}
