/*
 * Lists the people who applied to a live room, taking the list from the received detail and
 * showing each entry's nickname and avatar. setApplyList trims a longer list to nine entries and
 * then appends a tenth entry whose avatar is a drawable resource address. onBindViewHolder leaves
 * that tenth row without a nickname.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.live.LiveDetailApplyList;
import com.pririfen.seller.httpV3.model.live.LiveDetailReceive;

import java.util.List;

/**
 * 直播间详情adapter
 */
public class LiveApplyAdapter extends RecyclerView.Adapter<LiveApplyAdapter.ApplyViewHolder> {
    private List<LiveDetailApplyList> applyList;

    private Context context;



    public LiveApplyAdapter(Context context, LiveDetailReceive receive){
        this.context=context;
        // With no data or no list, applyList stays null and getItemCount reports zero.
        if (receive.getData()!=null&&receive.getData().getApplyList()!=null) {
            setApplyList(receive.getData().getApplyList());
        }
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        if (applyList!=null) {
            // Clearing first keeps a recycled row from showing an earlier name when this entry has
            // none or is the tenth row.
            holder.nickname.setText("");
            if(applyList.get(position).getUserName()!=null) {
                //只显示前9个
                if (position != 9) {
                    holder.nickname.setText(applyList.get(position).getUserName());
                }
            }
            holder.avatar.loadUrl(applyList.get(position).getHeadImage());
        }
    }


    public class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        ILImageView avatar;
        public ApplyViewHolder(View itemView) {
            super(itemView);
            nickname= itemView.findViewById(R.id.listener_nick);
            avatar= itemView.findViewById(R.id.listener_headimg);
        }
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_live_info,parent,false);
        return new ApplyViewHolder(view);
    }

    public void setApplyList(List<LiveDetailApplyList> applyList){
        // Lists of up to nine entries are kept as given. Longer ones are trimmed in place from the
        // end down to index 9, so the caller's list changes too; for example, 15 entries become 9,
        // and the added item then makes 10.
        if (applyList.size()>9){
            //循环删除list中下标大于8的item
            for (int i=applyList.size()-1;i>8;i--){
                applyList.remove(i);
            }
            this.applyList=applyList;
            //设置最后一个item的头像
            LiveDetailApplyList live=new LiveDetailApplyList();
            live.setHeadImage("res://drawable/"+R.drawable.notice_view_more_memher);
            this.applyList.add(live);
        }else {
            this.applyList=applyList;
        }
    }

    @Override
    public int getItemCount() {
        return applyList!=null?applyList.size():0;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
