/*
 * Adapter for a list of VLiveUserInfo rows whose views come from LiveItemFactory items. Each item
 * view stores its LiveListItem as its tag. getView reads that tag to rebind a reused view, and
 * onClick reads it to get the row's user. Clicks go two ways: the item's own listener wraps the
 * user in a VLiveLiveInfo for the entry navigator, and the view click handled here enters a room
 * by live id unless the select callback blocks it.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.liveroom.LiveItemFactory;
import com.pririfen.seller.liveroom.LiveListItem;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.adapter.BaseItemAdapter;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.List;

public class LiveUserListAdapter extends BaseItemAdapter implements View.OnClickListener{

    public interface SelectCallback{
        boolean isSelectable();
    }


    List<VLiveUserInfo> users;
    protected VLiveEntryNavigator listener;
    public SelectCallback selectCallback;


    @Override
    protected View createItemView(int position) {
        LiveListItem<VLiveUserInfo> item = LiveItemFactory.getInstance(context).createItem();
        // The listener is read at click time, so this does nothing until setListener supplies a
        // navigator.
        item.setListener(new LiveListItem.ClickListener<VLiveUserInfo>() {
            @Override
            public void onClick(VLiveUserInfo data) {
                if(listener != null) {
                    VLiveLiveInfo info = new VLiveLiveInfo(data);
                    listener.enterLive(info);
                }
            }
        });
        View view = item.getView();
        // The tag is required because getView and onClick both cast it back to LiveListItem.
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    public void addUsers(List<VLiveUserInfo> data) {
        // The first call adopts the caller's list itself, and later calls append into that same
        // list. A null first call leaves the adapter empty. Null or empty data is ignored after
        // that.
        if (users == null) {
            users = data;
        } else if (data!=null && data.size()>0) {
            users.addAll(data);
        }
    }

    public void setListener(VLiveEntryNavigator listener) {
        this.listener = listener;
    }

    public void setUsers(List<VLiveUserInfo> users) {
        this.users = users;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public LiveUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VLiveUserInfo info = users.get(position);
        convertView = getOrCreateView(convertView, position);
        LiveListItem item = (LiveListItem) convertView.getTag();
        item.bind(info);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        LiveListItem<VLiveUserInfo> item = (LiveListItem<VLiveUserInfo>) v.getTag();
        final VLiveUserInfo vLiveUserInfo = item.getData();
        int liveId = vLiveUserInfo.getLiveId();
        // The room is entered by id unless the select callback rejects a row whose status is 2.
        if (vLiveUserInfo.getStatus() == 2) {
            if (selectCallback != null) {
                if (!selectCallback.isSelectable()) {
                    return;
                }
            }
        }
        LiveNavigator.enterRoomById(context, String.valueOf(liveId));
    }
}
