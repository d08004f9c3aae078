/*
 * Loads one live list for a given LiveContainer, appends the returned entries to that container
 * and hands it to an IDataToView. onCall builds the request from the container's type and count.
 * It also creates a listener that remembers the container. That listener runs the corrector, calls
 * postCall, then dispatches to onCallSuccess, onCallEmpty or onCallFailure by the corrector's
 * code. The view is held only weakly, so a collected or detached view is skipped without error.
 * The constructor installs whatever createCorrector returns, which lets subclasses change the
 * checks.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.DataEntity;
import com.pririfen.seller.bean.live.LiveBean;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.IOnCallListener;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.DefaultHttpCallPresenter;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class BranchLivePresenter extends DefaultHttpCallPresenter<LiveBean,IDataToView<LiveBean>>{

    /**
     * Stays null until attach receives a non-null view. Being weak, it does not keep the view
     * alive.
     */
    @Nullable
    Reference<IDataToView<LiveContainer>> iDataToViewReference;

    protected void attach(@Nullable IDataToView<LiveContainer> iDataToView){
        // A null argument leaves any earlier reference in place.
        if(iDataToView != null){
            this.iDataToViewReference = new WeakReference<>(iDataToView);
        }
    }

    @Nullable
    protected IDataToView<LiveContainer> getIDataToView(){
        // Returns null both when nothing was attached and when the view has been collected or
        // cleared.
        return iDataToViewReference!=null?iDataToViewReference.get():null;
    }


    private final UserContent userContent;
    public BranchLivePresenter(@NonNull Context context,IDataToView<LiveContainer> iDataToView, IShowLoadingView ShowLoadingView){
        super(context);
        attach(iDataToView);
        setIShowLoadingView(ShowLoadingView);
        // createCorrector is overridable and is called from this constructor, so a subclass
        // override runs before the subclass's own fields are initialised.
        setiCorrector(createCorrector());
        setHttpCaller(new HttpCaller.Builder<LiveBean>()
                .putUrl("https://app.shop.example/api/live/index?format=json")
                .putIJson2Bean(new MyGson<LiveBean>(LiveBean.class))
                .putICaller(new VolleyCaller(context)).build());
        // onCall reads the session key from this field.
        userContent = UserContent.getUserContent(context);
    }

    @Nullable protected ICorrector<LiveBean> createCorrector(){
        return new CodeCorrector<LiveBean>(){
            @Override
            public int onCorrect(@NonNull LiveBean liveBean) {
                // Success with null data becomes CORRECT_FAILURE, and success with a null or empty
                // live list becomes CORRECT_EMPTY. For example, data present with a live list of
                // size 0 yields CORRECT_EMPTY, which routes to onCallEmpty. So onCallSuccess only
                // sees non-null data with at least one entry.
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
    public void detach() {
        super.detach();
        if(iDataToViewReference != null ){
            // After clearing, getIDataToView returns null, so responses that arrive later update
            // nothing.
            iDataToViewReference.clear();
        }
    }

    public void onCall(@Nullable LiveContainer liveContainer){

        // A null container sends no request at all.
        if(liveContainer != null){
            // The container's type and count go into the request. Each call gets its own listener
            // carrying this same container.
            calling(RequestParamsFactory.
                    createLive(userContent.getSessKey(), liveContainer.getContainerType(),liveContainer.getCount(),-1), new LiveOnCallListenerIml(liveContainer));
        }
    }

    protected void onCallSuccess(@NonNull LiveBean liveBean,@NonNull LiveContainer liveContainer){
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            // Reached through the listener only after the corrector returned CORRECT_SUCCESS, so
            // data is non-null here.
            DataEntity dataEntity = liveBean.getData();
            liveContainer.addLiveEntityList(dataEntity.getLiveList());
            liveContainer.setDataTime(dataEntity.getDatetime());
            // The same container object is returned with the new entries appended, so repeated
            // calls on one container accumulate entries.
            iDataToView.toView(liveContainer,IDataToView.State_Success,null);
        }
    }

    protected void onCallFailure(LiveBean liveBean,LiveContainer liveContainer){

        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            iDataToView.showError("参数错误");
            BLog.log("参数错误");
        }
    }

    protected void onCallEmpty(LiveBean liveBean,LiveContainer liveContainer){
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            // The container is passed back unchanged, with the empty state.
            iDataToView.toView(liveContainer,IDataToView.State_Empty,null);
        }
    }

    /**
     * Per-request listener that binds a response to the container it was requested for.
     */
    class LiveOnCallListenerIml implements IOnCallListener<LiveBean> {

        private final LiveContainer liveContainer;
        public LiveOnCallListenerIml(LiveContainer liveContainer) {
            this.liveContainer = liveContainer;
        }

        @Override
        public void onSuccess(@NonNull LiveBean result) {

            int code = getiCorrector().onCorrect(result);
            BLog.log("onSuccess:" + code + "|result:" + result);

            // postCall runs before the switch, so it runs once for every successful response
            // whatever code the corrector returns.
            postCall();
            switch (code) {
                case ICorrector.CORRECT_SUCCESS:
                    BranchLivePresenter.this.onCallSuccess(result, liveContainer);
                    break;
                case ICorrector.CORRECT_EMPTY:
                    BranchLivePresenter.this.onCallEmpty(result, liveContainer);
                    break;
                case ICorrector.CORRECT_FAILURE:
                    BranchLivePresenter.this.onCallFailure(result, liveContainer);
                    break;
                // Any other code ends the call with only postCall and no view update.
                default:
                    break;
            }

        }

        @Override
        public void unsearchable(String msg) {
            // A response that could not be parsed is logged with its raw text, and the user sees a
            // generic message.
            postCall();
            BLog.error("解析异常:" + msg);
            BranchLivePresenter.this.showError("解析异常");
        }

        @Override
        public void onFailure() {
            // A network failure also calls postCall first, then shows a retry message.
            postCall();
            BranchLivePresenter.this.showError("网络堵塞,请稍后重试");
        }
    }

}
