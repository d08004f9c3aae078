/*
 * Shows a pull-to-refresh ListView of live streams from the vLiveIndex call, with banner and topic
 * list switched off. Refresh, load-more and the timed re-fetch share the getResultView callback,
 * which either replaces or appends the adapter's list and then sets the footer state. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy calls mIOnRefreshHotLive, which
 * auto-refreshes only when more than three minutes have passed since the fragment last became
 * visible. onEnter and onLeave share static timestamps with the follow fragment to re-fetch after
 * three minutes away, sized from the saved item count.
 */
package com.pririfen.seller.video.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.fragment.ListViewFragment;
import com.pririfen.seller.ui.fragment.main.LiveVideoFragmentGroups;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.video.adapter.DVDZBIndexController;
import com.pririfen.seller.video.adapter.DVDZBLiveVideoAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveIndexData;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.parameter.VLiveIndexPara;
import com.pririfen.seller.video.shopping.ShopCartBroadcastReceiver;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class DVDZBHotLiveFragment extends ListViewFragment {

    private View view;
    private DVDZBIndexController mController;
    private DVDZBLiveVideoAdapter liveVideoAdapter;
    /**
     * Created with the field so it exists before onCreate registers it.
     */
    private ShopCartBroadcastReceiver closeBroadcastReceiver = new ShopCartBroadcastReceiver();

    /**
     * Set when the fragment becomes visible; the broadcast callback measures the three-minute gap
     * from it.
     */
    private long hotTime;
    private long enterTime;
    private int adapterCount;
    public static boolean isTitleTabRefresh = false;
    boolean isFistCome = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created once per instance; onAttach precedes onCreateView, so it is ready when
        // produceListView hands it to the adapter.
        if (mController == null) {
            mController = new DVDZBIndexController(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null) {
            // Loading is completed when the fragment pauses.
            mController.completeLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ShopCartBroadcastReceiver.HOT_LIVE_REFRESH_ACTION);
        // The listener is set before registering so the first broadcast already has a handler.
        closeBroadcastReceiver.setIOnRefreshHotLive(mIOnRefreshHotLive);
        // Registered on the host activity; onDestroy must unregister the same receiver.
        getActivity().registerReceiver(closeBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewUtil.release(view);
        } else {
            view = createView(inflater, container, savedInstanceState);
            view.setBackgroundColor(0xfff1f1f1);
            autoRefresh(300);
        }
        return view;
    }

    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        listView.setVerticalScrollBarEnabled(false);
        liveVideoAdapter = new DVDZBLiveVideoAdapter(getContext());
        liveVideoAdapter.setController(mController);
        listView.setAdapter(liveVideoAdapter);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        initData();
    }

    @Override
    public void onLoadMore() {
        VLiveIndexPara indexPara = new VLiveIndexPara();
        indexPara.setBanner(false);
        indexPara.setGetTopicList(false);
        // Offset is the number of rows already shown, e.g. 30 rows requests from 30; no limit is
        // set here.
        indexPara.setOffset(liveVideoAdapter == null ? 0 : liveVideoAdapter.getCount());
        DVDZBNetManager.newInstance().vLiveIndex(indexPara, getResultView(false, false));
    }

    //初始化数据
    private void initData() {
        VLiveIndexPara indexPara = new VLiveIndexPara();
        indexPara.setBanner(false);
        indexPara.setGetTopicList(false);
        // No offset or limit is set, and the callback replaces the list.
        DVDZBNetManager.newInstance().vLiveIndex(indexPara, getResultView(true, false));
    }

    @NonNull
    private IOnResultView<VLiveIndexData> getResultView(final boolean onRefresh, final boolean isTimeRefresh) {
        return new IOnResultView<VLiveIndexData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveIndexData vLiveIndexData) {
                List<VLiveLiveInfo> liveList = vLiveIndexData.getLiveList();
                if (onRefresh) {
                    liveVideoAdapter.setLiveList(liveList);
                } else {
                    liveVideoAdapter.addLiveList(liveList);
                }
                // Needed after both replace and append, since neither path notifies the adapter on
                // its own here.
                liveVideoAdapter.notifyDataSetChanged();
                // A non-empty page gives footer state -1 while fewer than 3 rows exist in total,
                // otherwise 0; an empty page gives 1.
                if (liveList != null && liveList.size() != 0) {
                    if (liveVideoAdapter.getCount() < 3){
                        changeFooterViewState(-1);
                    }else {
                        changeFooterViewState(0);
                    }
                } else {
                    changeFooterViewState(1);
                }
            }

            @Override
            public void onFinish(boolean isHttpSendOut) {
                // Ends the refresh animation, then shows the content page if any rows exist, else
                // the error page when isHttpSendOut is true or the empty page when false.
                refreshComplete();
                if (isHttpSendOut) {
                    if (liveVideoAdapter.getCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showError();
                    }
                } else {
                    if (liveVideoAdapter.getCount() > 0) {
                        getPage().showSuccess();
                    } else {
                        getPage().showEmpty();
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(closeBroadcastReceiver);
    }

    @Override
    public void onBecomeVisibility() {
        super.onBecomeVisibility();
        hotTime = System.currentTimeMillis();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (liveVideoAdapter != null) {
            // Saved so toUpdata can re-fetch as many rows as were showing.
            adapterCount = liveVideoAdapter.getCount();
        }
        //记录时间
        MainActivity.oldTabTime = System.currentTimeMillis();
        // Shared static value that the next onEnter of either live fragment reads.
        LiveVideoFragmentGroups.refreshTime = System.currentTimeMillis() - enterTime;
    }

    @Override
    public void onEnter(Object from) {
        super.onEnter(from);
        enterTime = System.currentTimeMillis();
        if (isFistCome) {
            MainActivity.oldTabTime = System.currentTimeMillis();
            isFistCome = false;
        } else {
            // From the title tab, the time spent on the last visit decides; otherwise the gap
            // since MainActivity.oldTabTime decides, and that time is reset to now.
            if (isTitleTabRefresh) {
                isTitleTabRefresh = false;
                //判断时间间隔是否大于三分钟,刷新周期(3分钟)
                if (LiveVideoFragmentGroups.refreshTime  >= 3 * 60 * 1000) {
                    toUpdata();
                }
            } else {
                long newTime = System.currentTimeMillis();
                long time = newTime - MainActivity.oldTabTime;
                MainActivity.oldTabTime = newTime;
                //判断时间间隔是否大于三分钟,刷新周期(3分钟)
                if (time >= 3 * 60 * 1000) {
                    toUpdata();
                }
            }
        }
    }
    /**
     * Replaces the list from the start with a limit of 20..1000 covering the saved count: 1200
     * gives 1000, 50 gives 50, 5 gives 20.
     */
    private void toUpdata(){
        VLiveIndexPara indexPara = new VLiveIndexPara();
        indexPara.setBanner(false);
        indexPara.setGetTopicList(false);
        if (adapterCount >1000){
            indexPara.setLimit(1000);
        }else if (adapterCount >= 20){
            indexPara.setLimit(adapterCount);
        }else {
            indexPara.setLimit(20);
        }
        DVDZBNetManager.newInstance().vLiveIndex(indexPara, getResultView(true, true));
    }

    /**
     * 定时刷新接口
     */
    ShopCartBroadcastReceiver.IOnRefreshHotLive mIOnRefreshHotLive = new ShopCartBroadcastReceiver.IOnRefreshHotLive() {

        @Override
        public void onRefreshHotLive() {
            long currTime = System.currentTimeMillis();
            // 判断时间间隔是否大于三分钟
            if ((currTime - hotTime) > (3 * 60 * 1000)) {
                autoRefresh(300);
            }
        }
    };
}
