/*
 * Shows the live and replay entries of a topic: cover image, viewer count, title, name, the first
 * dot-separated part of the address, and a status badge. refreshDataOnDown replaces the list and
 * refreshDataOnUp appends a page; both redraw every row. Viewer counts pass through parseNum,
 * which turns numbers of 10000 or more into a 万 form with at most one decimal. Tapping the cover
 * shows the login view to a visitor; anyone else runs the entry's command.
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
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DVDZBTopicLiveListAdapter extends RecyclerView.Adapter<DVDZBTopicLiveListAdapter.CustomViewHolder> {

    private Context context;

    /**
     * A single ImageLoader instance, fetched in the constructor and used to load every cover
     * image.
     */
    ImageLoader imageLoader;
    private List<VLiveUserInfo> liveList;

    public DVDZBTopicLiveListAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    //下拉刷新
    public void refreshDataOnDown(List<VLiveUserInfo> visionItemList) {

        // Keeps the caller's list reference without copying it, so a later refreshDataOnUp appends
        // to that same list.
        this.liveList = visionItemList;
        notifyDataSetChanged();
    }

    //上拉加载更多
    public void refreshDataOnUp(List<VLiveUserInfo> visionItemList) {

        if (liveList == null) {
            liveList = new ArrayList<>();
        }

        // A null page adds nothing but still redraws.
        if (visionItemList != null) {
            liveList.addAll(visionItemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.v6_chosen_list_ltem, null);

        return new CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        VLiveUserInfo info = liveList.get(position);

        //设置图片
        imageLoader.displayImage(info.getImageUrl(), holder.simpleDraweeView, ImageloaderConfigConstants.buildImageLoaderConfig());
        //观看人数
        String pvNum = parseNum("" + info.getPv());
        holder.mCountTextView.setText(pvNum);

        //视频简介
        holder.mTileTextView.setText(info.getTitle());
        //昵称
        holder.mNameTextView.setText(info.getUserName());
        //地址
        String fullAddress = info.getAddress();

        // With no address, a fixed placeholder text is shown instead.
        if (TextUtils.isEmpty(fullAddress)) {
            holder.mAddressTextView.setText("难道在火星?");
        } else {
            // split takes a regular expression, so the dot is escaped to split on a literal dot.
            // Only the text before the first dot is shown: "A.B" shows "A", and an address with no
            // dot is shown whole.
            String[] addressParts = fullAddress.split("\\.");

            String address = addressParts[0];
            holder.mAddressTextView.setText(address);
        }


        // Status 1 shows the living badge, and 2 or 3 the review badge. Any other status hides
        // both badges.
        switch (info.getStatus()) {
            case 1:
                //正在直播
                holder.mLivingImageView.setVisibility(View.VISIBLE);
                holder.mReviewImageView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                //回看
                holder.mLivingImageView.setVisibility(View.GONE);
                holder.mReviewImageView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mLivingImageView.setVisibility(View.GONE);
                holder.mReviewImageView.setVisibility(View.GONE);
                break;
        }


        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visitor status below 1 shows the login view and does not run the command.
                if (UserLocalData.getInstance().getCurrentVisitorStatus() < 1) {
                    LoginView.showView(null, "才能继续操作哟");
                } else {
                    final DVDCommandManage dvdCommandManage = new DVDCommandManage(context);
                    // Reads the item again at tap time using the bound position.
                    dvdCommandManage.handleUrlWithBundle(liveList.get(position).getCmd(), null);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return liveList == null ? 0 : liveList.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {

        //背景图片
        ImageView simpleDraweeView;

        //名字
        TextView mNameTextView;
        //数字
        TextView mCountTextView;
        //title
        TextView mTileTextView;
        //地址
        TextView mAddressTextView;

        //回看图片
        ImageView mReviewImageView;
        //直播图片
        ImageView mLivingImageView;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.spv_v6_chosen_img);
            mNameTextView = itemView.findViewById(R.id.tv_v6_chosen_name);
            mCountTextView = itemView.findViewById(R.id.tv_v6_chosen_count);
            mTileTextView = itemView.findViewById(R.id.tv_v6_chosen_title);
            mAddressTextView = itemView.findViewById(R.id.tv_v6_chosen_address);
            mReviewImageView = itemView.findViewById(R.id.iv_v6_chosen_live_review);
            mLivingImageView = itemView.findViewById(R.id.iv_v6_chosen_living);
        }
    }

    //处理观看人数
    private String parseNum(String count) {
        // Counts below 10000 keep the original string plus 人. Larger counts are shown in units of
        // 10000, rounded up to one decimal. For example, "9999" gives 9999人, "20000" gives 2万人 and
        // "12345" gives 1.3万人. A non-numeric string parses to 0, so it is shown unchanged plus 人.
        String result = null;
        double numD = parseCount(count);

        if (numD < 10000) {
            result = count;
            result = String.format("%s人", result);
        } else {
            String wanText = null;

            double percent = numD % 10000;

            // An exact multiple of 10000 drops the decimal, so 20000 shows 2 rather than 2.0.
            if (percent == 0) {
                wanText = String.valueOf((int) Math.ceil(numD / 10000));
            } else {
                // This rounds up, not to the nearest value: 10001 gives ceil(10.001) = 11 tenths,
                // shown as 1.1.
                double tenths = Math.ceil(numD / 10000 * 10);
                wanText = String.valueOf(tenths / 10);
            }

            result = String.format("%s万人", wanText);
        }

        return result;
    }

    private int parseCount(String count) {
        int numInt = 0;
        // Empty input and any parse failure, including numbers beyond the int range, both give 0.
        // The failure is logged, not thrown.
        if (!TextUtils.isEmpty(count)) {
            try {
                numInt = Integer.parseInt(count);
            } catch (Exception e) {
                BLog.nLoge(this.getClass(), "" + e);
            }
        }

        return numInt;
    }
}
