/*
 * Requests one page of apply data for the current session and hands the parsed ApplyBean to the
 * base ReciveDataPresenter. That base class gets its corrector and HTTP caller from the two
 * factory methods here. A response whose code passes the base check but carries no data is
 * downgraded to a failure.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.ApplyBean;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;

public class ApplyPagePresenter extends ReciveDataPresenter<IReciveDataView<ApplyBean>, ApplyBean> {

    /**
     * Response codes given to MyGson together with ApplyBean.class when the HTTP caller is built
     * in createHttpCallor.
     */
    @NonNull
    int[] ignores = new int[]{10009, 100, 17001};

    public ApplyPagePresenter(Context context, IReciveDataView<ApplyBean> iReciveDataView, IShowLoadingView view) {
        super(context, iReciveDataView, view);
    }

    /**
     * Builds the request parameters from the session key and the page number, then passes them to
     * the inherited onCall.
     */
    public void onCall(int page){
        onCall(RequestParamsFactory.createApplyPage(userContent.getSessKey(),page));
    }

    @Nullable
    @Override
    protected ICorrector<ApplyBean> createCorrector() {
        return new CodeCorrector<ApplyBean>(){
            @Override
            public int onCorrect(@NonNull ApplyBean applyBean) {
                // A success from the base code check becomes CORRECT_FAILURE when getData() is
                // null, so later steps only see a bean with data.
                int code = super.onCorrect(applyBean);
                if(code == CORRECT_SUCCESS && applyBean.getData() == null){
                    code = CORRECT_FAILURE;
                }
                return code;
            }
        };
    }

    @NonNull
    @Override
    protected HttpCaller<ApplyBean> createHttpCallor() {
        return new HttpCaller.Builder<ApplyBean>()
                .putICaller(new VolleyCaller(getContext()))
                .putIJson2Bean(new MyGson<ApplyBean>(ApplyBean.class,ignores))
                .putUrl("https://app.shop.example/api/live/applyPage?format=json")
                .build();
    }

    @Override
    protected int unSearchable(String s) {
        // Returns whatever the base implementation returns for the raw string.
        return super.unSearchable(s);
    }

}
