/*
 * A concrete list of past lessons. A ReviewLivePresenter created in onAttach loads the data and
 * returns it through iDataToView. Type 0 hands the container to onRecive, and type 1 shows a toast
 * saying there is nothing more. A pull-up asks the presenter again with the current container, and
 * hiddeLoading ends the pull indicator. Tapping an item opens it through LiveRoomDispatcher.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.mvp.temp.presenter.live.BranchLivePresenter;
import com.pririfen.seller.mvp.temp.presenter.live.ReviewLivePresenter;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.activity.LiveRoomDispatcher;
import com.pririfen.seller.util.ToastCommom;

public class LivedLessonFragment extends LiveLessonFragment implements IShowLoadingView {

    @NonNull
    public static LivedLessonFragment newInstance() {
        Bundle args = new Bundle();

        LivedLessonFragment fragment = new LivedLessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onListItemClick(@Nullable LiveEntity liveEntity) {
        if (liveEntity != null) {
            LiveRoomDispatcher.open(getActivity(), liveEntity);
        }
    }

    BranchLivePresenter branchLivePresenter;

    @NonNull
    IDataToView<LiveContainer> iDataToView = new IDataToView<LiveContainer>() {

        @Override
        public void showError(String string) {

        }

        @Override
        public void unsearchable(String unsearchable) {

        }

        @Override
        public void toView(@NonNull LiveContainer liveContainer, int type, String message) {
            // Types other than 0 and 1 are ignored.
            if (type == 0) {
                onRecive(liveContainer);
            } else if (type == 1) {
                ToastCommom.createToastConfig().ToastShow(getActivity(), "没有更多内容了");
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created only once per instance, so attaching again keeps the existing
        // one.
        if (branchLivePresenter == null) {
            this.branchLivePresenter = new ReviewLivePresenter(context, iDataToView, this);
        }
    }

    /**
     * Left empty because the base list allows pulling from the end only.
     */
    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {
        // Passes the container last received, which stays null until the first onRecive.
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
