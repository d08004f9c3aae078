/*
 * The upcoming-lessons page of the live-lesson screen. It opens a live room for a tapped entry and
 * loads more entries on pull-up through a PremonitoryLivePresenter, which is created on first
 * attach. The presenter answers through iDataToView: code 0 feeds the container to onRecive, and
 * code 1 shows a no-more-content toast. The end of loading calls onRefreshComplete.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.mvp.temp.presenter.live.BranchLivePresenter;
import com.pririfen.seller.mvp.temp.presenter.live.PremonitoryLivePresenter;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.activity.LiveRoomDispatcher;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

/**
 * 直播预告的核心viewpager 的主 直播预告fragment
 */
public class ToLiveLessonFragment extends LiveLessonFragment implements IShowLoadingView{
    @NonNull
    public static ToLiveLessonFragment newInstance() {
        Bundle bundle = new Bundle();
        ToLiveLessonFragment fragment = new ToLiveLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    BranchLivePresenter branchLivePresenter;
    @Override protected void onListItemClick(@Nullable LiveEntity entity) {
        BLog.log("直播详情");
        // A null entry opens nothing.
        if(entity != null){
            LiveRoomDispatcher.open(getActivity(),entity);
        }
    }

    @NonNull IDataToView<LiveContainer> iDataToView = new IDataToView<LiveContainer>() {
        @Override
        public void toView(@NonNull LiveContainer container,int code,String msg) {
            // Codes other than 0 and 1, and the error callbacks, show nothing. The refresh still
            // ends through hiddeLoading.
            if(code ==0 ){
                onRecive(container);
            }
            else if(code == 1){
                ToastCommom.createToastConfig().ToastShow(getActivity(),"没有更多内容了");
            }
        }

        @Override
        public void showError(String s) {

        }

        @Override
        public void unsearchable(String s) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps one presenter across repeated attaches.
        if(branchLivePresenter == null){
            branchLivePresenter = new PremonitoryLivePresenter(context,iDataToView,this);
        }
    }

    /**
     * Pull-down does nothing on this page. Pull-up hands the shown container to the presenter, and
     * a code-0 reply comes back through onRecive.
     */
    @Override public void onPullDownToRefresh() {

    }
    @Override public void onPullUpToRefresh() {
        branchLivePresenter.onCall(getLiveContainer());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {
        onRefreshComplete();
    }
}
