/*
 * Binds a mixed list of search results into a RecyclerView, where each entry is either a video
 * live (VLiveLiveInfo) or a voice live (LiveVoiceInfo). Every row inflates the same layout, which
 * holds both a video block and a voice block. onBindViewHolder checks the item's type, shows one
 * block, hides the other and fills the visible one. Tapping a video cover passes the item to the
 * navigator set through setItemClickListener. Tapping a voice cover opens it through a command URL
 * or falls back to an H5 page. Lists arrive through setItems, which replaces the list, or
 * appendItems, which adds to it.
 */
package com.pririfen.seller.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.video.model.bean.LiveVoiceInfo;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveSearchAdapter extends RecyclerView.Adapter<LiveSearchAdapter.LiveSearchViewHolder> {
    /**
     * Receives the video item when its cover is tapped; while it is null, video taps do nothing.
     */
    private VLiveEntryNavigator itemClickListener;
    private Activity activity;
    /**
     * Holds VLiveLiveInfo and LiveVoiceInfo objects; an object of any other type still gets a row,
     * but nothing is bound into it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * A video item whose category equals this value shows the official icon.
     */
    private static String officialCategoryId = "2";

    public LiveSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the video block of a row and is called only for VLiveLiveInfo items.
     */
    private void bindVideoItem(LiveSearchViewHolder vh, final VLiveLiveInfo info) {
        if (vh == null || info == null) {
            return;
        }
        String imageUrl = info.getImageUrl();
        vh.coverImage.loadUrl(imageUrl);
        String address = info.getAddress();
        if (TextUtils.isEmpty(address)) {
            vh.locationText.setText("难道在火星?");
        } else {
            // Only the part before the first dot is shown, so "Hangzhou.Xihu" displays "Hangzhou";
            // an address with no dot is shown whole.
            String[] split = address.split("\\.");
            String addressTrue = split[0];
            vh.locationText.setText(addressTrue);
        }
        // Page views go through formatPeopleCount, so "12345" is shown as 1.3万人.
        String people = formatPeopleCount(info.getPv());
        vh.pvText.setText(people);
        vh.titleText.setText(info.getTitle());
        String userName = info.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            vh.userNameText.setText(userName);
        } else {
            // The text is cleared explicitly because holders are recycled and would otherwise keep
            // the previous row's name.
            vh.userNameText.setText("");
        }
        // Visibility is set in both branches for the same recycling reason.
        if (info.getVerify() == 1) {
            vh.verifyIcon.setVisibility(View.VISIBLE);
        } else {
            vh.verifyIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(info.getCategory(), officialCategoryId)) {
            vh.officialIcon.setVisibility(View.VISIBLE);
        } else {
            vh.officialIcon.setVisibility(View.GONE);
        }
        // Status 1 selects level 2 of the status icon's drawable, and any other status selects
        // level 1.
        if (info.getStatus() == 1) {
            vh.statusIcon.setImageLevel(2);
        } else {
            vh.statusIcon.setImageLevel(1);
        }
        // A new listener is set on every bind, so the captured info always matches the row
        // currently shown.
        vh.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.enterLive(info);
                }
            }
        });
    }

    /**
     * Fills the voice block of a row; the apply count reuses formatPeopleCount with the 人 suffix
     * stripped, so "15000" is shown as 1.5万.
     */
    private void bindVoiceItem(LiveSearchViewHolder vh, final LiveVoiceInfo info) {
        if (vh == null || info == null) {
            return;
        }
        vh.voiceTipText.setText(info.getTypeName());
        vh.voiceTitleText.setText(info.getTitle());
        String applyNumStr = formatPeopleCount(info.getApplyNum());
        if (applyNumStr.contains("人")) {
            applyNumStr = applyNumStr.replace("人", "");
        }
        vh.voiceTopicNumText.setText(applyNumStr);
        // The start time is a string of seconds, multiplied by 1000 into the milliseconds that
        // SimpleDateFormat expects; when it is empty, the time text keeps whatever it held before.
        if (!TextUtils.isEmpty(info.getStartTime())) {
            long startTime = Long.valueOf(info.getStartTime());
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH : mm");
            String date = format.format(startTime * 1000);
            vh.voiceTimeText.setText(date);
        }
        String smallImageUrl = info.getSmallImageUrl();
        vh.voiceCoverImage.loadUrl(smallImageUrl);
        vh.voiceCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVoiceLive(info);
            }
        });
    }

    // 打开语音直播
    private void openVoiceLive(final LiveVoiceInfo item) {
        if (item == null) return;

        // When DVDCommandManage accepts the item's command URL, it handles the navigation;
        // otherwise LiveH5Activity is started with the review URL, the title and the share data as
        // extras.
        String cmdUrl = item.getCmd();
        DVDCommandManage command = new DVDCommandManage(activity);
        if(!TextUtils.isEmpty(cmdUrl)&&command.canHandleUrl(cmdUrl)){
            command.handleUrlWithBundle(cmdUrl,null);
        }else{
            Intent intent = new Intent(activity, LiveH5Activity.class);
            String toWebPageUrl = WebUrlUtil.buildShopUrl(item.getReviewUrl());
            intent.putExtra("cururl", toWebPageUrl);
            // The live id is passed as a string by concatenating it with an empty string.
            intent.putExtra("liveID", item.getLiveId() + "");
            intent.putExtra("live_h5_flag", true);
            intent.putExtra("title", item.getTitle());
            // Optional extras are added only when their value is non-null.
            if(item.getIntro()!=null){
                intent.putExtra("intro", item.getIntro());
            }
            if(item.getSmallImageUrl()!=null){
                intent.putExtra("headimg", item.getSmallImageUrl());
            }
            if(item.getShareUrl()!=null){
                intent.putExtra("shareUrl", WebUrlUtil.buildShopUrl(item.getShareUrl()));
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Returns 0 for empty or unparseable text and logs the parse error, so callers can compare the
     * result without further checks.
     */
    private int parseCount(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            DVDLog.logErrorWithClass(LiveSearchAdapter.class, "" + String.valueOf(e));
            return 0;
        }
    }

    /**
     * 格式化人数
     */
    private String formatPeopleCount(String text) {
        // Below 10000, the original text is kept with 人 appended, so "9999" gives 9999人. Above
        // that, the count is shown in units of 10000 and rounded up to one decimal. For example,
        // "20000" divides evenly and gives 2万人. "12345" gives v = 1.2345, and ceil(12.345) / 10 =
        // 1.3, so the result is 1.3万人.
        int count = parseCount(text);
        if (count < 10000) {
            return String.format("%s人", text);
        }
        double v = (double) count / 10000;
        String num = (count % 10000) == 0 ? String.valueOf((int) (Math.ceil(v))) : String.valueOf(Math.ceil(v * 10.0) / 10.0);
        return String.format("%s万人", num);
    }

    /**
     * Adds to the current list and first recreates the list if setItems left it null; a null
     * argument only triggers a refresh.
     */
    public void appendItems(List<Object> items) {
        if (this.items == null) this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LiveSearchViewHolder holder, int position) {
        // Each branch sets both blocks' visibility, because a recycled holder may last have shown
        // the other type.
        Object item = items.get(position);
        if (item instanceof VLiveLiveInfo) {
            //视频
            holder.contentView.setVisibility(View.VISIBLE);
            holder.voiceContentView.setVisibility(View.GONE);
            bindVideoItem(holder, (VLiveLiveInfo) item);
        } else if (item instanceof LiveVoiceInfo) {
            //语音
            holder.contentView.setVisibility(View.GONE);
            holder.voiceContentView.setVisibility(View.VISIBLE);
            bindVoiceItem(holder, (LiveVoiceInfo) item);
        } else {
            // Unknown item types show the video block without binding it, so the block keeps
            // whatever the recycled holder last displayed.
            holder.contentView.setVisibility(View.VISIBLE);
            holder.voiceContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public LiveSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so layout parameters declared on the item's
        // root in XML are not applied against the RecyclerView.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dvdzb_search_anchor_item, null);
        return new LiveSearchViewHolder(itemView);
    }

    public void setItemClickListener(VLiveEntryNavigator itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 视频直播
     */

    public class LiveSearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView officialIcon;
        private ImageView verifyIcon;
        private ImageView statusIcon;
        private TextView titleText;
        private TextView userNameText;
        private TextView locationText;
        private TextView pvText;
        private ILImageView coverImage;
        private View contentView;
        private View voiceContentView;

        private ILImageView voiceCoverImage;
        private TextView voiceTipText;
        private TextView voiceTitleText;
        private TextView voiceTimeText;
        private TextView voiceTopicNumText;
        /**
         * Looks up the views of both blocks once, so binding can switch between video and voice
         * without further lookups.
         */
        public LiveSearchViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.rly_live_search_video_content);
            voiceContentView = itemView.findViewById(R.id.rly_live_search_voice_content);
            coverImage = itemView.findViewById(R.id.iv_live_video_bg);
            officialIcon = itemView.findViewById(R.id.iv_live_video_official);
            verifyIcon = itemView.findViewById(R.id.iv_live_video_verify_tip);
            statusIcon = itemView.findViewById(R.id.iv_live_video_status_review);
            locationText = itemView.findViewById(R.id.tv_live_video_location);
            titleText = itemView.findViewById(R.id.tv_live_video_title);
            userNameText = itemView.findViewById(R.id.tv_live_video_username);
            pvText = itemView.findViewById(R.id.tv_live_video_pv);
            voiceCoverImage = itemView.findViewById(R.id.iv_live_search_voice_bg);
            voiceTimeText = itemView.findViewById(R.id.tv_search_live_voice_time);
            voiceTitleText = itemView.findViewById(R.id.tv_search_live_voice_title);
            voiceTopicNumText = itemView.findViewById(R.id.tv_search_live_voice_topic_num);
            voiceTipText = itemView.findViewById(R.id.tv_search_live_voice_tip);
        }
    }

    public void setItems(List<Object> lists) {
        // The given list is stored as is, so later appendItems calls add into that same list; a
        // null list makes getItemCount return 0.
        this.items = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
