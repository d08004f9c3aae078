/*
 * Lists searched anchors with avatar, name and a follow button, and opens an anchor's home page
 * when the head area is tapped. Rows come from setData, which appends. Tapping the follow button
 * sends the row's user id and its current follow flag through DVDZBNetManager. When the reply
 * carries value 1, the flag is flipped locally and the row is rebound, so the button text and
 * colour always follow the stored flag. The button is hidden on the row that belongs to the
 * signed-in user.
 */
package com.pririfen.seller.video.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;
import com.pririfen.seller.view.BnRoundLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索头部主播搜索结果适配器
 */
public class DVDZBSearchHeadReaultAdapter extends RecyclerView.Adapter<DVDZBSearchHeadReaultAdapter.CustomViewHolder> {

    Activity mActivity;
    /**
     * Starts empty and only grows. setData appends and nothing here clears it, so each call adds
     * to the results already shown.
     */
    List<VLiveSearchInfo> list = new ArrayList<>();

    public DVDZBSearchHeadReaultAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A null argument adds nothing but still triggers a full redraw.
     */
    public void setData(List<VLiveSearchInfo> list) {

        if (list != null) {
            this.list.addAll(list);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dvdzb_anchor_search_list_item, null);
        CustomViewHolder holder = new CustomViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        final VLiveSearchInfo vLiveSearchInfo = list.get(position);

        // Read again on every bind, so a change of signed-in user shows up on the next bind.
        final String userId = UserLocalData.getInstance().getCurrentUserId();

        // The row's id is turned into a string with String.valueOf so the two ids can be compared.
        // With no current user id, the follow button stays visible.
        if (userId != null && userId.equals(String.valueOf(vLiveSearchInfo.getUserId()))){
            holder.bnRoundLayout.setVisibility(View.GONE);
        } else {
            holder.bnRoundLayout.setVisibility(View.VISIBLE);
        }


        // Built on each bind so that it captures this row's item and position; only onResult does
        // any work.
        final IOnResultView callBack = new IOnResultView<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean success) {

            }

            @Override
            public void onResult(VLiveCommonValueData vLiveCommonValueData) {

                // Any value other than 1 leaves the flag and the row untouched. Example: a row
                // with isFollow true gets value 1, so the flag becomes false and the rebind shows
                // 关注 with its colour and an unselected icon.
                if (vLiveCommonValueData.getValue() == 1 ){
                    if (vLiveSearchInfo.isIsFollow()){
                        vLiveSearchInfo.setIsFollow(false);
                    } else {
                        vLiveSearchInfo.setIsFollow(true);
                    }

                    notifyItemChanged(position);
                }

            }
        };


        holder.mNameTextView.setText("" + vLiveSearchInfo.getUserName());

        holder.simpleDraweeView.setImageURI(Uri.parse("" + vLiveSearchInfo.getHeadImage()));

        // The button state comes only from isFollow. A followed row shows 已关注 with the selected
        // icon; any other row shows 关注 with the icon unselected, each with its own text colour.
        if (vLiveSearchInfo.isIsFollow()){
            holder.isFollowTextView.setText("已关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#00BEB7"));
            holder.isFollowImageView.setSelected(true);
        }else {
            holder.isFollowTextView.setText("关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#FF4A7D"));
            holder.isFollowImageView.setSelected(false);
        }

        holder.headLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DVDZBActivityStartHelper.openUserIndex(mActivity, String.valueOf(vLiveSearchInfo.getUserId()));

            }
        });

        holder.bnRoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DVDZBNetManager manager = DVDZBNetManager.newInstance();


                // The request carries the flag as it is when the button is tapped. The local flag
                // changes only after onResult reports value 1.
                if (vLiveSearchInfo.isIsFollow()){
                    manager.vLiveFollow(vLiveSearchInfo.getUserId(), true, callBack);
                }else {
                    manager.vLiveFollow(vLiveSearchInfo.getUserId(), false, callBack);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTextView;
        private TextView isFollowTextView;
        private ImageView isFollowImageView;

        private SimpleDraweeView simpleDraweeView;
        private RelativeLayout headLinearLayout;
        private BnRoundLayout bnRoundLayout;


        public CustomViewHolder(View itemView) {
            super(itemView);

            mNameTextView = itemView.findViewById(R.id.id_anchor_name);
            isFollowTextView = itemView.findViewById(R.id.tv_is_follow);
            isFollowImageView = itemView.findViewById(R.id.iv_is_follow);
            simpleDraweeView = itemView.findViewById(R.id.dvdzb_search_anchor_head);
            headLinearLayout = itemView.findViewById(R.id.id_anchor_head);
            bnRoundLayout = itemView.findViewById(R.id.dvdzb_search_result_follow);

        }

    }
}
