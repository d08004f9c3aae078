/*
 * Renders one entry of a user's live list. The constructor inflates the row layout once, hides the
 * hot/location block, shows the time label and caches the child views. bindData copies a
 * VLiveUserInfo into those views and stores it. The cover's click listener reads the stored item
 * at click time, so it reports the most recently bound data, or null before any bind. releaseItem
 * drops the root view, after which getView returns null while the cached children stay referenced.
 */
package com.pririfen.seller.mvc.controler;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DVDZBUserVLiveVideoItem implements IFeedItem<VLiveUserInfo> {

    private Context mContext;

    private TextView anthorView;
    private TextView visitorNumView;
    private SimpleDraweeView userHeadView;
    private TextView topicView;
    private SimpleDraweeView coverView;
    private TextView mAddressView;
    private OnFeedItemClickListener<VLiveUserInfo> mListener;
    @Nullable
    private View feedItemView;
    protected VLiveUserInfo vLive;
    private ImageView ivSign;
    private ImageView officialIdentityIcon;
    private TextView mTvTime;
    private View officialView;

    public DVDZBUserVLiveVideoItem(Context context) {
        mContext = context;
        // Inflated with a null parent, so the layout params are not applied until a container adds
        // the view.
        feedItemView = LayoutInflater.from(context).inflate(R.layout.item_livev_ideo, null);
        anthorView = feedItemView.findViewById(R.id.tv_anchor);
        visitorNumView = feedItemView.findViewById(R.id.tv_visitor_num);
        userHeadView = feedItemView.findViewById(R.id.iv_user_headpic);
        topicView = feedItemView.findViewById(R.id.tv_topic);
        coverView = feedItemView.findViewById(R.id.iv_cover);
        mAddressView = feedItemView.findViewById(R.id.tv_address);
        ivSign = feedItemView.findViewById(R.id.iv_vlive_live_status);
        officialIdentityIcon = feedItemView.findViewById(R.id.official_identity_icon);
        feedItemView.findViewById(R.id.ll_live_hot_location).setVisibility(View.GONE);
        mTvTime = feedItemView.findViewById(R.id.tv_vlive_user_time);
        mTvTime.setVisibility(View.VISIBLE);
        officialView = feedItemView.findViewById(R.id.iv_vlive_index_item_official);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(vLive);
                }
            }
        });
    }

    @Override
    public void releaseItem() {
        feedItemView = null;
    }

    @Override
    public VLiveUserInfo getData() {
        return vLive;
    }

    @Override
    public void setOnFeedItemClickListener(IFeedItem.OnFeedItemClickListener<VLiveUserInfo> listener) {
        mListener = listener;
    }

    @Override
    public void bindData(@NonNull VLiveUserInfo pVLiveLiveInfo) {
        vLive = pVLiveLiveInfo;
        anthorView.setText(vLive.getUserName());// 主播信息
        // pv is converted to a String first, so setText shows it as text.
        visitorNumView.setText(String.valueOf(vLive.getPv()));// 观众人数信息
        Uri headImgUri = null;
        // An empty head-image string yields a null Uri instead of being parsed.
        if (!TextUtils.isEmpty(vLive.getHeadImage())) {
            headImgUri = Uri.parse(vLive.getHeadImage());
        }
        userHeadView.setImageURI(headImgUri);
        // Statuses 2 and 3 share the replay icon and 1 shows the live icon; any other status
        // leaves the icon with whatever image it already had.
        switch (vLive.getStatus()) {
            case 3:
            case 2:
                ivSign.setImageResource(R.drawable.ic_live_sign_review_live_list);
                break;
            case 1:
                ivSign.setImageResource(R.drawable.ic_live_sign_living_live_list);
                break;
            default:
                break;
        }
        //地址
        String addr = vLive.getAddress();
        if (TextUtils.isEmpty(addr)) {
            mAddressView.setText(R.string.vlive_location_pririfen);
        } else {
            //地址只取第一个“.”之前的部分
            String currAddr = addr.split("\\.")[0];
            // split takes a regex, hence the escaped dot: "A.B.C" gives "A", and an address
            // without dots is shown whole.
            mAddressView.setText(currAddr);
        }
        String tag = vLive.getVerify();
        // verify is compared as a string here, and only exactly "1" shows the identity icon.
        if (TextUtils.equals(tag, "1")) {
            officialIdentityIcon.setVisibility(View.VISIBLE);
        } else {
            officialIdentityIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(vLive.getCategory(), "2")) {
            officialView.setVisibility(View.VISIBLE);
        } else {
            officialView.setVisibility(View.GONE);
        }
        topicView.setText(vLive.getTitle());//主题信息
        // The width-to-height ratio of 1.06 is reapplied on every bind.
        coverView.setAspectRatio(1.06f);
        Uri uri = null;
        if (!TextUtils.isEmpty(vLive.getImageUrl())) {
            uri = Uri.parse(vLive.getImageUrl());
        }
        coverView.setImageURI(uri);
        mTvTime.setText(getTimeStr(mContext, vLive.getStartTime()));
    }

    /**
     * Formats a start time given in seconds since the epoch, multiplying by 1000 for Date. When
     * DVDDateUtil reports neither a year nor a day difference, the age in whole minutes picks the
     * format. For example, 45 and 60 minutes use the minutes label, and 90 minutes gives hour 1
     * with the hours label. 800 minutes gives hour 13, shown as HH:mm, and more than 24 whole
     * hours shows MM-dd.
     */
    private static String getTimeStr(@NonNull Context context, Long stamp) {
        StringBuilder sb = new StringBuilder();
        long curr = System.currentTimeMillis() / 1000;
        // minutes holds the difference in seconds, which is divided by 60 below.
        long minutes = curr - stamp;
        if (DVDDateUtil.defYear(stamp, curr) > 0) {//年
            // SimpleDateFormat here uses the device's default locale and time zone.
            sb.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(stamp * 1000)));
        } else if (DVDDateUtil.defToday(stamp, curr) > 0) {//天
            sb.append(new SimpleDateFormat("MM-dd").format(new Date(stamp * 1000)));
        } else {//小时
            //分钟
            long min = minutes / 60;
            if (min <= 60) {//一小时内
                sb.append(String.format(context.getString(R.string.label_fresh_date_mm), min));
            } else {
                long hour = min / 60;
                if (hour <= 12) {//计算小时数
                    sb.append(String.format(context.getString(R.string.label_fresh_date_hh), hour));
                } else if (hour <= 24) {
                    sb.append(new SimpleDateFormat("HH:mm").format(new Date(stamp * 1000)));
                } else {
                    sb.append(new SimpleDateFormat("MM-dd").format(new Date(stamp * 1000)));
                }
            }
        }
        return sb.toString();
    }

    @Override
    @Nullable
    public View getView() {
        return this.feedItemView;
    }
}
