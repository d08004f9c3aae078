/*
 * Presenter that fetches live room information as a LiveRoomBean and passes it to an
 * IReciveDataView through the base ReciveDataPresenter flow. It builds a Volley-backed HttpCaller
 * with a MyGson parser, and its corrector fails any reply whose data is null. onCall(startPage)
 * sends a page request keyed by the user's session key.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.LiveRoomBean;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;

public class RoomInfoPresenter extends ReciveDataPresenter<IReciveDataView<LiveRoomBean>,LiveRoomBean>{
    private static final int[] DEFAULT_IGNORES = new int[]{10009, 100, 17001};
    @NonNull int[] ignores = DEFAULT_IGNORES;

    public RoomInfoPresenter(Context context, IReciveDataView<LiveRoomBean> liveRoomBeanIReciveDataView, IShowLoadingView loadingView) {
        super(context, liveRoomBeanIReciveDataView, loadingView);
    }

    @NonNull
    @Override
    protected HttpCaller<LiveRoomBean> createHttpCallor() {
        // Runs from the superclass constructor, before this class's field initializers, so ignores
        // is still null here and DEFAULT_IGNORES is what MyGson receives.
        return new HttpCaller.Builder<LiveRoomBean>()
                .putICaller(new VolleyCaller(getContext()))
                .putIJson2Bean(new MyGson<LiveRoomBean>(LiveRoomBean.class,ignores != null ? ignores : DEFAULT_IGNORES))
                .putUrl("https://app.shop.example/api/live/roomV2?format=json")
                .build();
    }
    @Nullable
    @Override
    protected ICorrector<LiveRoomBean> createCorrector() {
        return new CodeCorrector<LiveRoomBean>(){
            @Override
            public int onCorrect(@NonNull LiveRoomBean bean) {
                int code = super.onCorrect(bean);
                if(code ==CORRECT_SUCCESS){
                    if(bean.getData()==null)
                    {
                        code = CORRECT_FAILURE;
                    }
                }
                return code;
            }
        };
    }
    /**
     * Needs userContent for the session key; it is assigned by the end of the base constructor.
     */
    public  void onCall(int startPage){
        onCall(RequestParamsFactory.createApplyPage(userContent.getSessKey(),startPage));
    }
}
