/*
 * Lists topics with icon, title and live count, adding pages through appendTopics. Tapping a row
 * hands the topic's cmd to DVDCommandManage. The topic is looked up by the holder's position at
 * click time, not the position captured at bind.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.video.model.bean.TopicListData;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder>{
    Context context;
    private List<TopicListData.TopicListBean> topics;
    public TopicListAdapter(Context context){
        this.context = context;
    }

    public void appendTopics(List<TopicListData.TopicListBean> list){
        // The list is created lazily, so getItemCount returns 0 until the first append.
        if(topics == null){
            topics = new ArrayList<>();
        }
        // Only a non-empty page triggers a refresh. Null or empty input does nothing beyond
        // creating the list.
        if(null != list && list.size() > 0){
            topics.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, int position) {
        final TopicListData.TopicListBean bean = topics.get(position);
        holder.iconView.loadUrl(bean.getIcon());
        holder.titleText.setText(bean.getTitle());
        String liveText;
        // An empty or null count is shown as 0 with the same suffix, keeping the count-plus-suffix
        // shape.
        if(!TextUtils.isEmpty(bean.getLiveCount())){
            liveText = String.format("%s直播",bean.getLiveCount());
        }else{
            liveText = String.format("%s直播","0");
        }
        holder.countText.setText(liveText);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is not tied to an item, as after removal or before
                // layout, and the click is dropped.
                if(adapterPosition == RecyclerView.NO_POSITION){
                    return;
                }
                // A new DVDCommandManage is made per click, and no bundle is passed.
                new DVDCommandManage(context).handleUrlWithBundle(topics.get(adapterPosition).getCmd(),null);
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.v7_topic_list_item,null);
        return new TopicViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return null == topics ? 0 : topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder{
        ILImageView iconView;
        TextView titleText;
        TextView countText;
        View contentView;
        public TopicViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.v7_topic_list_spv);
            titleText = itemView.findViewById(R.id.v7_topic_list_tv_title);
            countText = itemView.findViewById(R.id.v7_topic_list_tv_count);
            contentView = itemView.findViewById(R.id.v7_topic_list_content);
        }
    }

}
