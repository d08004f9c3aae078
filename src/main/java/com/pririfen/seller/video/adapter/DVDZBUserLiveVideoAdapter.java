/*
 * Adapts a list of live users into feed item views for a list widget. getView takes the user at
 * the given position and binds it into the reused or new view. Each view created by createView
 * carries its IFeedItem as the view tag, and that tag is how the binding and click code find the
 * item again. A click can take two paths. The item's own listener opens the live through the
 * controller. The adapter's onClick launches the room directly and may first call the remove
 * callback.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvc.controler.FeedFactory;
import com.pririfen.seller.mvc.controler.IFeedItem;
import com.pririfen.seller.ui.adapter.BnCreateViewAdapter;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.List;

public class DVDZBUserLiveVideoAdapter extends BnCreateViewAdapter implements View.OnClickListener {
    protected  DVDZBIndexController mController;
    /**
     * Stays null until a list is set or added, and getCount reports 0 in that state.
     */
    @Nullable
    List<VLiveUserInfo> mLiveList;
    public DVDZBUserLiveVideoAdapter.removeActivity mRemove;
   public void setController( DVDZBIndexController controller){
      this.mController=controller;
   }

    public DVDZBUserLiveVideoAdapter(Context context) {
        super(context);

    }
    @Nullable
    public List<VLiveUserInfo> getmLiveList() {
        return  mLiveList;
    }

    public void setLiveList(@NonNull List<VLiveUserInfo> liveList) {
        mLiveList = liveList;
    }

    /**
     * When no list is held yet, the given list itself is adopted (even null), so later addAll
     * calls grow that same list; otherwise only non-empty lists are appended.
     */
    public void addLiveList(@Nullable List<VLiveUserInfo> liveList) {
        if (mLiveList == null){
            mLiveList = liveList;
        }else {
            if (liveList != null && liveList.size() > 0) {
                mLiveList.addAll(liveList);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VLiveUserInfo data = mLiveList.get(position);
        View view = converting(convertView, position);
        @SuppressWarnings("unchecked")
        IFeedItem<VLiveUserInfo>  viewBinder = (IFeedItem<VLiveUserInfo>) view.getTag();
        viewBinder.bindData(data);
        return view;
    }

    @Override
    protected View createView(int currentPosition) {
        // Each created view gets its own feed item, linked back through the tag set below.
        IFeedItem<VLiveUserInfo> userLiveItem = FeedFactory.create(mContext).getUserLiveItem();
        userLiveItem.setOnFeedItemClickListener(new IFeedItem.OnFeedItemClickListener<VLiveUserInfo>() {
            @Override
            public void onItemClick(VLiveUserInfo data) {
                // Without a controller the item's own click does nothing.
                if (mController != null){
                    VLiveLiveInfo info = new VLiveLiveInfo(data);
                    mController.openVLive(info);

                }
            }
        });

        View view = userLiveItem.getView();
        view.setTag(userLiveItem);
        // The adapter also handles clicks on the whole view, separately from the item listener
        // above.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public int getCount() {
        return mLiveList == null ? 0 : mLiveList.size();
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when getCount is 0.
        return false;
    }

    public  interface  removeActivity
    {
      boolean removeGivenActivity ();
    }
    public void setRemoveListener(DVDZBUserLiveVideoAdapter.removeActivity remove) {
        mRemove=remove;
    }

    @Override
    public void onClick(@NonNull View v) {
        @SuppressWarnings("unchecked")
        IFeedItem<VLiveUserInfo> viewBinder = (IFeedItem<VLiveUserInfo>) v.getTag();
        VLiveUserInfo user = viewBinder.getData();
        int liveId = user.getLiveId();
        // Only users with status 2 trigger the remove callback, and its boolean result is ignored.
        if(user.getStatus()==2 && mRemove!=null){
            mRemove.removeGivenActivity();
        }

        // The room is launched on every click, whatever the status, using the live id as a string.
        DVDZBActivityLauncher.forVLiveRoom(mContext, String.valueOf(liveId));
    }

}
