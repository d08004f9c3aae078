/*
 * Extends BranchLivePresenter and overrides its corrector and onCallSuccess with the same logic as
 * the parent. Success with no data becomes a failure, and a null or empty live list becomes empty.
 * On success, the returned entries are appended to the container and handed to the view as
 * success. The parent constructor calls createCorrector, so the corrector installed is the one
 * returned here.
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

public class PremonitoryLivePresenter extends BranchLivePresenter {

    public PremonitoryLivePresenter(@NonNull Context context, IDataToView<LiveContainer> iDataToView, IShowLoadingView ShowLoadingView) {
        super(context, iDataToView, ShowLoadingView);
    }

    @Override@Nullable
    protected ICorrector<LiveBean> createCorrector(){
        // Called from the parent constructor. The returned object reads no field of this subclass,
        // so it does not depend on subclass initialisation.
        return new CodeCorrector<LiveBean>(){
            @Override
            public int onCorrect(@NonNull LiveBean liveBean) {
                // For example, data present with a live list of size 0 becomes CORRECT_EMPTY, and
                // data == null becomes CORRECT_FAILURE.
                int code = super.onCorrect(liveBean);
                if (code == CORRECT_SUCCESS) {

                    if(liveBean.getData() == null){
                        code = CORRECT_FAILURE;
                    }else {
                        List<LiveEntity> liveEntities = liveBean.getData().getLiveList();
                        if(liveEntities == null || liveEntities.size() == 0){
                            code = CORRECT_EMPTY;
                        }
                    }

                }
                return code;
            }
        };
    }

    @Override
    protected void onCallSuccess(@NonNull LiveBean liveBean,@NonNull LiveContainer liveContainer){
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            // Data is non-null here because the corrector turned null data into a failure before
            // this method could be reached.
            DataEntity dataEntity = liveBean.getData();
            // The entries are added to the caller's container, so repeated loads into one
            // container accumulate entries.
            liveContainer.addLiveEntityList(dataEntity.getLiveList());
            liveContainer.setDataTime(dataEntity.getDatetime());
            iDataToView.toView(liveContainer,IDataToView.State_Success,null);
        }
    }

}
