/*
 * Binds group member entries to a RecyclerView, with each row showing an avatar, a name and an
 * invite count. The list is kept by reference from the constructor, so the owner must call a
 * notify method after changing it. Every bind sets or clears each view, so a recycled row never
 * shows the data of the member it showed before.
 */
package com.pririfen.seller.im.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberDataList;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupChatMemberListAdapter extends RecyclerView.Adapter<GroupChatMemberListAdapter.MyHolder> {
    private Context context;
    private List<GroupChatMemberDataList> list;

    public GroupChatMemberListAdapter(Context context,List<GroupChatMemberDataList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GroupChatMemberDataList dataList = list.get(position);
        if(!TextUtils.isEmpty(dataList.getAvatar())){
            Uri uri = Uri.parse(dataList.getAvatar());
            holder.simpleDraweeView.setImageURI(uri);
        }else{
            // With no avatar the placeholder is set and the image URI is cleared; otherwise a
            // recycled holder would keep the last member's picture.
            GenericDraweeHierarchy hierarchy = holder.simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_head_default);
            holder.simpleDraweeView.setImageURI((Uri) null);
        }
        if(!TextUtils.isEmpty(dataList.getName())){
            holder.name.setText(dataList.getName());
        }else{
            // Cleared rather than left alone, so a reused holder does not show a stale name.
            holder.name.setText(null);
        }

        // A count of 5 renders as 邀5位朋友, and an empty count blanks the text.
        if(!TextUtils.isEmpty(dataList.getInviteNum())){
            holder.num.setText("邀"+dataList.getInviteNum()+"位朋友");
        }else {
            holder.num.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView simpleDraweeView;
        private TextView name;
        private TextView num;

        MyHolder(View view) {
            super(view);
            // The three views are looked up once per holder and reused on every bind.
            simpleDraweeView = view.findViewById(R.id.sv_group_member_list_item);
            name = view.findViewById(R.id.tv_group_member_list_item_name);
            num = view.findViewById(R.id.tv_group_member_list_item_num);
        }

    }
}
