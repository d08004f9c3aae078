/*
 * Shows a horizontal strip of user heads in a RecyclerView. The list is filled either directly
 * through setUsers or from the server: whenever the adapter calls back sellerListener, the
 * component fetches the live users from LiveApi and replaces the adapter's list with the result.
 * onDestroy drops the adapter, and the public methods that use it must not be called after that.
 */
package com.pririfen.seller.video.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.LiveHeadAdapter;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.collect.decoration.CollectSpaceDecoration;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.video.model.bean.VLiveUsersData;

import java.util.List;

public class HeadUserListComponent implements LifecycleComponent {
    private Context context;
    private View rootView;
    private LiveHeadAdapter adapter;
    /**
     * Handed to adapter.removeUser. Whenever the adapter invokes it, the whole user list is
     * fetched again, and the Integer it passes is ignored.
     */
    private ValueReceiver<Integer> sellerListener = new ValueReceiver<Integer>() {
        @Override
        public void onAccept(Integer value) {
            loadUsers();
        }
    };

    public HeadUserListComponent(Context context) {
        this.context = context;
        initView();
    }

    private void loadUsers() {
        LiveApi.getInstance().getLiveUsers(0, 0, 100, userListCallback);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dvdzb_live_head_list_layout, null);
        // The layout's root must itself be a RecyclerView, or this cast fails.
        RecyclerView rcv = (RecyclerView) rootView;
        // A one-span grid set to horizontal lays the heads out as a single scrolling row, with a
        // 10dp gap supplied by the decoration below.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv.setLayoutManager(layoutManager);
        adapter = new LiveHeadAdapter(context, rcv);
        int spaceSize = ScreenUtils.dpToPx(10.0F);
        rcv.addItemDecoration(new CollectSpaceDecoration(spaceSize));
        rcv.setAdapter(adapter);
    }

    public void addUser(SimpleUserInfo userInfo) {
        // Passes the user through refreshUser before adding it, so the adapter's removeUser always
        // runs first for the same user.
        refreshUser(userInfo);
        adapter.addHeadUser(userInfo);
    }

    public View getRootView() {
        return rootView;
    }

    public void refreshUser(SimpleUserInfo userInfo) {
        adapter.removeUser(userInfo, sellerListener);
    }

    public void setUserSelectListener(ValueReceiver<SimpleUserInfo> listener) {
        adapter.setUserListener(listener);
    }

    private StartCallback<VLiveUsersData> userListCallback = new StartCallback<VLiveUsersData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(VLiveUsersData vLiveUsersData) {
            // The adapter null check drops results that arrive after onDestroy.
            if(vLiveUsersData != null && adapter != null) {
                List<SimpleUserInfo> userInfoList = vLiveUsersData.getUserList();
                adapter.setUserList(userInfoList);
            }
        }

        @Override
        public void onLoading(boolean isLoading) {

        }
    };

    public void setUsers(List<SimpleUserInfo> users) {
        adapter.setUserList(users);
    }

    @Override
    public void onDestroy() {
        // Clears the selection listener and the adapter. Later calls to addUser, refreshUser,
        // setUsers or setUserSelectListener would throw.
        if(adapter != null) {
            adapter.setUserListener(null);
            adapter = null;
        }
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }
}
