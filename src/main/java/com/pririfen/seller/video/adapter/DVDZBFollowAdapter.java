/*
 * Binds followed users into rows with a name, an avatar and a follow badge, using the same row
 * layout, follow toggle and user-page click as the fans list. setData replaces the list and
 * refreshData appends to it. Each bind hides the follow button on the viewer's own row, fills the
 * row from the position RecyclerView passes, and wires clicks that read the list at dataPos, taken
 * from the holder. The follow click raises DVDZBFollowLiveFragment.isFollowChange, logs the user
 * id and calls DVDZBNetManager. The callback writes the returned follow state into the bound item
 * and redraws that row.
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
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.video.DVDZBActivityStartHelper;
import com.pririfen.seller.video.fragment.DVDZBFollowLiveFragment;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.seller.view.BnRoundLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Same row layout and follow toggle as the fans list; clicks use the position read at bind time,
 * and the follow callback the item bound there.
 */
public class DVDZBFollowAdapter extends RecyclerView.Adapter<DVDZBFollowAdapter.CustomViewHolder> {

    Activity mActivity;

    public DVDZBFollowAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        // The viewer's id is captured once, at construction, and compared on every bind.
        selfID = UserLocalData.getInstance().getCurrentUserId();
    }

    List<VLiveUserInfo> list;

    /**
     * Stores the caller's list object itself; refreshData later appends into that same object.
     */
    public void setData(List<VLiveUserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null page leaves everything unchanged and sends no notification. A missing list is created
     * empty first, so appends before setData work.
     */
    public void refreshData(List<VLiveUserInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dvdzb_anchor_search_list_item, null);
        return new CustomViewHolder(view);
    }

    String selfID;

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Read once per bind; the click handlers index the list with this value, while the
        // displayed fields use position.
        final int dataPos = holder.getAdapterPosition();
        // On the viewer's own row the follow button is hidden. The stored id is compared with the
        // row's user id as a decimal string, e.g. "88" against 88. A null stored id shows the
        // button on every row.
        if (selfID != null && selfID.equals(String.valueOf(list.get(position).getUserId()))) {
            holder.bnRoundLayout.setVisibility(View.GONE);
        } else {
            holder.bnRoundLayout.setVisibility(View.VISIBLE);
        }
        // The callback below captures this item, so a reply updates this object even if the list
        // shifts before the reply arrives.
        final VLiveUserInfo followInfo = list.get(dataPos);
        final IOnResultView<VLiveCommonValueData> callBack = new IOnResultView<VLiveCommonValueData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(VLiveCommonValueData data) {
                // Stores the server's follow state in the bound item and redraws only its current
                // row, if it is still in the list.
                followInfo.setIsFollow(data.isIsFollow());
                // A value of 1 means the change was just made and toasts success of the follow or
                // the unfollow. A value of 2 means the user was already in that state. Other
                // values skip only the toast.
                if (data.getValue() == 1) {
                    if (data.isIsFollow()) {
                        DVDToastUtil.toastLong("关注成功");
                    } else {
                        DVDToastUtil.toastLong("取消成功");
                    }
                } else if (data.getValue() == 2) {
                    if (data.isIsFollow()) {
                        DVDToastUtil.toastLong("您已关注");
                    } else {
                        DVDToastUtil.toastLong("您已取消关注");
                    }
                }
                // Finds the item again at result time; -1 or a list set to null means there is no
                // row to redraw.
                int index = list == null ? -1 : list.indexOf(followInfo);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onFinish(boolean result) {

            }
        };

        // Null values are passed on as null here: the name is set directly, and a missing head
        // image gives a null Uri instead of a parsed one.
        holder.mNameTextView.setText(list.get(position).getUserName());
        String headImage = list.get(position).getHeadImage();
        holder.simpleDraweeView.setImageURI(headImage == null ? null : Uri.parse(headImage));

        // The item's follow flag alone decides the badge text, its color and the icon's selected
        // state, so redrawing the row after a result flips all three.
        if (list.get(position).isFollow()) {
            holder.isFollowTextView.setText("已关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#00BEB7"));
            holder.isFollowImageView.setSelected(true);
        } else {
            holder.isFollowTextView.setText("关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#FF4A7D"));
            holder.isFollowImageView.setSelected(false);
        }
        holder.headRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's page for the entry at dataPos, with 4097 as the request code.
                String userID = String.valueOf(list.get(dataPos).getUserId());
                DVDZBActivityStartHelper.openUserIndexForResult(mActivity, userID, 4097);
            }
        });
        holder.bnRoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is raised before the request, whether or not the request
                // succeeds.
                DVDZBFollowLiveFragment.isFollowChange = true;
                BLog.log("userID", "userID  : " + list.get(dataPos).getUserId());
                // The follow state is read from the list at click time. The two calls differ only
                // in the boolean, which carries that current state.
                if (list.get(dataPos).isFollow()) {
                    DVDZBNetManager.newInstance().vLiveFollow(list.get(dataPos).getUserId(), true, callBack);
                } else {
                    DVDZBNetManager.newInstance().vLiveFollow(list.get(dataPos).getUserId(), false, callBack);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds each row's child views once, at creation, using the same view ids as the fans list's
     * row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTextView,isFollowTextView;
        private ImageView isFollowImageView;
        private SimpleDraweeView simpleDraweeView;
        private RelativeLayout headRelativeLayout;
        private BnRoundLayout bnRoundLayout;

        public CustomViewHolder(View view) {
            super(view);
            mNameTextView = (TextView) view.findViewById(R.id.id_anchor_name);
            isFollowTextView = (TextView) view.findViewById(R.id.tv_is_follow);
            isFollowImageView = (ImageView) view.findViewById(R.id.iv_is_follow);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.dvdzb_search_anchor_head);
            headRelativeLayout = (RelativeLayout) view.findViewById(R.id.id_anchor_head);
            bnRoundLayout = (BnRoundLayout) view.findViewById(R.id.dvdzb_search_result_follow);
        }
    }
}
