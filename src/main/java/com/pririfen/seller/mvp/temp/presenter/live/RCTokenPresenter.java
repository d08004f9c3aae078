/*
 * Fetches a token for the current session and passes it to an IReciveRCToken view through the base
 * ReciveDataPresenter. That base class is built from the corrector and HTTP caller factories here.
 * onCall and onRefreshCall send the same request and differ only in the second argument to
 * createDefaultParams, 0 or 1.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.mvp.temp.view.live.IReciveRCToken;

public class RCTokenPresenter extends ReciveDataPresenter<IReciveRCToken, RCTokenBean> {

    public RCTokenPresenter(Context context, IReciveRCToken iReciveDataView, IShowLoadingView view) {
        super(context, iReciveDataView, view);
    }

    @NonNull
    @Override
    protected ICorrector<RCTokenBean> createCorrector() {
        return new CodeCorrector<RCTokenBean>(){
            @Override
            public int onCorrect(@NonNull RCTokenBean rcTokenBean) {
                int code = super.onCorrect(rcTokenBean);
                // A success stands only if data exists and both token and userid are non-empty.
                // Any one of them missing turns the code into CORRECT_FAILURE.
                if(code == CORRECT_SUCCESS ){
                    RCTokenBean.RCTokenData data = rcTokenBean.getData();
                    if(data == null || TextUtils.isEmpty(data.getToken()) || TextUtils.isEmpty(data.getUserid())){
                        code = CORRECT_FAILURE;
                    }else{
                        // A missing username is filled in on the bean itself with a fixed default
                        // before the bean reaches the view. For example, a token and userid with
                        // an empty username still succeed and get the default name.
                        if(TextUtils.isEmpty(data.getUsername())){
                            data.setUsername("游客");
                        }
                    }
                }
                return code;
            }
        };
    }

    @NonNull
    @Override
    protected HttpCaller<RCTokenBean> createHttpCallor() {
        // The caller parses the response into RCTokenBean with no extra code list.
        return new HttpCaller.Builder<RCTokenBean>()
                .putICaller(new VolleyCaller(getContext()))
                .putIJson2Bean(new MyGson<RCTokenBean>(RCTokenBean.class))
                .putUrl("https://app.shop.example/api/live/getToken?format=json")
                .build();
    }

    public void onCall(){
        // Sends the request with 0 as the second parameter.
        onCall(RequestParamsFactory.createDefaultParams(userContent.getSessKey(),0));
    }

    public void onRefreshCall(){
        // Sends the same request as onCall, but with 1 as the second parameter.
        onCall(RequestParamsFactory.createDefaultParams(userContent.getSessKey(),1));
    }
}
