/*
 * Loads the user's list of applied lives. A fresh load starts with no container, and a paging load
 * appends to an existing LiveContainer; the result goes to a weakly held IDataToView. A per-call
 * listener extends the base OnCallListenerIml to carry the container and a refresh flag. It uses
 * the DefaultCorrector code to choose between success, empty and failure, and turns the refresh
 * flag into state 0 or 2 for the view. A response that cannot be parsed is read again as a
 * NormalResultBean: code 10009 starts a re-login, and any other code with a message shows that
 * message as a toast.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.bean.live.MyApplyBean;
import com.pririfen.seller.bean.live.MyApplyContainer;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.presenter.DefaultCorrector;
import com.pririfen.seller.mvp.temp.presenter.DefaultHttpCallPresenter;
import com.pririfen.seller.mvp.temp.presenter.HttpCallPresenter;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class MyApplyLivePresenter extends DefaultHttpCallPresenter<MyApplyBean, IDataToView<MyApplyBean>>{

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
        return iDataToViewReference!=null?iDataToViewReference.get():null;
    }

    /**
     * Codes given to MyGson together with the bean class. 10009 is also the code that starts a
     * re-login in the listener's unsearchable.
     */
    @NonNull
    int[] ignoreCodes = new int[]{10009, 100};

    private final UserContent userContent;
    public MyApplyLivePresenter(@NonNull Context context,IDataToView<LiveContainer> iDataToView, IShowLoadingView ShowLoadingView){
        super(context);
        attach(iDataToView);
        setIShowLoadingView(ShowLoadingView);
        // The corrector adds no data checks of its own, so onCallSuccess deals with null data
        // itself.
        setiCorrector(new DefaultCorrector<MyApplyBean>());
        setHttpCaller(new HttpCaller.Builder<MyApplyBean>()
                .putUrl("https://app.shop.example/api/live/myapplyList?format=json")
                .putIJson2Bean(new MyGson<MyApplyBean>(MyApplyBean.class,ignoreCodes))
                .putICaller(new VolleyCaller(context)).build());
        userContent = UserContent.getUserContent(context);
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

        // With a container, the request uses the container's count and the listener is marked as
        // paging. Without one, -1 is sent and the listener is marked as refresh, and onCallSuccess
        // later builds a new MyApplyContainer.
        if(liveContainer != null){
            calling(RequestParamsFactory.
                    createMyApplyLive(userContent.getSessKey(), liveContainer.getCount(),-1), new MyApplyLiveOnCallListenerIml(liveContainer,false));
        }else{
            calling(RequestParamsFactory.
                    createMyApplyLive(userContent.getSessKey(),-1,-1), new MyApplyLiveOnCallListenerIml(null,true));
        }
    }

    /**
     * type is 0 for refresh and 2 for paging, and it is passed to the view as state. A new
     * MyApplyContainer holding only this response's entities is built when no container is given.
     * A given container gets the entities appended. A response without data is handed on as empty.
     */
    protected void onCallSuccess(@NonNull MyApplyBean myApplyBean, @Nullable LiveContainer liveContainer, int type){
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            MyApplyBean.MyApplyData dataEntity = myApplyBean.getData();
            if (dataEntity == null) {
                onCallEmpty(myApplyBean, liveContainer);
                return;
            }
            List<LiveEntity> liveEntities = dataEntity.getList();
            if (liveContainer != null) {
                // Paging appends to the caller's container. A refresh without a container gets a
                // fresh MyApplyContainer holding only this response's entries.
                liveContainer.addLiveEntityList(liveEntities);
            } else {
                liveContainer = new MyApplyContainer(liveEntities, dataEntity.getDatetime());
            }
            liveContainer.setDataTime(dataEntity.getDatetime());
            // The container is passed on as the state, whether it was appended to or newly built.
            iDataToView.toView(liveContainer,type,null);
        }
    }

    @Override
    protected void postCall() {
        // Only calls the base postCall.
        super.postCall();
    }

    protected void onCallFailure(MyApplyBean myApplyBean,LiveContainer liveContainer){

        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            // Shows a fixed message and logs it, but only while a view is attached.
            iDataToView.showError("参数错误");
            BLog.log("参数错误");
        }
    }

    protected void onCallEmpty(MyApplyBean myApplyBean,LiveContainer liveContainer){
        IDataToView<LiveContainer> iDataToView = getIDataToView();
        if(iDataToView != null ){
            // On the refresh path the container passed here can be null.
            iDataToView.toView(liveContainer,IDataToView.State_Empty,null);
        }
    }

    /**
     * Adds the container to the base listener, which keeps the refresh flag read through
     * isRefresh().
     */
    class MyApplyLiveOnCallListenerIml extends HttpCallPresenter<MyApplyBean,IDataToView<MyApplyBean>>.OnCallListenerIml {

        private final LiveContainer liveContainer;
        public MyApplyLiveOnCallListenerIml(LiveContainer liveContainer,boolean isRefresh) {
            super(isRefresh);
            this.liveContainer = liveContainer;
        }
        @Override
        public void onSuccess(@NonNull MyApplyBean result) {

            int code = MyApplyLivePresenter.this.getiCorrector().onCorrect(result);
            // postCall runs before the switch, so it runs for every successful response whatever
            // code the corrector returns.
            MyApplyLivePresenter.this.postCall();
            switch (code) {
                case ICorrector.CORRECT_SUCCESS:
                    // A refresh call passes state 0 and a paging call passes state 2. For example,
                    // onCall(null) leads to onCallSuccess(..., 0).
                    if(isRefresh()){
                        onCallSuccess(result, liveContainer,0);
                    }else{
                        onCallSuccess(result, liveContainer,2);
                    }
                    break;
                case ICorrector.CORRECT_EMPTY:
                    onCallEmpty(result, liveContainer);
                    break;
                case ICorrector.CORRECT_FAILURE:
                    onCallFailure(result, liveContainer);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void unsearchable(String msg) {
            MyApplyLivePresenter.this.postCall();
            // The raw text is parsed again as a generic result to read its code and message.
            MyGson<NormalResultBean> gson = new MyGson<>(NormalResultBean.class);
            NormalResultBean bean = gson.fromJson(msg);
            // If even this parse fails, nothing is shown beyond the earlier postCall.
            if (bean != null) {
                int code = bean.getCode();
                switch (code) {
                    case 10009:
                        // The re-login uses the application context rather than a view.
                        DVDZBActivityLauncher.reLogin(mApplicationContext);
                        break;
                    default:
                        NormalResultBean.ResultInfo info = bean.data;
                        // A toast appears only when both data and its msg are present. Otherwise
                        // the error passes silently.
                        if(info != null && info.msg != null){
                            ToastCommom.createToastConfig().ToastShow(mApplicationContext,info.msg);
                        }
                        break;
                }
            }
        }
    }

}
