/*
 * Caches a chat token and refreshes it through DVDZBNetManager. The request carries an event code
 * that tells the server whether a token is already held, and a returned token replaces the cached
 * one before the callback hears of success.
 */
package com.pririfen.seller.video.adapter.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.video.adapter.DVDZBOperationCallBack;
import com.pririfen.seller.video.adapter.base.BaseTokenCaller;
import com.pririfen.seller.video.model.DVDZBNetManager;

public class RongIMTokenCaller extends BaseTokenCaller<RCTokenBean.RCTokenData> {

    /**
     * Null until given to a constructor or filled by a successful refresh.
     */
    private RCTokenBean.RCTokenData token;

    public RongIMTokenCaller(Context context) {
        this(null, TIMES_MAX_DEF, 0, context);
    }

    public RongIMTokenCaller(RCTokenBean.RCTokenData token,Context context) {
        this(token, TIMES_MAX_DEF, 0, context);
    }

    public RongIMTokenCaller(RCTokenBean.RCTokenData token, int maxTimes, int curTimes, Context context) {
        super(maxTimes, curTimes, context);
        this.token = token;
    }

    @Override
    public RCTokenBean.RCTokenData getToken() {
        return token;
    }

    @Override
    public void refreshToken(@NonNull final DVDZBOperationCallBack callBack) {
        // 0 when no token is cached and 1 when one is; e.g. the first refresh after the
        // Context-only constructor sends 0.
        int event=0;
        if(null!=token){
            event=1;
        }
        DVDZBNetManager.getInstance().liveToken(mContext, event, new IOnResultView<RCTokenBean.RCTokenData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean sucessed) {
                if(sucessed){
                    callBack.onFailure(-1);
                }
            }

            @Override
            public void onResult(RCTokenBean.RCTokenData returnLV) {
                // Stored before onSuccess, so a callback that calls getToken sees the new value.
                token=returnLV;
                callBack.onSuccess();
            }
        });
    }
}
