/*
 * Supplies a RecyclerView with listener names and avatars taken from a live detail response's
 * apply list. setList caps the shown entries at nine and appends one extra placeholder entry. The
 * placeholder shows only an image, so at most ten items are displayed.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.live.LiveDetailApplyList;
import com.pririfen.seller.httpV3.model.live.LiveDetailReceive;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 查看直播界面 听众头像
 */
public class LiveInfoAdapter extends RecyclerView.Adapter<LiveInfoAdapter.MyViewHolder> {


    private List<LiveDetailApplyList> list;
    private Context context;

    /**
     * The list stays null when the response has no data or no apply list. In that case
     * getItemCount returns 0 and nothing is bound.
     */
    public LiveInfoAdapter(Context context, @NonNull LiveDetailReceive liveDetailReceive) {
        this.context = context;
        if (liveDetailReceive.getData() != null && liveDetailReceive.getData().getApplyList() != null) {
            list = liveDetailReceive.getData().getApplyList();
        }
    }

    public List<LiveDetailApplyList> getList() {
        return list;
    }

    /**
     * Mutates the caller's list. Entries from index 9 up are removed from the end, then a
     * placeholder with a drawable resource URI as its head image is appended. For example, 15
     * entries leave indexes 0 to 8, plus the placeholder at index 9, for 10 in total.
     */
    public void setList(@NonNull List<LiveDetailApplyList> list) {
        if (list.size() > 9) {
            for (int i = list.size() - 1; i > 8; i--) {
                list.remove(i);
            }
            this.list = list;
            LiveDetailApplyList liveDetailApplyList = new LiveDetailApplyList();
            liveDetailApplyList.setHeadImage("res://drawable/2130838015");
            this.list.add(liveDetailApplyList);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        if (null != list) {
            // Index 9 holds the placeholder added by setList, so its name is blanked. Entries with
            // a null user name are also blanked.
            if (list.get(position).getUserName() != null && position != 9) {
                holder.tv.setText(list.get(position).getUserName());
            } else {
                holder.tv.setText("");
            }
            holder.iv.setImageURI(Uri.parse(list.get(position).getHeadImage()));

        }

    }

    @Override
    public int getItemCount() {
        return null != list ? list.size() : 0;
    }

    /**
     * Holds the nickname text view and the avatar image view of one listener cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        SimpleDraweeView iv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.listener_nick);//听课人昵称
            iv = itemView.findViewById(R.id.listener_headimg);//听课人头像

        }
    }
}
