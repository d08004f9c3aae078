/*
 * Lists users in the search row layout with a follow toggle and a tappable avatar area, in the
 * same way as the search adapter. setUsers replaces the list, appendUsers grows it, and each bind
 * redraws the name, avatar and follow state. A follow tap calls LiveApi with a callback that
 * stores the returned flag, shows a toast chosen by the result value and redraws the affected row.
 * The session user id, read once in the constructor, hides the follow button on the signed-in
 * user's own row.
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

/**
 * Same follow list as the search adapter. The click handlers index the list with the value
 * captured from holder.r(), the callback updates the bound user, while the displayed fields use position.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    /**
     * Holds the caller's own list after setUsers. appendUsers creates a list only when none is
     * set, and getItemCount reports 0 while this is null.
     */
    List<VLiveUserInfo> users;
    Activity activity;
    /**
     * Taken once in the constructor and compared against every row on each bind.
     */
    String myUserId;

    public UserListAdapter(Activity activity) {
        this.activity = activity;
        myUserId = UserSession.getInstance().getUserId();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Captured once per bind. Every later click on this holder uses this value.
        final int adapterPosition = holder.getAdapterPosition();
        // Kept so the follow callback updates this exact object even if the list is replaced or
        // reordered before the result arrives.
        final VLiveUserInfo boundUser = users.get(position);
        // Ids are compared as strings. A null session id means no row hides the follow button.
        if (myUserId!= null && myUserId.equals(String.valueOf(users.get(position).getUserId()))) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        final StartCallback<VLiveCommonValueData> callback = new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(VLiveCommonValueData vLiveCommonValueData) {
                // Writing the flag first makes the refresh below redraw the row with the server's
                // state. A value of 1 or 2 picks the toast, and any other value shows none.
                boundUser.setIsFollow(vLiveCommonValueData.isIsFollow());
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
                // By now the bound user may sit at another index or be gone. indexOf finds its
                // current row, and a negative result skips the refresh.
                int currentIndex = users == null ? -1 : users.indexOf(boundUser);
                if (currentIndex >= 0) {
                    UserListAdapter.this.notifyItemChanged(currentIndex);
                }
            }

            @Override
            public void onLoading(boolean b) {
            }
        };
        holder.nameText.setText(users.get(position).getUserName());
        holder.avatar.loadUrl(users.get(position).getHeadImage());
        // Both branches set the text, the colour and the icon state, so a recycled holder shows
        // nothing left over from its previous user.
        if (users.get(position).isFollow()) {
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
                // The list is read when the tap happens, so the profile opened is whichever user
                // occupies that index then. Request code 4097 is passed through unchanged.
                String userId = String.valueOf(users.get(adapterPosition).getUserId());
                UserIndexLauncher.startUserIndexForResult(activity, userId, 4097);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True is sent when the user at that index is already followed and false
                // otherwise, so the one button toggles. The callback above reports the outcome.
                if (users.get(adapterPosition).isFollow()) { //取消关注
                    LiveApi.getInstance().followUser(users.get(adapterPosition).getUserId(), true, callback);
                } else {//关注
                    LiveApi.getInstance().followUser(users.get(adapterPosition).getUserId(), false, callback);
                }
            }
        });
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dvdzb_anchor_search_list_item, parent, false);
        return new UserViewHolder(view);
    }

    public void appendUsers(List<VLiveUserInfo> userInfoList) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // A null argument leaves any existing list untouched and notifies nothing.
        if (userInfoList == null) return;
        users.addAll(userInfoList);
        notifyDataSetChanged();
    }

    public void setUsers(List<VLiveUserInfo> userInfoList) {
        this.users = userInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView followText;
        private ImageView followIcon;
        private ILImageView avatar;
        private RelativeLayout headLayout;
        private BnRoundLayout followButton;

        public UserViewHolder(View itemView) {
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
