/*
 * Adapter for the home live list. Each row view comes from a feed item built by FeedFactory for
 * that entry, and the feed item is stored as the view's tag so getView can rebind it. Clicks on a
 * row go to the controller's openVLive, and only if a controller has been set.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.controler.FeedFactory;
import com.pririfen.seller.mvc.controler.IFeedItem;
import com.pririfen.seller.ui.adapter.BnCreateViewAdapter;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;

import java.util.List;

/**
 * 首页适配器
 */
public class DVDZBLiveVideoAdapter extends BnCreateViewAdapter {

    @Nullable private List<VLiveLiveInfo> mLiveList;
    protected DVDZBIndexController mController;

    public DVDZBLiveVideoAdapter(Context context) {
        super(context);
    }

    public void setController(DVDZBIndexController controller) {
        this.mController = controller;
    }

    @Nullable
    public List<VLiveLiveInfo> getmLiveList() {
        return mLiveList;
    }

    /**
     * The log only reads the first title. An empty list throws inside the try and is ignored. The
     * list is kept by reference.
     */
    public void setLiveList(@NonNull List<VLiveLiveInfo> list) {
        try {
            BLog.log("mLiveList:" + list.get(0).getTitle());
        } catch (Exception e) {

        }
        mLiveList = list;
    }

    /**
     * With no list yet, the argument is taken as is, even null. Otherwise items are appended into
     * the list object already held, which is the one passed to an earlier setLiveList.
     */
    public void addLiveList(@Nullable List<VLiveLiveInfo> list) {
        if (mLiveList == null) {
            mLiveList = list;
        } else if (null != list && list.size() > 0) {
            mLiveList.addAll(list);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VLiveLiveInfo item = mLiveList.get(i);
        Object holder;
        // The cast below needs the returned view's tag to be an IFeedItem, as createView sets it.
        convertView = converting(convertView, i);
        holder = convertView.getTag();
        ((IFeedItem) holder).bindData(item);
        return convertView;
    }

    @Override
    protected View createView(int i) {
        View view;
        final VLiveLiveInfo item = mLiveList.get(i);
        // The feed item is chosen for this entry, and its click handler forwards the clicked data,
        // not the position.
        IFeedItem<VLiveLiveInfo> feedItem = FeedFactory.create(mContext).getVLiveIndexItem(item);
        feedItem.setOnFeedItemClickListener(new IFeedItem.OnFeedItemClickListener<VLiveLiveInfo>() {
            @Override
            public void onItemClick(VLiveLiveInfo data) {
                if (mController != null) {
                    mController.openVLive(data);
                }
            }
        });
        view = feedItem.getView();
        view.setTag(feedItem);
        return view;
    }

    @Override
    public int getCount() {
        return mLiveList == null ? 0 : mLiveList.size();
    }

}
