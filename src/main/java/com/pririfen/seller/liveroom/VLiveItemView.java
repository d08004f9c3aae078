/*
 * List item view for one live room. The constructor inflates the layout once, caches its child
 * views and makes the cover clickable. bind fills those views from a VLiveUserInfo and keeps it,
 * so a cover click can pass it to the listener. formatTime turns the room's start time, in
 * seconds, into a relative or dated label.
 */
package com.pririfen.seller.liveroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.text.SimpleDateFormat;

/**
 * 直播item view
 */
public class VLiveItemView implements LiveListItem<VLiveUserInfo> {


    private Context context;
    private View rootView;

    private TextView anchorName;
    private TextView visitorNum;
    private ILImageView headImage;
    private TextView topicText;
    private ILImageView coverImage;
    private TextView addressText;

    private ImageView liveStatusIcon;

    private ImageView officialIcon;

    private TextView timeText;

    private View officialView;


    /**
     * Null until bind runs, so a cover click before binding passes null to the listener.
     */
    protected VLiveUserInfo liveInfo;

    private ClickListener<VLiveUserInfo> listener;


    public VLiveItemView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's XML layout parameters are not applied until the
        // view is attached with parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_livev_ideo, null);
        anchorName = rootView.findViewById(R.id.tv_anchor);
        visitorNum = rootView.findViewById(R.id.tv_visitor_num);
        headImage = rootView.findViewById(R.id.iv_user_headpic);
        topicText = rootView.findViewById(R.id.tv_topic);
        coverImage = rootView.findViewById(R.id.iv_cover);
        addressText = rootView.findViewById(R.id.tv_address);
        liveStatusIcon = rootView.findViewById(R.id.iv_vlive_live_status);
        officialIcon = rootView.findViewById(R.id.official_identity_icon);
        // For this item type the hot-location block is always hidden and the time text always
        // shown.
        rootView.findViewById(R.id.ll_live_hot_location).setVisibility(View.GONE);
        timeText = rootView.findViewById(R.id.tv_vlive_user_time);
        timeText.setVisibility(View.VISIBLE);
        officialView = rootView.findViewById(R.id.iv_vlive_index_item_official);
        // Only the cover reacts to clicks. The listener and data are read at click time, so
        // setListener and bind may be called in either order.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(liveInfo);
                }
            }
        });
    }

    /**
     * 格式化时间
     */
    private static String formatTime(Context context, Long time) {

        // time is in seconds since the epoch, because it is multiplied by 1000 for Date, so now is
        // also taken in seconds.
        long nowTime = System.currentTimeMillis() / 1000L;

        // The Long parameter is unboxed here, so a null start time throws NullPointerException.
        long durTime = nowTime - time;
        // The DateUtils year and day differences are tested first; only when neither is positive
        // does the elapsed-seconds ladder apply. Integer division truncates, so 3659 s gives 60
        // and the minutes label, while 3660 s gives 61, and 3660 / 3600 = 1 gives the hours label
        // with 1.
        if (DateUtils.yearDifference(time, nowTime) > 0) { // 一年以前
            return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time * 1000L));
        } else if (DateUtils.dayDifference(time, nowTime) > 0) { // 一天前
            return new SimpleDateFormat("MM-dd").format(new java.util.Date(time * 1000L));
        } else if (durTime / 60L <= 60L) {// 不到一小时
            return String.format(context.getString(R.string.label_fresh_date_mm), durTime / 60L);
        } else if (durTime / (60L * 60L) <= 12L) {
            return String.format(context.getString(R.string.label_fresh_date_hh), durTime / (60L * 60L));
        } else if (durTime / (60L * 60L) <= 24L) { //一天内
            return new SimpleDateFormat("HH:mm").format(new java.util.Date(time * 1000L));
        } else {
            return new SimpleDateFormat("MM-dd").format(new java.util.Date(time * 1000L));
        }
    }

    @Override
    public void setListener(ClickListener<VLiveUserInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void bind(VLiveUserInfo liveInfo) {
        this.liveInfo = liveInfo;
        anchorName.setText(liveInfo.getUserName());

        visitorNum.setText(String.valueOf(liveInfo.getPv()));
        headImage.loadUrl(liveInfo.getHeadImage());
        // Status 1 shows the living icon, and 2 and 3 show the review icon; any other status
        // leaves the icon set by an earlier bind.
        switch (liveInfo.getStatus()) {
            case 1://直播中
                liveStatusIcon.setImageResource(R.drawable.ic_live_sign_living_live_list);
                break;
            case 2://回看
            case 3://直播结束

                liveStatusIcon.setImageResource(R.drawable.ic_live_sign_review_live_list);
                break;
        }
        String addStrs = liveInfo.getAddress();
        if (TextUtils.isEmpty(addStrs)) {
            addressText.setText(R.string.vlive_location_pririfen);
        } else {
            // split takes a regex, so the dot is escaped. Only the text before the first dot is
            // shown, so an address like Hangzhou.Xihu displays Hangzhou.
            String[] s = addStrs.split("\\.");
            addStrs = s[0];
            addressText.setText(addStrs);
        }
        // verify and category are compared as strings with TextUtils.equals, so null counts as no
        // match. Verify 1 shows officialIcon, and category 2 separately shows officialView.
        if (TextUtils.equals(liveInfo.getVerify(), "1")) {
            officialIcon.setVisibility(View.VISIBLE);
        } else {
            officialIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(liveInfo.getCategory(), "2")) {
            officialView.setVisibility(View.VISIBLE);
        } else {
            officialView.setVisibility(View.GONE);
        }
        topicText.setText(liveInfo.getTitle());
        coverImage.setAspectRatio(1.06f);
        coverImage.loadUrl(liveInfo.getImageUrl());
        // The start time goes through formatTime, so the label reflects the moment of binding and
        // is not refreshed later.
        timeText.setText(formatTime(context, liveInfo.getStartTime()));
    }

    @Override
    public VLiveUserInfo getData() {
        return liveInfo;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
