/*
 * Binds a list of users into rows with a name, an avatar and a follow badge, and lets the viewer
 * follow or unfollow each user or open that user's page. setData replaces the list and refreshData
 * appends to it. Each bind reads the row's item, hides the follow button on the viewer's own row
 * and wires two click handlers. A follow click sets the shared static flag on
 * DVDZBFollowLiveFragment and sends the item's current state to DVDZBNetManager. The result
 * callback writes the returned state back into that same item and redraws its row, so the badge
 * shows the server's answer.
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

public class DVDZBFansAdapter extends RecyclerView.Adapter<DVDZBFansAdapter.CustomViewHolder> {
    Activity mActivity;

    public DVDZBFansAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        // The current user id is read once, at construction; every bind compares against this
        // value, so a later change of user is not seen by this adapter.
        selfID = UserLocalData.getInstance().getCurrentUserId();
    }

    List<VLiveUserInfo> list;
    String selfID;

    /**
     * Keeps the caller's list object itself, so a later refreshData appends into that same list.
     */
    public void setData(List<VLiveUserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of users. A null argument changes nothing and sends no notification. A
     * missing own list is first created empty, so appending before setData works.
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

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The follow button is hidden on the viewer's own row. The stored id is compared with the
        // row's numeric user id in decimal string form, e.g. selfID "123" against userId 123. With
        // no stored id, every row shows the button.
        if (selfID != null && selfID.equals(String.valueOf(list.get(position).getUserId()))) {
            holder.bnRoundLayout.setVisibility(View.GONE);
        } else {
            holder.bnRoundLayout.setVisibility(View.VISIBLE);
        }
        final VLiveUserInfo vLiveSearchInfo = list.get(position);
        // The callback captures this bind's item; onResult writes the follow state into that
        // item and redraws only its current row, if it is still in the list.
        final IOnResultView<VLiveCommonValueData> callBack = new IOnResultView<VLiveCommonValueData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean result) {
            }

            @Override
            public void onResult(@NonNull VLiveCommonValueData data) {
                vLiveSearchInfo.setIsFollow(data.isIsFollow());
                // A value of 1 toasts that the follow or unfollow just succeeded, and 2 that the
                // user was already in that state. Any other value shows no toast but still stores
                // the state and redraws the row.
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
                // The index is looked up again at result time because the list may have changed
                // since binding; -1 or a null list skips the redraw.
                int index = list == null ? -1 : list.indexOf(vLiveSearchInfo);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        };
        // Concatenating with an empty string means a null name or head image becomes the literal
        // text null rather than a null argument.
        holder.mNameTextView.setText("" + vLiveSearchInfo.getUserName());
        holder.simpleDraweeView.setImageURI(Uri.parse("" + vLiveSearchInfo.getHeadImage()));
        // The badge text, its text color and the icon's selected state all follow the item's
        // isFollow flag, so notifyItemChanged after a result is enough to flip all three.
        if (vLiveSearchInfo.isFollow()) {
            holder.isFollowTextView.setText("已关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#00BEB7"));
            holder.isFollowImageView.setSelected(true);
        } else {
            holder.isFollowTextView.setText("关注");
            holder.isFollowTextView.setTextColor(Color.parseColor("#FF4A7D"));
            holder.isFollowImageView.setSelected(false);
        }
        // The head click reads the user from the list at the position captured at bind time, and
        // passes 4097 as the request code.
        holder.headRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = String.valueOf(list.get(position).getUserId());
                DVDZBActivityStartHelper.openUserIndexForResult(mActivity, userID, 4097);
            }
        });
        holder.bnRoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is raised before the request is sent, so it is set whether or
                // not the request succeeds.
                DVDZBFollowLiveFragment.isFollowChange = true;
                // The two calls differ only in the boolean, which carries the item's follow state
                // at click time; after each result that state holds the server's reply, so the
                // next tap sends whatever the server last returned.
                if (vLiveSearchInfo.isFollow()) {
                    DVDZBNetManager.newInstance().vLiveFollow(vLiveSearchInfo.getUserId(), true, callBack);
                } else {
                    DVDZBNetManager.newInstance().vLiveFollow(vLiveSearchInfo.getUserId(), false, callBack);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list never set counts as empty, so the view can be attached before setData.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row's child views once, when the row is created, so that bind only sets their
     * content.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTextView,isFollowTextView;
        private ImageView isFollowImageView;
        private SimpleDraweeView simpleDraweeView;
        private RelativeLayout headRelativeLayout;
        private BnRoundLayout bnRoundLayout;

        public CustomViewHolder(@NonNull View view) {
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
