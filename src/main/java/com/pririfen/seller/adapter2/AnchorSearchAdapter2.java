/*
 * Shows anchor search results in a RecyclerView. Each row binds a VLiveSearchInfo's name, avatar
 * and follow state, and lets the user open that user's page or toggle following. Pages are added
 * through appendAnchors, which refreshes every row. Follow toggling goes through LiveApi with a
 * callback created per bind. On success the callback flips the row's follow flag in the model and
 * rebinds only that row, so the label and icon are always redrawn from the model.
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

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.livevideo.UserIndexLauncher;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class AnchorSearchAdapter2 extends RecyclerView.Adapter<AnchorSearchAdapter2.AnchorViewHolder>{
    List<VLiveSearchInfo> anchors = new ArrayList<>();
    Activity activity;
    public AnchorSearchAdapter2(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final AnchorViewHolder holder, final int position) {
        final VLiveSearchInfo anchor = anchors.get(position);
        String currentUserId = UserSession.getInstance().getUserId();
        // The follow button is hidden only when a session user id exists and equals the row's
        // numeric user id converted to text, for example session "42" against getUserId() 42. With
        // no session id, every row shows the button. Both branches set visibility because holders
        // are recycled.
        if(currentUserId !=null && currentUserId.equals(String.valueOf(anchor.getUserId()))){
            holder.followButton.setVisibility(View.GONE);
        }else{
            holder.followButton.setVisibility(View.VISIBLE);
        }
        // Built on each bind and captured by the follow click below, so it holds this bind's
        // anchor and position.
        final StartCallback<VLiveCommonValueData> callback = new StartCallback<VLiveCommonValueData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(VLiveCommonValueData data) {
                // Only a value of 1 counts as success. The local flag is inverted and the row
                // rebound so text, color and icon follow it. Any other value leaves the row as it
                // was.
                if(data.getValue() == 1){
                    if(anchor.isFollow()){
                        anchor.setIsFollow(false);
                    }else {
                        anchor.setIsFollow(true);
                    }
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onLoading(boolean refreshing) {

            }
        };
        holder.nameText.setText(anchor.getUserName());
        holder.headImage.loadUrl(anchor.getHeadImage());
        // Both branches set text, color and icon selection, so a recycled holder does not keep the
        // previous row's follow look.
        if(anchor.isFollow()){
            holder.followText.setText("已关注");
            holder.followText.setTextColor(Color.parseColor("#00BEB7"));
            holder.followIcon.setSelected(true);
        }else{
            holder.followText.setText("关注");
            holder.followText.setTextColor(Color.parseColor("#FF4A7D"));
            holder.followIcon.setSelected(false);
        }



        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserIndexLauncher.startUserIndex(activity,String.valueOf(anchor.getUserId()));
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveApi api = LiveApi.getInstance();
                // The current follow state is passed as the boolean, so a followed anchor sends
                // true and an unfollowed one false. The flag itself changes only when the callback
                // reports success.
                if(anchor.isFollow()){
                    api.followUser(anchor.getUserId(),true,callback);
                }else{
                    api.followUser(anchor.getUserId(),false,callback);
                }
            }

        });
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dvdzb_anchor_search_list_item,null);
        return new AnchorViewHolder(rootView);
    }

    /**
     * A null list adds nothing but still refreshes all rows.
     */
    public void appendAnchors(List<VLiveSearchInfo> list){
        if(list != null){
            anchors.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null == anchors ? 0 : anchors.size();
    }

    public class AnchorViewHolder extends RecyclerView.ViewHolder{
        private TextView followText;
        private ImageView followIcon;
        private TextView nameText;
        private ILImageView headImage;
        private RelativeLayout headLayout;
        private BnRoundLayout followButton;
        public AnchorViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_anchor_name);
            followText = itemView.findViewById(R.id.tv_is_follow);
            followIcon = itemView.findViewById(R.id.iv_is_follow);
            headImage = itemView.findViewById(R.id.dvdzb_search_anchor_head);
            headLayout = itemView.findViewById(R.id.id_anchor_head);
            followButton = itemView.findViewById(R.id.dvdzb_search_result_follow);
        }
    }

}
