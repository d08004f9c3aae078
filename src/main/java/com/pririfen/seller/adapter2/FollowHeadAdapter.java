/*
 * Displays followed users' avatars from VLiveSearchInfo items, each with a name and an official
 * badge, and opens a user's page when tapped. setItems stores the caller's list and refreshes
 * everything. One FollowClickListener is shared by all rows. Bind stores each row's item as its
 * root view tag, and the listener reads it back to get the user id.
 */
package com.pririfen.seller.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;

import java.util.List;

public class FollowHeadAdapter extends RecyclerView.Adapter<FollowHeadAdapter.FollowHeadViewHolder>{
    Activity activity;
    private FollowClickListener clickListener;
    private List<VLiveSearchInfo> infos;
    public FollowHeadAdapter(Activity activity){
        this.activity = activity;
        clickListener = new FollowClickListener();
    }

    public void setItems(List<VLiveSearchInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FollowHeadViewHolder holder, int position) {
        VLiveSearchInfo info = infos.get(position);
        // An empty or null name sets empty text, so a recycled row does not show the previous
        // name.
        if(!TextUtils.isEmpty(info.getUserName())){
            holder.nameText.setText(info.getUserName());
        }else{
            holder.nameText.setText("");
        }
        // The badge shows only when verify equals "1". A null or any other value hides it, since
        // TextUtils.equals accepts null.
        if(TextUtils.equals(info.getVerify(),"1")){
            holder.officialIcon.setVisibility(View.VISIBLE);
        }else{
            holder.officialIcon.setVisibility(View.GONE);
        }
        holder.headImage.loadUrl(info.getHeadImage());
        holder.rootView.setTag(info);
        holder.rootView.setOnClickListener(clickListener);
    }

    @Override
    public FollowHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.v7_follow_head_item,null);
        return new FollowHeadViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // setItems may store null, which is reported as zero rows.
        return null == infos ? 0 : infos.size();
    }

    public class FollowHeadViewHolder extends RecyclerView.ViewHolder{
        ILImageView headImage;
        TextView nameText;
        View rootView;
        ImageView officialIcon;
        public FollowHeadViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = itemView.findViewById(R.id.v7_spv_follow_head);
            nameText = itemView.findViewById(R.id.v7_tv_follow_head_name);
            officialIcon = itemView.findViewById(R.id.v7_iv_official);
        }
    }

    class FollowClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // A view with no tag is ignored instead of failing the cast.
            if(v.getTag() != null){
                VLiveSearchInfo info = (VLiveSearchInfo)v.getTag();
                UserIndexLauncher.startUserIndex(activity,String.valueOf(info.getUserId()));
            }
        }
    }
}
