/*
 * Loads the live index twice, first from a local store through ASyncLiveEntityDBHelper and then
 * from the network. It splits the hot, upcoming and review lists into three containers for an
 * IShowLiveDetail view. The constructor starts an async query. onCall asks the helper for a stored
 * bean, which it may return at once or deliver later through liveBeanReciver, and then always
 * sends the network request. Stored and network results both go through onCallSuccess. That method
 * cancels the helper's background work, saves the bean asynchronously and pushes the lists to the
 * view if it is still reachable.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.live.DataEntity;
import com.pririfen.seller.bean.live.HotLiveContainer;
import com.pririfen.seller.bean.live.LiveBean;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.bean.live.LivedContainer;
import com.pririfen.seller.bean.live.ToLiveContainer;
import com.pririfen.seller.mvp.model.RequestParamsFactory;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.IOnCallListener;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.model.live.ASyncLiveEntityDBHelper;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.DefaultHttpCallPresenter;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.mvp.temp.view.live.IShowLiveDetail;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class LiveIndexPresenter extends DefaultHttpCallPresenter<LiveBean, IDataToView<LiveBean>> {


    /**
     * Stays null until a non-null view is set. Being weak, it does not keep the view alive.
     */
    @Nullable
    Reference<IShowLiveDetail> liveDetailReference;

    public void setLiveDetailReference(@Nullable IShowLiveDetail detailReference) {
        if (detailReference != null) {
            this.liveDetailReference = new WeakReference<>(detailReference);
        }
    }

    @Nullable
    public IShowLiveDetail getShowLiveDetailView() {
        // Returns null when nothing was set or the view has been collected.
        return liveDetailReference != null ? liveDetailReference.get() : null;
    }

    private final UserContent userContent;

    @NonNull private final ASyncLiveEntityDBHelper dbHelper;

    public LiveIndexPresenter(@NonNull Context context, IShowLiveDetail liveDetail, IShowLoadingView ShowLoadingView) {
        super(context);
        setLiveDetailReference(liveDetail);
        setIShowLoadingView(ShowLoadingView);
        // Only null data on an otherwise successful response is turned into CORRECT_FAILURE. Empty
        // lists still count as success.
        setiCorrector(new CodeCorrector<LiveBean>() {
            @Override
            public int onCorrect(@NonNull LiveBean liveBean) {
                int code = super.onCorrect(liveBean);
                if (code == CORRECT_SUCCESS && liveBean.getData() == null) {
                    code = CORRECT_FAILURE;
                }
                return code;
            }
        });
        setHttpCaller(new HttpCaller.Builder<LiveBean>()
                .putUrl("https://app.shop.example/api/live/index?format=json")
                .putIJson2Bean(new MyGson<LiveBean>(LiveBean.class))
                .putICaller(new VolleyCaller(context)).build());
        userContent = UserContent.getUserContent(context);
        dbHelper = new ASyncLiveEntityDBHelper();
        // The query starts at construction, so stored data may already be available when onCall
        // runs.
        dbHelper.asyncQuery();
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void onCall() {

        //先从数据库读取
        LiveBean liveBean = dbHelper.request(liveBeanReciver);
        // A stored bean is shown right away. The network call below is made either way, and if it
        // succeeds onCallSuccess runs again with the network data.
        if (liveBean != null) {
            onCallSuccess(liveBean);
        }

        // The network listener is the shared iOnCallListener field, not a new object per call.
        calling(RequestParamsFactory.
                createLive(userContent.getSessKey(), -1, -1, -1), iOnCallListener);
    }


    @NonNull
    IReciveDataView<LiveBean> liveBeanReciver = new IReciveDataView<LiveBean>() {
        @Override
        public void onRecive(@NonNull LiveBean liveBean, int state) {
            // Only state 0 updates the view. Every other state is ignored.
            switch (state) {
                case 0:
                    onCallSuccess(liveBean);
                    break;
                default:
                    break;
            }
        }
    };


    @NonNull  IOnCallListener<LiveBean> iOnCallListener = new IOnCallListener<LiveBean>() {
            @Override
            public void onSuccess(@NonNull LiveBean result) {

                // Only CORRECT_SUCCESS reaches the view. Failure and empty codes end with postCall
                // alone and show no message.
                int code = getiCorrector().onCorrect(result);
                postCall();

                switch (code) {
                    case ICorrector.CORRECT_SUCCESS:
                        onCallSuccess(result);
                        break;
                    default:

                        break;
                }

            }
            @Override
            public void unsearchable(String msg) {
                postCall();
                // Parse errors are only logged. Unlike onFailure, the user sees nothing.
                BLog.error("解析异常:" + msg);
            }
            @Override
            public void onFailure() {
                postCall();
                showError("网络堵塞,请稍后重试");
            }
        };

    protected void onCallSuccess(@NonNull LiveBean liveBean){
        //先关闭数据库的后台线程
        dbHelper.cancel();
        // The bean is saved again whether it came from the store or the network, so the store ends
        // up holding the latest result that reached this method.
        dbHelper.asyncSave(liveBean);

        IShowLiveDetail detailView = getShowLiveDetailView();
        BLog.log("onCallSuccess:"+detailView);
        if (detailView != null) {
            // On the network path the corrector has already rejected null data. The stored path
            // reaches here without the corrector.
            DataEntity dataEntity = liveBean.getData();
            List<LiveEntity> hotEntities = dataEntity.getHotList();
            List<LiveEntity> toEntities = dataEntity.getLiveList();
            List<LiveEntity> backEntities = dataEntity.getReviewList();
            // Each list is forwarded only when it is non-null, so an empty list is still
            // forwarded. All three containers get the same datetime.
            if (hotEntities != null) {
                detailView.reciveHotLive(new HotLiveContainer(hotEntities
                        , dataEntity.getDatetime()));
            }

            if (toEntities != null) {
                detailView.reciveAppointLive(new ToLiveContainer(toEntities,
                        dataEntity.getDatetime()));
            }

            if (backEntities != null) {
                detailView.reciveReviewLive(new LivedContainer(backEntities,
                        dataEntity.getDatetime()));
            }

        }
    }

}
