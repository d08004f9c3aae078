/*
 * Shows user avatars in a single horizontal row inside a RecyclerView, with the adapter holding
 * the list. setList, add and remove pass straight to the adapter. remove also hands the adapter an
 * internal callback, and whenever that callback fires, the whole list is fetched again from the
 * network and replaces the adapter data. onDestroy drops the adapter, so a reply that arrives
 * later is ignored.
 */
package com.pririfen.seller.video.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.RecyclerViewAdapter.ItemDecoration.HeaderItemDecoration;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.video.adapter.DVDZBLiveHeadListAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveUsersData;

import java.util.List;

/**
 * 头像列表
 */

public class DVDZBLiveHeadListView implements LifeCycleComponent, IListComponent<SimpleUserInfo> {

    private Context mContext;
    private DVDZBLiveHeadListAdapter dvdzbLiveHeadListAdapter;
    private View mContentView;

    public DVDZBLiveHeadListView(Context context){
        this.mContext = context;
        initView();
    }

    /**
     * The Integer value is ignored. Each call triggers a full reload of the list.
     */
    private IDVDZBHeadListCallBack<Integer> mIDVDZBHeadListCallBack = new IDVDZBHeadListCallBack<Integer>() {
        @Override
        public void onCallBack(Integer integer) {
            getDataByNet();
        }
    };

    /**
     * Valid only before onDestroy, which clears the adapter.
     */
    public void setIDVDZBHeadListCallBack(IDVDZBHeadListCallBack<SimpleUserInfo> iDVDZBHeadListCallBack){
        dvdzbLiveHeadListAdapter.setIDVDZBHeadListCallBack(iDVDZBHeadListCallBack);
    }
    private void initView(){
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dvdzb_live_head_list_layout, null);
        // The layout's root view must itself be a RecyclerView, or this cast fails.
        RecyclerView recyclerView = (RecyclerView) (mContentView);
        // A span of 1 with horizontal orientation gives one row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        dvdzbLiveHeadListAdapter = new DVDZBLiveHeadListAdapter(mContext, recyclerView);
        // 10 dp is converted to pixels for the current screen density, for example 30 px at
        // density 3.
        int offset = DimensUtils.dipToPx(mContext, 10);
        recyclerView.addItemDecoration(new HeaderItemDecoration(offset));
        recyclerView.setAdapter(dvdzbLiveHeadListAdapter);
    }

    @Override
    public void setList(List<SimpleUserInfo> list) {
        dvdzbLiveHeadListAdapter.setListData(list);
    }

    @Override
    public void add(SimpleUserInfo user) {
        //以防不测，将其移除
        remove(user);
        // Removing first keeps one entry per user, as far as the adapter's removeItem matches the
        // same user.
        dvdzbLiveHeadListAdapter.addUser(user);
    }

    @Override
    public void remove(SimpleUserInfo user) {
        dvdzbLiveHeadListAdapter.removeItem(user, mIDVDZBHeadListCallBack);
    }

    /**
     * 获取用户列表数据
     */
    private void getDataByNet() {
        // The request uses these fixed arguments, and the reply goes to callBack below.
        DVDZBNetManager.newInstance().vLiveUsers(0, 0, 100, callBack);
    }


    @Override
    public List<SimpleUserInfo> getList() {
        return dvdzbLiveHeadListAdapter.getList();
    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    @Override
    public void onDestroy() {
        if(dvdzbLiveHeadListAdapter != null){
            // The outer click callback is detached before the adapter reference is dropped.
            dvdzbLiveHeadListAdapter.setIDVDZBHeadListCallBack(null);
            dvdzbLiveHeadListAdapter = null;
        }
    }

    private IOnResultView<VLiveUsersData> callBack = new IOnResultView<VLiveUsersData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(@Nullable VLiveUsersData vLiveUsersData) {
            // A null response, or a reply that comes after destroy, leaves the list unchanged.
            if(vLiveUsersData == null || dvdzbLiveHeadListAdapter == null){
                return;
            }
            List<SimpleUserInfo> list = vLiveUsersData.getUserList();
            // This replaces the whole list with the server's list.
            dvdzbLiveHeadListAdapter.setListData(list);
        }

        @Override
        public void onFinish(boolean b) {

        }
    };

    @Override
    public View getListView() {
        // Returns the RecyclerView itself, for the host to place in its layout.
        return mContentView;
    }

}
