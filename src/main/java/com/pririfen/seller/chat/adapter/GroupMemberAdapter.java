/*
 * Shows one row per group chat member in a RecyclerView, filling each row's avatar, name and
 * invite count from the member bean at that position. The adapter stores the list it is given and
 * reads it on every count and bind call, while each view holder looks up its three child views
 * once, when its row is inflated.
 */
package com.pririfen.seller.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.im.group.bean.member.GroupChatMemberDataList;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    private Context context;
    private List<GroupChatMemberDataList> members;

    /**
     * Keeps the caller's list reference as given, so the row count and the bound data always come
     * from whatever that list holds at the time.
     */
    public GroupMemberAdapter(Context context, List<GroupChatMemberDataList> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_list, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        GroupChatMemberDataList member = members.get(position);
        holder.avatarView.loadUrl(member.getAvatar());
        // The empty case clears the text because holders are recycled; without it, a member with
        // no name would show the name left over from whichever member last used this row.
        if (!TextUtils.isEmpty(member.getName())) {
            holder.nameView.setText(member.getName());
        } else {
            holder.nameView.setText(null);
        }
        // The count is placed between two fixed pieces of text, so a value of "3" appears inside
        // that phrase; an empty count clears the view for the same recycling reason as the name.
        if (!TextUtils.isEmpty(member.getInviteNum())) {
            holder.inviteCountView.setText("邀" + member.getInviteNum() + "位朋友");
        } else {
            holder.inviteCountView.setText(null);
        }
    }

    /**
     * Holds the avatar, name and invite views found in one inflated row, so binding a recycled row
     * does no further view lookups.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        private ILImageView avatarView;
        private TextView nameView;
        private TextView inviteCountView;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sv_group_member_list_item);
            nameView = itemView.findViewById(R.id.tv_group_member_list_item_name);
            inviteCountView = itemView.findViewById(R.id.tv_group_member_list_item_num);
        }
    }
}
