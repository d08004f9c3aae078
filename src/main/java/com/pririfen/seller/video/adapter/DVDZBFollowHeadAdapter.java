/*
 * Shows followed users as avatar items with a name and, for verified users, an extra badge;
 * tapping an avatar opens that user's page. refreshDataOnDown replaces the list and refreshData
 * appends to it, and both are followed by a full redraw. Each bind reads one user from the list to
 * fill its item.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DVDZBFollowHeadAdapter extends RecyclerView.Adapter<DVDZBFollowHeadAdapter.CustomViewHolder> {

    private Context context;
    private List<VLiveUserInfo> followHeadBeans;

    public DVDZBFollowHeadAdapter(Context context) {
        this.context = context;
    }

    // 下拉刷新
    public void refreshDataOnDown(List<VLiveUserInfo> followHeadBeans) {
        // Takes the caller's list object as it is; a null argument empties the view.
        this.followHeadBeans = followHeadBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends a page, first creating the list if none was set. A null page still triggers a full
     * redraw.
     */
    public void refreshData(List<VLiveUserInfo> followHeadBeans) {
        if (this.followHeadBeans == null) {
            this.followHeadBeans = new ArrayList<>();
        }
        if (followHeadBeans != null) {
            this.followHeadBeans.addAll(followHeadBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.v7_follow_head_item, null);
        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mSimpleDraweeView;
        TextView mNameTextName;
        ImageView mTipImageView;
        ImageView mOfficialImageView;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            mSimpleDraweeView = view.findViewById(R.id.v7_spv_follow_head);
            mNameTextName = view.findViewById(R.id.v7_tv_follow_head_name);
            mOfficialImageView = view.findViewById(R.id.v7_iv_official);
        }
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final VLiveUserInfo userInfo = followHeadBeans.get(position);
        // Null and empty names both show as an empty label.
        if (!(TextUtils.isEmpty(userInfo.getUserName()))) {
            holder.mNameTextName.setText(userInfo.getUserName());
        } else {
            holder.mNameTextName.setText("");
        }
        // Only a verify value of exactly "1" shows the badge. Null, empty or any other value hides
        // it, which also resets a reused item.
        String isVirtual = userInfo.getVerify();
        if (!(TextUtils.isEmpty(isVirtual)) && isVirtual.equals("1")) {
            holder.mOfficialImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mOfficialImageView.setVisibility(View.GONE);
        }
        // A null or empty head image leaves uri null, so the avatar is given null instead of a
        // parsed value.
        Uri uri = null;
        if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
            uri = Uri.parse(userInfo.getHeadImage());
        }
        holder.mSimpleDraweeView.setImageURI(uri);
        // The listener captures this bind's user, so a tap opens that user's page by the id in
        // decimal form.
        holder.mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DVDZBActivityStartHelper.openUserIndex(context, String.valueOf(userInfo.getUserId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list never given counts as empty.
        return followHeadBeans == null ? 0 : followHeadBeans.size();
    }
}
