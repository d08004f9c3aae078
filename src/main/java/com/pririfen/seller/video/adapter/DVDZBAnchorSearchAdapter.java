/*
 * Binds a mixed list of search results into one RecyclerView row layout that holds both a video
 * panel and a voice panel. The results are video live entries (VLiveLiveInfo) and voice entries
 * (LiveVoiceInfo). onBindViewHolder picks the panel by each item's runtime type and fills it
 * through bindVideoView or bindVoiceView. Both binders share parseNum for count text and the
 * singleton ImageLoader for cover images. A tap on a video cover is passed to the controller given
 * to setController, while a tap on a voice cover goes through openVoice, which tries a command URL
 * first and otherwise starts the H5 live page.
 */
package com.pririfen.seller.video.adapter;

import android.app.Activity;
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
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.model.bean.LiveVoiceInfo;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.web.LiveH5Activity;
import com.pririfen.seller.web.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DVDZBAnchorSearchAdapter extends RecyclerView.Adapter<DVDZBAnchorSearchAdapter.CustomViewHolder> {
    /**
     * Items are kept as plain Object because video and voice entries share one list. setData
     * stores the caller's list itself, so later addData calls append into that same object.
     */
    private List<Object> list = new ArrayList<>();
    private Activity mActivity;
    /**
     * Category value that marks an official video entry and turns on the official badge in
     * bindVideoView.
     */
    private static String OFFICIAL = "2";
    private ImageLoader imageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Receives video-cover taps; until setController is called it is null and those taps do
     * nothing.
     */
    private DVDZBIndexController mController;

    /**
     * The display options come from the shared image loader configuration and are reused for every
     * cover this adapter loads.
     */
    public DVDZBAnchorSearchAdapter(Activity activity) {
        this.mActivity = activity;
        imageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = ImageloaderConfigConstants.buildImageLoaderConfig();
    }

    public void setController(DVDZBIndexController mController) {
        this.mController = mController;
    }

    /**
     * Replaces the whole list and redraws all rows; passing null leaves the adapter empty because
     * getItemCount treats null as zero.
     */
    public void setData(List<Object> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, creating a list first if none was set; a null batch still
     * triggers a full redraw.
     */
    public void addData(List<Object> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * There is a single view type, so every row inflates the same layout carrying both panels and
     * relies on onBindViewHolder to hide one of them.
     */
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dvdzb_search_anchor_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        Object object = list.get(position);
        // Each branch sets both panels' visibility, because a recycled holder may still show the
        // panel of the item it held before.
        if (object instanceof VLiveLiveInfo) {
            holder.mVideoView.setVisibility(View.VISIBLE);
            holder.mVoiceView.setVisibility(View.GONE);
            bindVideoView(holder, ((VLiveLiveInfo) object));

        } else if (object instanceof LiveVoiceInfo) {
            holder.mVideoView.setVisibility(View.GONE);
            holder.mVoiceView.setVisibility(View.VISIBLE);
            bindVoiceView(holder, ((LiveVoiceInfo) object));

        } else {
            holder.mVideoView.setVisibility(View.VISIBLE);
            holder.mVoiceView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the voice panel from one voice entry. The applicant count goes through parseNum and
     * then loses its trailing 人: "500" becomes "500人" and then "500", and "12345" becomes "1.3万人"
     * and then "1.3万".
     */
    private void bindVoiceView(CustomViewHolder holder, final LiveVoiceInfo mLiveVoiceInfo) {

        if (holder == null || mLiveVoiceInfo == null) {
            return;
        }

        holder.mVoiceTipTextView.setText(mLiveVoiceInfo.getTypeName());
        holder.mVoiceTitleTextView.setText(mLiveVoiceInfo.getTitle());

        String applyNum = parseNum(mLiveVoiceInfo.getApplyNum());
        if (applyNum.contains("人")) {
            applyNum = applyNum.replace("人", "");
        }
        holder.mVoiceTopicNumTextView.setText(applyNum);

        // The start time is read as epoch seconds and multiplied by 1000 because SimpleDateFormat
        // works in milliseconds. An empty value clears the text so a recycled row does not keep an
        // older time.
        if (!TextUtils.isEmpty(mLiveVoiceInfo.getStartTime())) {
            long startTime = Long.valueOf(mLiveVoiceInfo.getStartTime());
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH : mm");
            String strTime = format.format(startTime * 1000);
            holder.mVoiceTimeTextView.setText(strTime);
        } else {
            holder.mVoiceTimeTextView.setText("");
        }

        String smallImageUrl = mLiveVoiceInfo.getSmallImageUrl();
        Log.i("imagUrl", "voice : " + smallImageUrl);
        if (!TextUtils.isEmpty(smallImageUrl)) {
            imageLoader.displayImage(smallImageUrl, holder.mVoiceBgImageView, mDisplayImageOptions);
        } else {
            imageLoader.cancelDisplayTask(holder.mVoiceBgImageView);
            holder.mVoiceBgImageView.setImageDrawable(null);
        }

        // The listener is replaced on every bind so that it captures the entry now shown in this
        // row.
        holder.mVoiceBgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVoice(mLiveVoiceInfo);
            }
        });
    }

    /**
     * Fills the video panel from one live entry; tapping the cover reaches openVLive only when a
     * controller has been set.
     */
    private void bindVideoView(CustomViewHolder holder, final VLiveLiveInfo liveInfo) {
        if (holder == null || liveInfo == null) {
            return;
        }

        String imageUrl = liveInfo.getImageUrl();
        Log.i("imagUrl", "video : " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, holder.mVideoBgImageView, mDisplayImageOptions);
        } else {
            imageLoader.cancelDisplayTask(holder.mVideoBgImageView);
            holder.mVideoBgImageView.setImageDrawable(null);
        }

        String address = liveInfo.getAddress();
        if (TextUtils.isEmpty(address)) {
            holder.mVideoLocationTextView.setText("难道在火星?");
        } else {
            // The address is split on a literal dot, escaped because split takes a regex, and only
            // the first part is shown; "Beijing.Chaoyang" shows "Beijing".
            String locationText = address.split("\\.")[0];
            holder.mVideoLocationTextView.setText(locationText);
        }

        holder.mVideoPvTextView.setText(parseNum(liveInfo.getPv()));

        holder.mVideoTitleTextView.setText(liveInfo.getTitle());

        String userName = liveInfo.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            holder.mVideoUserNameTextView.setText(userName);
        } else {
            holder.mVideoUserNameTextView.setText("");
        }

        // A verify value of exactly 1 shows the verify tip; every other value hides it.
        if (liveInfo.getVerify() == 1) {
            holder.mVideoVerifyTipImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoVerifyTipImageView.setVisibility(View.GONE);
        }

        if (TextUtils.equals(liveInfo.getCategory(), OFFICIAL)) {
            holder.mVideoOfficialImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoOfficialImageView.setVisibility(View.GONE);
        }

        // Status 1 selects image level 2 on the status view and every other status selects level
        // 1.
        if (liveInfo.getStatus() == 1) {
            holder.mVideoStatusReviewImageView.setImageLevel(2);
        } else {
            holder.mVideoStatusReviewImageView.setImageLevel(1);
        }

        holder.mVideoBgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.openVLive(liveInfo);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setData(null) is tolerated.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the views of both panels once per row, so binding only toggles visibility and sets
     * content.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private View mVideoView;
        private View mVoiceView;
        //video
        private ImageView mVideoBgImageView;
        private ImageView mVideoOfficialImageView;
        private ImageView mVideoVerifyTipImageView;
        private ImageView mVideoStatusReviewImageView;
        private TextView mVideoLocationTextView;
        private TextView mVideoTitleTextView;
        private TextView mVideoUserNameTextView;
        private TextView mVideoPvTextView;

        //voice
        private ImageView mVoiceBgImageView;
        private TextView mVoiceTimeTextView;
        private TextView mVoiceTitleTextView;
        private TextView mVoiceTopicNumTextView;
        private TextView mVoiceTipTextView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.rly_live_search_video_content);
            mVoiceView = itemView.findViewById(R.id.rly_live_search_voice_content);

            //video
            mVideoBgImageView = itemView.findViewById(R.id.iv_live_video_bg);
            mVideoOfficialImageView = itemView.findViewById(R.id.iv_live_video_official);
            mVideoVerifyTipImageView = itemView.findViewById(R.id.iv_live_video_verify_tip);
            mVideoStatusReviewImageView = itemView.findViewById(R.id.iv_live_video_status_review);
            mVideoLocationTextView = itemView.findViewById(R.id.tv_live_video_location);
            mVideoTitleTextView = itemView.findViewById(R.id.tv_live_video_title);
            mVideoUserNameTextView = itemView.findViewById(R.id.tv_live_video_username);
            mVideoPvTextView = itemView.findViewById(R.id.tv_live_video_pv);

            //voice
            mVoiceBgImageView = itemView.findViewById(R.id.iv_live_search_voice_bg);
            mVoiceTimeTextView = itemView.findViewById(R.id.tv_search_live_voice_time);
            mVoiceTitleTextView = itemView.findViewById(R.id.tv_search_live_voice_title);
            mVoiceTopicNumTextView = itemView.findViewById(R.id.tv_search_live_voice_topic_num);
            mVoiceTipTextView = itemView.findViewById(R.id.tv_search_live_voice_tip);

        }
    }

    /**
     * Turns a count string into display text. Below 10000, the original string is shown with 人
     * appended. From 10000 up, the count is shown in units of 10000 (万): whole units when exact,
     * otherwise rounded up to one decimal. For example, 12345 gives 1.2345, and ceil(12.345)/10 =
     * 1.3, so the text is "1.3万人"; 20000 gives "2万人". A non-numeric string counts as 0 and is
     * shown as given.
     */
    private String parseNum(String textData) {
        int count = parseCount(textData);
        String result;
        if (count < 10000) {
            result = String.format("%s人", textData);
        } else {
            double value = count / 10000d;
            result = String.format("%s万人", count % 10000 == 0 ? String.valueOf((int) Math.ceil(value)) : String.valueOf(Math.ceil(value * 10) / 10));
        }
        return result;
    }

    /**
     * Returns the string as an int, or 0 when it is empty or cannot be parsed; a parse failure is
     * logged, not thrown.
     */
    private int parseCount(String textData) {
        int circleCount = 0;
        if (!TextUtils.isEmpty(textData)) {
            try {
                circleCount = Integer.parseInt(textData);
            } catch (Exception e) {
                BLog.nLoge(getClass(), "" + e);
            }
        }

        return circleCount;

    }

    /**
     * A command string that DVDCommandManage reports it can handle is run directly. Otherwise
     * LiveH5Activity is started with the review URL, the live id, the title and the H5 flag.
     * Intro, cover and share URL are added only when they are non-null.
     */
    private void openVoice(@NonNull LiveVoiceInfo model) {
        if (model != null) {
            String cmd = model.getCmd();
            DVDCommandManage mManager = new DVDCommandManage(mActivity);
            if (!TextUtils.isEmpty(cmd) && mManager.canHandleUrl(cmd)) {
                mManager.handleUrlWithBundle(cmd, null);
            } else {
                Intent intent = new Intent(mActivity, LiveH5Activity.class);
                intent.putExtra("cururl", UrlUtil.generateUrl(model.getReviewUrl()));
                // Concatenating onto an empty string stores the id extra as a String whatever type
                // the getter returns.
                intent.putExtra("liveID", "" + model.getLiveId());
                intent.putExtra("live_h5_flag", true);
                intent.putExtra("title", model.getTitle());
                if (model.getIntro() != null) {
                    intent.putExtra("intro", model.getIntro());
                }
                if (model.getSmallImageUrl() != null) {
                    intent.putExtra("headimg", model.getSmallImageUrl());
                }
                if (model.getShareUrl() != null) {
                    intent.putExtra("shareUrl", UrlUtil.generateUrl(model.getShareUrl()));
                }

                mActivity.startActivity(intent);
            }
        }
    }

}
