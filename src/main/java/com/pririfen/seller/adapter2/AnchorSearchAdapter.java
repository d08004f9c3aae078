/*
 * Shows a list of users with a name, an avatar and a follow toggle, and lets the signed-in user
 * open a profile or follow or unfollow from any row. setUsers replaces the list and appendUsers
 * grows it. onBindViewHolder fills each row and wires two click handlers. A follow click sends the
 * request through LiveApi with a callback that stores the returned follow state on the row's
 * VLiveUserInfo, shows a toast and refreshes that row after finding it again in the list.
 */
package com.pririfen.seller.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;

import java.util.ArrayList;
import java.util.List;

public class AnchorSearchAdapter extends RecyclerView.Adapter<AnchorSearchAdapter.AnchorSearchHolder> {
    /**
     * Null until setUsers or appendUsers runs, and getItemCount treats null as empty. setUsers
     * keeps the caller's list itself, so a later appendUsers adds into that same list.
     */
    List<VLiveUserInfo> users;
    Activity activity;
    /**
     * Read once in the constructor, so a later change of session user is not seen by this adapter.
     */
    String myUserId;

    public AnchorSearchAdapter(Activity activity) {
        this.activity = activity;
        myUserId = UserSession.getInstance().getUserId();
    }

    @Override
    public void onBindViewHolder(AnchorSearchHolder holder, final int position) {
        // The numeric user id is turned into a string before comparing, so the signed-in user's
        // own row has no follow button. A null session id leaves the button visible on every row.
        if (myUserId!= null && myUserId.equals(String.valueOf(users.get(position).getUserId()))) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        final VLiveUserInfo info = users.get(position);
        final StartCallback<VLiveCommonValueData> callback = new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(VLiveCommonValueData vLiveCommonValueData) {
                // The server's follow flag is stored on the item first, so the rebind triggered
                // below draws the new state. A value of 1 or 2 picks a different toast for each
                // follow state, and any other value shows no toast.
                info.setIsFollow(vLiveCommonValueData.isIsFollow());
                if (vLiveCommonValueData.getValue() == 1) {
                    if (vLiveCommonValueData.isIsFollow()) {
                        ToastUtils.showLong("关注成功");
                    } else {
                        ToastUtils.showLong("取消成功");
                    }
                } else if (vLiveCommonValueData.getValue() == 2) {
                    if (vLiveCommonValueData.isIsFollow()) {
                        ToastUtils.showLong("您已关注");
                    } else {
                        ToastUtils.showLong("您已取消关注");
                    }
                }
                // The row is looked up again by indexOf rather than by the bind position, because
                // the list may have grown or been replaced while the request was running. If the
                // item is no longer in the list, nothing is refreshed.
                int index = users == null ? -1 : users.indexOf(info);
                if (index >= 0) {
                    AnchorSearchAdapter.this.notifyItemChanged(index);
                }
            }

            @Override
            public void onLoading(boolean b) {

            }
        };
        holder.nameText.setText(info.getUserName());
        holder.avatar.loadUrl(info.getHeadImage());
        // Both branches set the text, the colour and the icon state, so a recycled holder keeps
        // nothing from its previous row.
        if (info.isFollow()) {
            holder.followText.setText("已关注");
            holder.followText.setTextColor(Color.parseColor("#00BEB7"));
            holder.followIcon.setSelected(true);
        } else {
            holder.followText.setText("关注");
            holder.followText.setTextColor(Color.parseColor("#FF4A7D"));
            holder.followIcon.setSelected(false);
        }
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at the bind-time position when the tap happens, so the profile
                // opened is whichever user holds that index then. Request code 4097 is passed
                // through unchanged.
                String userId = String.valueOf(users.get(position).getUserId());
                UserIndexLauncher.startUserIndexForResult(activity, userId, 4097);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is true when the user is already followed and false
                // otherwise, so one button both follows and unfollows. The outcome arrives in the
                // callback above.
                if (info.isFollow()) { //取消关注
                    LiveApi.getInstance().followUser(info.getUserId(), true, callback);
                } else {//关注
                    LiveApi.getInstance().followUser(info.getUserId(), false, callback);
                }
            }
        });
    }

    @Override
    public AnchorSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dvdzb_anchor_search_list_item, parent, false);
        return new AnchorSearchHolder(view);
    }

    public void appendUsers(List<VLiveUserInfo> userInfoList) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // A null argument only makes sure users exists and notifies nothing.
        if (userInfoList != null) {
            users.addAll(userInfoList);
            notifyDataSetChanged();
        }

    }

    public void setUsers(List<VLiveUserInfo> userInfoList) {
        this.users = userInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class AnchorSearchHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView followText;
        private ImageView followIcon;
        private ILImageView avatar;
        private RelativeLayout headLayout;
        private BnRoundLayout followButton;

        public AnchorSearchHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_anchor_name);
            followText = itemView.findViewById(R.id.tv_is_follow);
            followIcon = itemView.findViewById(R.id.iv_is_follow);
            avatar = itemView.findViewById(R.id.dvdzb_search_anchor_head);
            headLayout = itemView.findViewById(R.id.id_anchor_head);
            followButton = itemView.findViewById(R.id.dvdzb_search_result_follow);
        }
    }
}
