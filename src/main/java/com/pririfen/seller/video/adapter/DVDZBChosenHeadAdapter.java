/*
 * Binds topic entries to title labels. A topic whose type is "1" gets a fixed highlight color and
 * a visible side image, while other topics get back the defaults read from the layout. Tapping a
 * title hands the topic's command string to DVDCommandManage. refreshDataOnDown replaces the list
 * and redraws every row.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.pririfen.seller.video.model.bean.VLiveIndexTopicInfo;

import java.util.List;

public class DVDZBChosenHeadAdapter extends RecyclerView.Adapter<DVDZBChosenHeadAdapter.CustomViewHolder> {

    private List<VLiveIndexTopicInfo> topicList;
    private Context context;
    public DVDZBChosenHeadAdapter(Context context){
        this.context = context;
    }
    public void refreshDataOnDown(List<VLiveIndexTopicInfo> data) {
        topicList = data;
        notifyDataSetChanged();
    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.v7_chosen_head_item,null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final VLiveIndexTopicInfo vLiveIndexTopicInfo = topicList.get(position);
        String type = vLiveIndexTopicInfo.getType();
        // Type "1" selects the highlighted style; an empty or different type falls to the
        // defaults.
        if (!TextUtils.isEmpty(type) && type.equals("1")){
            holder.mTileTextView.setTextColor(0xFFFF4A7D);
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            // Restoring the saved defaults is needed because a recycled holder may still carry the
            // highlight from its previous topic.
            holder.mTileTextView.setTextColor(holder.mDefaultTextColors);
            holder.mImageView.setVisibility(holder.mDefaultImageVisibility);
        }
        holder.mTileTextView.setText(vLiveIndexTopicInfo.getTitle());
        holder.mTileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new command manager is created on each tap to run the topic's command.
                new DVDCommandManage(context).handleUrlWithBundle(vLiveIndexTopicInfo.getCmd(), null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return topicList == null ? 0 : topicList.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView mTileTextView;
        ImageView mImageView;
        ColorStateList mDefaultTextColors;
        int mDefaultImageVisibility;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            mTileTextView = itemView.findViewById(R.id.v7_tv_chosen_title);
            mImageView = itemView.findViewById(R.id.v7_iv_chosen_right);
            // Read before any bind changes them, so these values are the layout's own defaults.
            mDefaultTextColors = mTileTextView.getTextColors();
            mDefaultImageVisibility = mImageView.getVisibility();
        }
    }

}
