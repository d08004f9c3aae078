/*
 * Shows viewer avatars with the newest user first. addHeadUser inserts at the top and scrolls
 * there, capping the list at 100. removeUser drops users by id, and setUserList replaces the whole
 * list with a copy. headCount records the list size at certain points, and removeUser compares the
 * size with half of it. Tapping an avatar sends the user stored in its tag to the user listener.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.video.component.ValueReceiver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播头像列表
 */
public class LiveHeadAdapter extends RecyclerView.Adapter<LiveHeadAdapter.HeadViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private LinkedList<SimpleUserInfo> userList;
    private HeadClickListener clickListener;
    private ValueReceiver<SimpleUserInfo> userListener;
    private int headCount;

    public LiveHeadAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        clickListener = new HeadClickListener();
    }

    public void addHeadUser(SimpleUserInfo info) {
        if (info == null) {
            return;
        }
        if (userList == null) {
            userList = new LinkedList<>();
        }
        // At 100 entries the last one is removed before the insert, so the list stays at 100. For
        // example, with 100 users index 99 goes, 99 remain, headCount becomes 99, and the new user
        // brings the list back to 100.
        if (userList.size() >= 100) {
            userList.remove(userList.size() - 1);
            notifyItemRemoved(userList.size());
            headCount = userList.size();
        }
        // headCount follows the pre-insert size only once more than ten users are present.
        if (userList.size() > 10) {
            headCount = userList.size();
        }
        userList.add(0, info);
        notifyItemInserted(0);
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onBindViewHolder(HeadViewHolder holder, int position) {
        if (userList == null || userList.isEmpty()) {
            return;
        }
        SimpleUserInfo info = userList.get(position);
        String headImage = info.getHeadImage();
        // Images from the matched host get @50 appended unless the URL already contains an @.
        if (headImage.contains("pic.store.example") && !headImage.contains("@")) {
            headImage = headImage + "@50";
        }
        if (DVDDebugToggle.DEBUGD) {
            Log.d("DVDZBLiveHEADList", "headImage:" + headImage);
        }
        holder.avatarView.loadUrl(headImage);
        // The tag carries the user, so one shared click listener serves every row.
        holder.avatarView.setTag(info);
        holder.avatarView.setOnClickListener(clickListener);
    }

    @Override
    public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dvdzb_live_head_list_item, null);
        return new HeadViewHolder(itemView);
    }

    public void removeUser(SimpleUserInfo info, ValueReceiver<Integer> callback) {
        if (info == null) {
            return;
        }
        if (userList != null && userList.size() > 0) {
            int size = userList.size();
            // With headCount 40, half is 20. If 15 users were present before removal, the callback
            // gets 15, once for each entry visited.
            int half = headCount / 2;
            Iterator<SimpleUserInfo> iterator = userList.iterator();
            while (iterator.hasNext()) {
                // Every entry with the same user id is removed, not just the first.
                if (iterator.next().getUserId() == info.getUserId()) {
                    iterator.remove();
                }
                if (size < half && callback != null) {
                    callback.onAccept(size);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setUserListener(ValueReceiver<SimpleUserInfo> userListener) {
        this.userListener = userListener;
    }

    public void setUserList(List<SimpleUserInfo> list) {
        if (list == null) {
            list = new LinkedList<>();
        }else {
            // Copied, so later changes to the caller's list don't alter the adapter.
            this.userList = new LinkedList<>(list);
        }
        headCount = list.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private ILImageView avatarView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.dvdzb_live_head_img);
        }
    }


    private class HeadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                SimpleUserInfo tag = (SimpleUserInfo) v.getTag();
                if (userListener != null) {
                    userListener.onAccept(tag);
                }
            }
        }
    }

}
