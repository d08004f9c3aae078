/*
 * Binds a list of VLiveLiveInfo live entries to small item rows showing cover, view count, title,
 * user name, location, a live or review marker, and official and verify badges. refreshDataOnDown
 * replaces the list with a full redraw, while refreshDataOnUp appends a page and reports only the
 * inserted range. Each holder records its current item through bindData, so the cover click
 * listener, created once per holder, passes that item to the controller's openVLive.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DVDZBChosenAdapter extends RecyclerView.Adapter<DVDZBChosenAdapter.CustomViewHolder> {

    /**
     * Set by reference in refreshDataOnDown, so refreshDataOnUp appends into the caller's own
     * list.
     */
    private List<VLiveLiveInfo> mVLiveLiveInfoList;
    private Context mContext;
    private ImageLoader mImageLoader;
    private final DisplayImageOptions mImageOptions;
    private DVDZBIndexController mController;

    public DVDZBChosenAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // Built from the shared options builder with power-of-two sampling, so covers are decoded
        // at reduced size.
        mImageOptions = ImageloaderConfigConstants.builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public void setController(DVDZBIndexController mController) {
        this.mController = mController;
    }

    public void refreshDataOnDown(List<VLiveLiveInfo> data) {
        mVLiveLiveInfoList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends one page and notifies only the new range. With 10 items and a batch of 5, the list
     * grows to 15 and positions 10 to 14 are reported as inserted; a null batch changes nothing
     * and sends no notification.
     */
    public void refreshDataOnUp(List<VLiveLiveInfo> data) {
        if (mVLiveLiveInfoList == null) {
            mVLiveLiveInfoList = new ArrayList<>();
        }

        if (data != null) {
            mVLiveLiveInfoList.addAll(data);
            notifyItemRangeInserted(mVLiveLiveInfoList.size() - data.size(), data.size());
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's own layout_ attributes from XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_vlive_index_small_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        VLiveLiveInfo info = mVLiveLiveInfoList.get(position);
        // The holder must record this item before any click, since its listener reads the recorded
        // item rather than the position.
        holder.bindData(info);
        if (TextUtils.isEmpty(info.getImageUrl())) {
            holder.mItemImageView.setImageBitmap(null);
        } else if (!TextUtils.equals(info.getImageUrl(), (String) holder.mItemImageView.getTag())) {
            mImageLoader.displayImage(info.getImageUrl(),
                    holder.mItemImageView, mImageOptions);
        }
        holder.mItemImageView.setTag(info.getImageUrl());

        // Shown in units of 10000 from 10000 up; for example, 15000 becomes "1.5万人".
        String pv = parseNum(info.getPv());

        holder.mCountTextView.setText(pv);
        holder.mTileTextView.setText(info.getTitle());
        holder.mNameTextView.setText(info.getUserName());

        String address = info.getAddress();
        if (TextUtils.isEmpty(address)) {
            holder.mAddressTextView.setText("难道在火星?");
        } else {
            // Only the text before the first dot is shown; an empty address gets a fixed
            // placeholder instead.
            String locationText = address.split("\\.")[0];
            holder.mAddressTextView.setText(locationText);
        }
        //status 1 显示直播标识，2、3 显示回看标识
        switch (info.getStatus()) {
            case 1:
                holder.mLivingImageView.setVisibility(View.VISIBLE);
                holder.mReviewImageView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                holder.mLivingImageView.setVisibility(View.GONE);
                holder.mReviewImageView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mLivingImageView.setVisibility(View.GONE);
                holder.mReviewImageView.setVisibility(View.GONE);
                break;
        }

        //category 为 "2" 时显示官方标识
        if(TextUtils.equals(info.getCategory(),"2")){
            holder.mOfficialView.setVisibility(View.VISIBLE);
        } else {
            holder.mOfficialView.setVisibility(View.GONE);
        }

        // Only a verify value of exactly 1 shows the tip badge.
        if(info.getVerify() == 1){
            holder.mOfficialTipView.setVisibility(View.VISIBLE);
        } else {
            holder.mOfficialTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mVLiveLiveInfoList == null ? 0 : mVLiveLiveInfoList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item last bound to this holder, read by the click listener when the tap happens.
         */
        private VLiveLiveInfo mBindData;
        private ImageView mItemImageView;
        private TextView mNameTextView;
        private TextView mCountTextView;
        private TextView mTileTextView;
        private TextView mAddressTextView;
        private ImageView mReviewImageView;
        private ImageView mLivingImageView;
        private View mOfficialView;        //官方校验
        private View mOfficialTipView;     //人工校验

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemImageView = itemView.findViewById(R.id.iv_vlive_index_small_item_img);
            mNameTextView = itemView.findViewById(R.id.tv_vlive_index_small_item_username);
            mCountTextView = itemView.findViewById(R.id.tv_vlive_index_small_item_pv);
            mTileTextView = itemView.findViewById(R.id.tv_vlive_index_small_item_title);
            mAddressTextView = itemView.findViewById(R.id.tv_vlive_index_small_item_location);
            mReviewImageView = itemView.findViewById(R.id.iv_vlive_index_small_item_status_review);
            mLivingImageView = itemView.findViewById(R.id.iv_vlive_index_small_item_status_play);
            mOfficialView = itemView.findViewById(R.id.iv_vlive_index_small_item_official);
            mOfficialTipView = itemView.findViewById(R.id.iv_vlive_index_small_item_official_tip);

            // Created once per holder rather than per bind; it stays correct across recycling
            // because it reads mBindData at click time.
            mItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mController != null){
                        mController.openVLive(mBindData);
                    }
                }
            });
        }

        public void bindData(VLiveLiveInfo info) {
            mBindData = info;
        }
    }

    /**
     * Same formatting as the search adapter: under 10000 the raw text with 人, otherwise 万 units
     * rounded up to one decimal, or whole when exact.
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
     * Empty or unparseable text yields 0, with the parse failure logged.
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
}
