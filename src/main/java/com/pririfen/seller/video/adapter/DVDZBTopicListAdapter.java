/*
 * Shows a list of topics, each with an icon, a title and a live count, and passes a tapped topic's
 * command string to DVDCommandManage. Data arrives only through loadMoreData, which appends pages.
 * The list stays null, and the adapter reports no rows, until that first call.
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
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.video.model.bean.TopicListData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
public class DVDZBTopicListAdapter extends RecyclerView.Adapter<DVDZBTopicListAdapter.CustomViewHolder> {

    private Context context;
    /**
     * Null until the first loadMoreData call; getItemCount reports zero in the meantime.
     */
    private List<TopicListData.TopicListBean> topicList;

    public DVDZBTopicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 上拉加载
     */
    public void loadMoreData(List<TopicListData.TopicListBean> newVisionList) {
        // Created even when the incoming page is empty, so the list is non-null after any call.
        if (topicList == null) {
            topicList = new ArrayList<>();
        }

        // A null or empty page adds nothing and skips the redraw.
        if (newVisionList != null && newVisionList.size() > 0) {
            topicList.addAll(newVisionList);
            notifyDataSetChanged();
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.v7_topic_list_item, null);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        final TopicListData.TopicListBean data = topicList.get(position);

        // A missing icon leaves the URI null instead of parsing an empty string.
        Uri uri = null;
        if (!TextUtils.isEmpty(data.getIcon())) {
            uri = Uri.parse(data.getIcon());
        }

        holder.simpleDraweeView.setImageURI(uri);
        holder.mTitletextView.setText(data.getTitle());

        String liveCountText = null;

        // A missing count falls back to "0", so the text always has the same form: a count of "12"
        // shows 12直播, and no count shows 0直播.
        if (!TextUtils.isEmpty(data.getLiveCount())) {
            liveCountText = String.format("%s直播", data.getLiveCount());
        } else {
            liveCountText = String.format("%s直播", "0");
        }

        holder.mCounttextView.setText(liveCountText);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is looked up again from the list at tap time using the bound position,
                // and its command runs with no extra bundle.
                DVDCommandManage manage = new DVDCommandManage(context);
                manage.handleUrlWithBundle(topicList.get(position).getCmd(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList == null ? 0 : topicList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView simpleDraweeView;

        TextView mTitletextView;

        TextView mCounttextView;

        View contentView;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.v7_topic_list_spv);
            mTitletextView = itemView.findViewById(R.id.v7_topic_list_tv_title);
            mCounttextView = itemView.findViewById(R.id.v7_topic_list_tv_count);
            contentView = itemView.findViewById(R.id.v7_topic_list_content);

        }
    }
}
