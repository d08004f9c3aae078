/*
 * Presenter for the review list of live sessions, reusing BranchLivePresenter and supplying a
 * stricter reply check plus the step that fills the shared LiveContainer. A reply passes the
 * corrector only if the base code check succeeds, data is present and the review list is
 * non-empty. onCallSuccess then appends that list and the date time to the container and reports
 * State_Success to the view.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.DataEntity;
import com.pririfen.seller.bean.live.LiveBean;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;

import java.util.List;

public class ReviewLivePresenter extends BranchLivePresenter{
    public ReviewLivePresenter(@NonNull Context context, IDataToView<LiveContainer> iDataToView, IShowLoadingView loadingView) {
        super(context,iDataToView, loadingView);
    }
    @Nullable
    @Override
    protected ICorrector<LiveBean> createCorrector() {
        return new CodeCorrector<LiveBean>(){
            @Override
            public int onCorrect(@NonNull LiveBean bean) {
                // The base code check runs first, and the data and list checks only refine a
                // success: for example, null data gives CORRECT_FAILURE and a zero-size list gives
                // CORRECT_EMPTY.
                int code = super.onCorrect(bean);
                if(code ==CORRECT_SUCCESS){
                    if(bean.getData()==null)
                    {
                        code = CORRECT_FAILURE;
                    }else {
                        List<LiveEntity> reviewList = bean.getData().getReviewList();
                        if(reviewList==null||reviewList.size()==0){
                            code = CORRECT_EMPTY;
                        }
                    }
                }
                return code;
            }
        };
    }

    @Override
    protected void onCallSuccess(@NonNull LiveBean liveBean, @NonNull LiveContainer liveContainer) {
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if (iDataToView != null) {
            // Reads data without a null check, so it needs a bean whose data is set.
            DataEntity data = liveBean.getData();
            liveContainer.addLiveEntityList(data.getReviewList());
            liveContainer.setDataTime(data.getDatetime());
            iDataToView.toView(liveContainer, IDataToView.State_Success,null);
        }
    }
}
