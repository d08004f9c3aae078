/*
 * Launch screen that sets up analytics and push, then moves on to SplashActivity. Only the
 * task-root instance does this; another instance started over an existing task finishes
 * immediately. When the login flag is set or no session key is stored, a login-refresh request
 * runs. Its callbacks store the returned session key, visitor status, shop URL and user info, and
 * its onCallFinish opens SplashActivity. Otherwise the jump happens after a two-second delay.
 * finish() removes any pending delayed message and cancels the request.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanvovio.templibrary.c.a_2;
import com.lanvovio.templibrary.c.b_2;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.AppUtils;
import com.pririfen.seller.util.LocalUtil;
import com.umeng.analytics.MobclickAgent;

public class WelComeActivity extends BaseActivity {

    @NonNull
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            toSplash();
        }
    };
    /**
     * Set only on the refresh path and null on the delay path, hence the null check in finish().
     */
    private b_2 cancelable;

    /**
     * Reached from both the delayed message and the refresh callback.
     */
    private void toSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        this.finish();
        this.overridePendingTransition(R.anim.activity_start, R.anim.activity_finish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance started on top of an existing task closes without any setup.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.activity_welcome);
            //是否激活设备号
            MobclickAgent.setCheckDevice(true);
            // The saved preference replaces the default of true before it is used. Any exception
            // from push setup is logged, and startup continues.
            boolean receiveNotify = true;
            try {
                JPushInterface.init(this.getApplicationContext());
                receiveNotify = LocalUtil.getNotifyInfor(this, "receiveNotify");
                if (receiveNotify)
                    JPushInterface.resumePush(this.getApplicationContext());
                else
                    JPushInterface.stopPush(this.getApplicationContext());
            } catch (Exception e) {
                Log.e("Blog", "JPushInterface", e);
            }
            AppUtils.registApp(this, null);
            final UserContent userContent = UserContent.getUserContent(this);
            final String sessKey = userContent.getSessKey();
            boolean loginState = LocalUtil.getLoginState(this);
            // Refreshes when logged in or when no session key is stored; only a stored key with
            // the login flag unset takes the plain two-second delay.
            if (loginState || TextUtils.isEmpty(sessKey)) {
                cancelable = new RefreshPresenter(this.getApplicationContext(), UserBean.class).refresh();
            } else {
                // 延时后切换到 SplashActivity
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A null token removes every pending message and callback on this handler, so the delayed
        // jump cannot run after this screen has closed.
        handler.removeCallbacksAndMessages(null);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    private class RefreshPresenter extends FilterCodeDispatcherImp<UserBean> {

        private UserContent userContent;

        public RefreshPresenter(Context context, Class<UserBean> clazz) {
            super(context, clazz);
            userContent = UserContent.getUserContent(context);
        }

        /**
         * Passes this presenter as the callback and returns the call handle that finish() cancels.
         */
        public b_2 refresh() {
            b_2 call = a_2.a("https://app.shop.example/api/user/loginRefresh?format=json",
                    this, null);
            return call;
        }

        /**
         * 拦截 正确的请求,false此方法就相当不存在了
         *
         * @param container
         * @return true登录成功没有用户信息领取失败,false正常逻辑
         */
        @Override
        public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UserBean> container) {
            // The session key, visitor status and shop URL from the base bean are saved even when
            // no user data comes back. For example, a response with a base bean but null data
            // stores those three fields and returns true.
            Bean baseBean = container.getBaseBean();
            if (baseBean != null) {
                userContent.setSessKey(baseBean.sess_key);
                userContent.setVisitor_status(baseBean.visitor_status);
                userContent.setShopUrl(baseBean.shop_url);
            }
            return container.getParsedBean() == null || container.getParsedBean().data == null;
        }

        @Override
        public void afterCorrect(IFilterCodeCotainer<UserBean> container) {
            userContent.saveUserinfo(container.getParsedBean());
        }

        @Override
        public void onCallFinish(boolean canceled) {
            super.onCallFinish(canceled);
            // 直接跳转,不解析数据
            toSplash();
        }
    }
}
