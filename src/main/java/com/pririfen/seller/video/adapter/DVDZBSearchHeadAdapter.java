/*
 * Binds a list of searched users to rows that show an avatar, a name and an official badge, and
 * opens a user's home page when a row is tapped. addData supplies the list. Each bind stores the
 * row's item as the row view's tag, so one shared click listener can tell which user was tapped.
 * Until addData is called, the adapter reports zero rows.
 */
package com.pririfen.seller.video.adapter;

import android.app.Activity;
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
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DVDZBSearchHeadAdapter extends RecyclerView.Adapter<DVDZBSearchHeadAdapter.CustomViewHolder> {

    /**
     * addData replaces this list as a whole and never copies or appends to it. It is null until
     * the first call, and getItemCount treats null as empty.
     */
    private List<VLiveSearchInfo> list;
    private Activity mActivity;
    /**
     * One listener instance serves every row. It tells rows apart only by the view tag set in
     * onBindViewHolder.
     */
    private HolderClickListener mHolderClickListener;

    public DVDZBSearchHeadAdapter(Activity activity) {
        mActivity = activity;
        mHolderClickListener = new HolderClickListener();
    }

    /**
     * Swaps in the new list and redraws every row; passing null empties the adapter.
     */
    public void addData(List<VLiveSearchInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.v7_follow_head_item, null);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        VLiveSearchInfo searchInfo = list.get(position);

        // An empty name sets blank text, so a recycled row does not keep the previous user's name.
        if (!TextUtils.isEmpty(searchInfo.getUserName())){
            holder.mNameTextName.setText(searchInfo.getUserName());
        } else {
            holder.mNameTextName.setText("");
        }

        // Only a verify value of exactly "1" shows the official badge; null or any other value
        // hides it.
        if (TextUtils.equals(searchInfo.getVerify(), "1")){
            holder.mOfficialImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mOfficialImageView.setVisibility(View.GONE);
        }

        // An empty head image leaves the URI null instead of parsing an empty string, and that
        // null is what the avatar view receives.
        Uri uri = null;

        if (!TextUtils.isEmpty(searchInfo.getHeadImage())){
            uri = Uri.parse(searchInfo.getHeadImage());
        }

        holder.mSimpleDraweeView.setImageURI(uri);

        // The tag is what HolderClickListener casts back to VLiveSearchInfo, so it must be set on
        // every bind for clicks to resolve the right user.
        holder.parentView.setTag(searchInfo);
        holder.parentView.setOnClickListener(mHolderClickListener);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class HolderClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // An untagged view is ignored, so a click on a row that was never bound does nothing.
            if (object != null){

                VLiveSearchInfo searchInfo = (VLiveSearchInfo) object;

                DVDZBActivityStartHelper.openUserIndex(mActivity, String.valueOf(searchInfo.getUserId()));

            }
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mSimpleDraweeView;

        TextView mNameTextName;

        ImageView mTipImageView;

        ImageView mOfficialImageView;

        View parentView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            parentView = itemView;

            mSimpleDraweeView = itemView.findViewById(R.id.v7_spv_follow_head);

            mNameTextName = itemView.findViewById(R.id.v7_tv_follow_head_name);

            mOfficialImageView = itemView.findViewById(R.id.v7_iv_official);
        }
    }
}
