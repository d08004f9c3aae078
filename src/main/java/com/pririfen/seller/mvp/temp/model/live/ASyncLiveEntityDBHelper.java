/*
 * Runs live-list database saves and loads on a thread pool and hands loaded results back through a
 * Handler bound to the constructing thread's Looper. A static lock serializes the database work of
 * all instances. A query stores its result in dataCache and posts a message. The result is then
 * taken either by a caller polling request(), or handed to the receiver that request() registered
 * while the cache was empty. Each cached result is handed out once and then cleared.
 */
package com.pririfen.seller.mvp.temp.model.live;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvovio.templibrary.d.ThreadPoolFactory;
import com.pririfen.seller.bean.live.LiveBean;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;

import java.util.concurrent.ThreadPoolExecutor;

public class ASyncLiveEntityDBHelper {

    private static final Object lock = new Object();
    /**
     * Guards the handoff of dataCache and reciveLiveBean between the pool thread, the handler and
     * request().
     */
    private static final Object postLock = new Object();

    ThreadPoolExecutor threadPoolExecutor = ThreadPoolFactory.create();
    private LiveBeanDBHelper liveBeanDbHelper;

    private void setDataCache(LiveBean data) {
        this.dataCache = data;
    }

    @Nullable
    private LiveBean dataCache;

    public ASyncLiveEntityDBHelper() {
       createDBPresenter();
    }


    private void createDBPresenter() {
        liveBeanDbHelper = new LiveBeanDBHelper();
    }

    public void reset(){liveBeanDbHelper.reset();}
//    /---------------------保存到数据库开始------------------------//

    /**
     *  desc:异步存储
     */
    public void asyncSave(@NonNull final LiveBean liveBean,final boolean isReplance){
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
            synchronized (lock){
                if(liveBeanDbHelper!= null){
                    // Replacing clears the shared family date first, so this save stamps all
                    // families with this bean's datetime.
                    if(isReplance) {
                        liveBeanDbHelper.reset();
                    }
                    // A bean without a session key is not saved, but a requested reset has already
                    // taken place.
                    if (liveBean.getSess_key() != null && liveBean.getSess_key().length() > 0) {
                        liveBeanDbHelper.saveLiveBean(liveBean);
                    }
                }
            }
            }
        });

    }


    public void asyncSave(@NonNull final LiveBean liveBean){asyncSave(liveBean,false);}




    /**
     *  desc:异步查询
     */
    public void asyncQuery(){
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
            synchronized (lock) {
                if (liveBeanDbHelper != null) {
                    // getLiveBean always builds a new bean, so the cache is filled even when the
                    // tables are empty.
                    LiveBean liveBean = liveBeanDbHelper.getLiveBean();
                    synchronized (postLock) {
                        setDataCache(liveBean);
                    }
                    postHandler.sendEmptyMessage(postWhatID);
                }
            }
            }
        });
    }



    @Nullable
    private IReciveDataView<LiveBean> reciveLiveBean;
    public static final int postWhatID = 1000;
    @NonNull
    Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (postLock) {
                postToRequester();
            }
        }
    };

    @Nullable
    public LiveBean request(IReciveDataView<LiveBean> reciveLiveBean) {
        LiveBean cacheLiveBean = null;
        synchronized (postLock) {
            if (this.dataCache != null) {
                cacheLiveBean = this.dataCache;
                this.dataCache = null;
            }else {
                this.reciveLiveBean = reciveLiveBean;
            }
        }
        return cacheLiveBean;
    }

    private void postToRequester() {
        // The receiver stays registered after delivery, so later queries also reach it until
        // cancel(). Without a receiver the result stays cached for request().
        if(reciveLiveBean != null){
            if(this.dataCache!=null){
                final LiveBean liveBean = this.dataCache;
                this.dataCache = null;
                reciveLiveBean.onRecive(liveBean,0);
            }
        }
    }

    /**
     * Only detaches the receiver; a running query still fills the cache.
     */
    public void cancel() {
        this.reciveLiveBean = null;
    }

//    /---------------------查询数据库结束------------------------//
}
