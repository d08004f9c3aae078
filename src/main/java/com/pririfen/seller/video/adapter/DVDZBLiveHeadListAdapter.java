/*
 * Shows the avatars of online users in a RecyclerView, with the newest at position 0. setListData
 * replaces the contents with a copy, addUser prepends one user and scrolls the attached
 * RecyclerView to the front, and removeItem deletes every entry with a matching user id. Each
 * bound avatar carries its SimpleUserInfo as the view tag, and one shared click listener passes
 * that user to the registered callback. The count field holds a size snapshot that removeItem
 * halves to decide when to report the remaining size.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.video.component.IDVDZBHeadListCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Function:在线人员头像的显示adapter
 */
public class DVDZBLiveHeadListAdapter extends RecyclerView.Adapter<DVDZBLiveHeadListAdapter.CustomViewHolder> {

    private static final String LOG_TAG = "DVDZBLiveHEADList";

    private static final String IMAGE_SIZE_SUFFIX = "@";
    private static final String IMAGE_SIZE_50_SUFFIX = "@50";
    private static final String PREFIX_URL = "pic.shop.example";


    /**
     * Front insertion is frequent, hence a LinkedList. Index 0 is the newest user.
     */
    private LinkedList<SimpleUserInfo> list;

    private IDVDZBHeadListCallBack<SimpleUserInfo> mUserInfoCallBack;

    private Context mContext;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mImageOptions;

    private HolderClickListener holderClickListener;

    private RecyclerView mRecycleView;

    /**
     * Size snapshot set by setListData and by addUser only once the list passes 10 entries.
     * removeItem compares against half of it.
     */
    private int count;


    /**
     * 构造函数
     *
     * @param context   上下文
     * @param listView  关联该adapter的RecyclerView
     */
    public DVDZBLiveHeadListAdapter(Context context, RecyclerView listView) {
        this.mContext = context;
        this.mRecycleView = listView;
        this.holderClickListener = new HolderClickListener();
        this.mImageLoader = ImageLoader.getInstance();
        this.mImageOptions = ImageloaderConfigConstants.getRoundImageOptions();
    }


    public void setIDVDZBHeadListCallBack(IDVDZBHeadListCallBack<SimpleUserInfo> userInfoCallBack) {
        this.mUserInfoCallBack = userInfoCallBack;
    }

    /**
     * 设置要加载的数据
     *
     * @param mlist 要设置的数据
     */
    public void setListData(@Nullable List<SimpleUserInfo> mlist) {
        // A null argument sets count to 0 and leaves list as it was. Otherwise the list is copied,
        // so later changes to the caller's list do not affect it.
        if (mlist == null) {
            mlist = new LinkedList<>();
        } else {
            list = new LinkedList<>(mlist);
        }
        count = mlist.size();
        notifyDataSetChanged();
    }

    /**
     * 添加一个用户数据
     */
    public void addUser(@Nullable SimpleUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (list == null) {
            list = new LinkedList<>();
        }
        // Caps the list at 100. At 100 entries the last one (index 99) is dropped and its removal
        // is announced at the new size 99, then the new user brings it back to 100.
        if (list.size() >= 100) {
            list.remove(list.size() - 1);
            notifyItemRemoved(list.size());
            count = list.size();
        }
        if (list.size() > 10) {
            count = list.size();
        }
        list.add(0, userInfo);
        notifyItemInserted(0);
        // Keeps the newest avatar in view after each insert.
        mRecycleView.smoothScrollToPosition(0);
    }

    /**
     * 移除指定用户
     *
     * @param user     指定用户信息
     * @param callBack 移除后的标志信号
     */
    public void removeItem(@Nullable SimpleUserInfo user, @Nullable IDVDZBHeadListCallBack<Integer> callBack) {
        if (user == null || list == null || list.size() <= 0) {
            return;
        }
        // size is taken before any removal, so the callback reports the length as it was on entry.
        int size = list.size();
        int halfCount = count / 2;
        Iterator<SimpleUserInfo> iterator = list.iterator();
        // The loop runs to the end, so every entry sharing the user id is removed, each with a
        // full refresh.
        while (iterator.hasNext()) {
            SimpleUserInfo old = iterator.next();
            if (old.getUserId() == user.getUserId()) {
                iterator.remove();
                notifyDataSetChanged();
            }
            // Runs for each element visited, not once per call. For example, count 40 gives
            // halfCount 20, so a list of 15 fires the callback with 15 on every step, while a list
            // of 25 never fires it.
            if (size < halfCount) {
                if (callBack != null) {
                    callBack.onCallBack(size);
                }
            }
        }
    }



    /**
     * 获取列表
     */
    public List<SimpleUserInfo> getList() {
        return list;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dvdzb_live_head_list_item, null);
        return new CustomViewHolder(v);
    }


    /**
     * 绑定头像数据，并设置点击查看人员信息
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SimpleUserInfo user = list.get(position);
        String url = user.getHeadImage();
        if (url.contains(PREFIX_URL) && !url.contains(IMAGE_SIZE_SUFFIX)) {
            url += IMAGE_SIZE_50_SUFFIX;
        }

        if (DVDDebugToggle.DEBUGD) {
            Log.d(LOG_TAG, "headImage:" + url);
        }
        mImageLoader.displayImage(url, holder.mImageView, mImageOptions);
        // The tag carries the user to HolderClickListener, so one listener instance serves every
        // row.
        holder.mImageView.setTag(user);
        holder.mImageView.setOnClickListener(holderClickListener);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class HolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Rows bound before their tag was set have no user, and the click is ignored.
            if (v.getTag() != null) {
                SimpleUserInfo user = (SimpleUserInfo) v.getTag();
                if (mUserInfoCallBack != null) {
                    mUserInfoCallBack.onCallBack(user);
                }
            }
        }

    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.dvdzb_live_head_img);
        }
    }
}
