/*
 * Renders one entry of the live index feed from a VLiveLiveInfo. The constructor inflates the same
 * row layout as the user list item and caches its views. bindData fills those views and attaches
 * click handling each time, replacing earlier listeners. A head-image tap goes through onClick,
 * which opens the poster's user page only for logged-in visitors, while a cover tap hands the
 * bound item to the feed listener. releaseItem drops the root view, so getView returns null
 * afterwards.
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
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class DVDZBVLiveVideoItem implements View.OnClickListener, IFeedItem<VLiveLiveInfo> {

    private Context mContext;

    private TextView anthorView;
    private TextView visitorNumView;
    private SimpleDraweeView userHeadView;
    private TextView topicView;
    private SimpleDraweeView coverView;
    private TextView mAddressView;
    private final ImageView ivLiveStatus;
    private OnFeedItemClickListener<VLiveLiveInfo> mListener;
    @Nullable
    private View feedItemView;
    protected VLiveLiveInfo mVLiveLiveInfo;
    private ImageView officialIdentityIcon;
    private View officialView;

    public DVDZBVLiveVideoItem(Context context) {
        mContext = context;
        feedItemView = LayoutInflater.from(context).inflate(R.layout.item_livev_ideo, null);
        anthorView = feedItemView.findViewById(R.id.tv_anchor);
        visitorNumView = feedItemView.findViewById(R.id.tv_visitor_num);
        userHeadView = feedItemView.findViewById(R.id.iv_user_headpic);
        topicView = feedItemView.findViewById(R.id.tv_topic);
        coverView = feedItemView.findViewById(R.id.iv_cover);
        mAddressView = feedItemView.findViewById(R.id.tv_address);
        ivLiveStatus = feedItemView.findViewById(R.id.iv_vlive_live_status);
        officialIdentityIcon = feedItemView.findViewById(R.id.official_identity_icon);
        officialView = feedItemView.findViewById(R.id.iv_vlive_index_item_official);
    }

    @Override
    public void releaseItem() {
        feedItemView = null;
    }

    @Override
    public VLiveLiveInfo getData() {
        return mVLiveLiveInfo;
    }

    @Override
    public void setOnFeedItemClickListener(IFeedItem.OnFeedItemClickListener<VLiveLiveInfo> listener) {
        mListener = listener;
    }

    @Override
    public void bindData(@NonNull final VLiveLiveInfo pVLiveLiveInfo) {
        mVLiveLiveInfo = pVLiveLiveInfo;
        anthorView.setText(pVLiveLiveInfo.getUserName());// 主播信息
        visitorNumView.setText(pVLiveLiveInfo.getPv());// 观众人数信息
        Uri headImgUri = null;
        if (!TextUtils.isEmpty(pVLiveLiveInfo.getHeadImage())) {
            headImgUri = Uri.parse(pVLiveLiveInfo.getHeadImage());
        }
        userHeadView.setImageURI(headImgUri);
        //直播/回放标示
        switch (pVLiveLiveInfo.getStatus()) {
            case 3:
            case 2:
                ivLiveStatus.setImageResource(R.drawable.ic_live_sign_review_live_list);
                break;
            case 1:
                ivLiveStatus.setImageResource(R.drawable.ic_live_sign_living_live_list);
                break;
            default:
                break;
        }
        //地址
        String addr = pVLiveLiveInfo.getAddress();
        if (TextUtils.isEmpty(addr)) {
            mAddressView.setText(R.string.vlive_location_pririfen);
        } else {
            //地址只取第一个“.”之前的部分
            String currAddr = addr.split("\\.")[0];
            mAddressView.setText(currAddr);
        }
        // verify is an int in this model, so the check is numeric, unlike the string comparison in
        // the user item.
        int tag = pVLiveLiveInfo.getVerify();
        if (tag == 1) {
            officialIdentityIcon.setVisibility(View.VISIBLE);
        } else {
            officialIdentityIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(pVLiveLiveInfo.getCategory(), "2")) {
            officialView.setVisibility(View.VISIBLE);
        } else {
            officialView.setVisibility(View.GONE);
        }
        topicView.setText(pVLiveLiveInfo.getTitle());//主题信息
        coverView.setAspectRatio(1.06f);
        Uri uri = null;
        if (!TextUtils.isEmpty(pVLiveLiveInfo.getImageUrl())) {
            uri = Uri.parse(pVLiveLiveInfo.getImageUrl());
        }
        coverView.setImageURI(uri);
        // Listeners are set on every bind. The cover listener captures this bind's argument, so a
        // tap reports the item bound last to this row.
        userHeadView.setOnClickListener(this);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(pVLiveLiveInfo);
                }
            }
        });
    }

    @Override
    @Nullable
    public View getView() {
        return feedItemView;
    }

    /**
     * Visitor status and login state are read fresh on each tap.
     */
    @Override
    public void onClick(@NonNull View view) {
        int status = UserLocalData.getInstance().getCurrentVisitorStatus();
        boolean isAuth = LocalSettingsUtil.getInstance().isLogin();
        switch (view.getId()) {
            case R.id.iv_user_headpic:
                // A status below 1 or a missing login shows the login prompt instead of the user
                // page.
                if (status < 1 || !isAuth) {
                    LoginView.showView(null, "才能继续操作哟");
                } else {
                    // Opens the page from the context given to the constructor, for the user of
                    // the item stored by the latest bindData.
                    DVDZBActivityStartHelper.openUserIndex(mContext, mVLiveLiveInfo.getUserId());
                }
                break;
            case R.id.iv_cover:
                if (mListener != null) {
                    mListener.onItemClick(mVLiveLiveInfo);
                }
                break;
            default:
                break;
        }
    }
}
