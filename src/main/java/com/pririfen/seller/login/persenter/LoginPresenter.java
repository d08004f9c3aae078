/*
 * Runs the requests of the login flow for views from LoginContract: phone check, password check,
 * captcha sending and checking, sign-in and password reset. Each method creates a
 * DVDZBBindLoadingCom for the activity and passes it the result of a_2.a. That result is built
 * from an endpoint, a FilterCodeDispatcherImp subclass, and parameters taken from the
 * IAuthentication. Each dispatcher cancels the loading component in onCallFinish. interceptCorrect
 * reads the container's result code and parsed bean, picks the view callback and returns a flag to
 * the dispatcher, while the captcha methods report through afterCorrect.
 */
package com.pririfen.seller.login.persenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvovio.templibrary.Common.c.a_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.user.CaptchaBean;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Login.IAuthentication;
import com.pririfen.seller.mvp.UtilityMVP.Login.LoginContract;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.video.component.DVDZBBindLoadingCom;

public class LoginPresenter implements a_2 {

    /**
     * Used for every loading component and for the application context given to every dispatcher.
     * It is cleared in onDestroy, so requests must be started before then.
     */
    Activity mActivity;
    public LoginPresenter( Activity activity) {
        this.mActivity = activity;
    }
    /**
     * 登录时，检测电话号码
     * @param authentication 验证内容
     * @param v    常规返回值
     */
    public void checkTelephone(final IAuthentication authentication, final LoginContract.DVDTelephoneCheckView v) {
        // The loading component shown here is cancelled in onCallFinish below, whatever isSuccess
        // is.
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/exists?format=json", new FilterCodeDispatcherImp<UserBean>(mActivity.getApplicationContext(), UserBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UserBean> container) {
                // status starts at 0, so a success without parsed data is routed to isNewNo just
                // like an unknown number.
                int status = 0;
                boolean response = false;
                final int resultCode = container.resultCode();
                if (resultCode == 0) {
                    UserBean userBean = container.getParsedBean();
                    if (userBean != null && userBean.data != null) {
                        status = userBean.data.status;
                    }
                    response = true;
                } else if (resultCode == 10001) {
                    status = 0;
                    response = true;
                } else if (resultCode == 11010) {
                    if (TextUtils.isEmpty(container.error())) {
                        container.setError("手机号有误,请重新检测");
                    }
                    response = false;
                }
                // Logs the raw response text for every result code before the callback is chosen.
                BLog.nLog(getClass(), "checkTelephone...original:%s", container.original());
                // Status 1 calls isUser and 3 calls isShopkeeper. Any other non-zero status, or a
                // result code other than 0 and 10001, produces no callback at all.
                switch (response ? status : -1) {
                    case 0:
                        // An unknown number has no parsed user to pass, so the view gets the
                        // number it asked about.
                        v.isNewNo(authentication.getTelephone());
                        break;
                    case 1:
                        v.isUser(container.getParsedBean());
                        break;
                    case 3:
                        v.isShopkeeper(container.getParsedBean());
                        break;
                    default:
                        break;
                }
                // The value returned is response, not whether a callback fired: a result of 0 with
                // status 2 returns true with no callback.
                return response;
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a()));
    }

    /**
     *
     * @param authentication   验证内容
     * @param v          常规返回值
     */
    public void checkPwd(IAuthentication authentication, final LoginContract.DVDPwdCheckView v) {
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/login?format=json", new FilterCodeDispatcherImp<UserBean>(mActivity.getApplicationContext(), UserBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UserBean> container) {
                // Only status 1 or 3 reaches the view. The method returns true for any non-zero
                // status, so status 2 returns true with no callback. super.interceptCorrect is
                // never consulted here.
                int status = 0;
                final int resultCode = container.resultCode();
                if (resultCode == 0) {
                    UserBean bean = container.getParsedBean();
                    if (bean != null && bean.data != null) {
                        status = bean.data.status;
                        if (status == 1) {
                            v.isUser(bean);
                        } else if (status == 3) {
                            v.isShopkeeper(bean);
                        }
                    }
                }

                return status != 0;
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a("password", authentication.getPwd()).a()));
    }


    /**
     * 发送验证码
     * @param authentication    验证内容
     * @param v           常规返回值
     */
    public void sendCaptcha(IAuthentication authentication,
                            final LoginContract.DVDAuthenticationView v) {
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/captcha?format=json", new FilterCodeDispatcherImp<CaptchaBean>(mActivity.getApplicationContext(), CaptchaBean.class) {

            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<CaptchaBean> container) {
                // A non-zero code is written back unchanged. The error falls back to a default
                // message only when the response gave null, unlike the TextUtils.isEmpty checks
                // elsewhere. super.interceptCorrect then makes the decision.
                int resultCode = container.resultCode();
                String error = container.error();
                if (resultCode != 0) {
                    container.setResultCode(resultCode);
                    container.setError(error == null ? "获取验证码失败" : error);
                }

                return super.interceptCorrect(container);
            }

            // The parsed captcha bean is not read; success only makes the view start its
            // countdown.
            @Override
            public void afterCorrect(IFilterCodeCotainer<CaptchaBean> container) {
                //在此例中 不需要解析数据
                //now just countDown
                v.countDown();
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a()));
    }

    /**
     * 检测验证码
     * @param authentication   验证内容
     * @param v          常规返回值
     */
    public void checkCaptcha(IAuthentication authentication, final LoginContract.DVDAuthenticationView v) {
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/captchaCheck?format=json", new FilterCodeDispatcherImp<Bean>(mActivity.getApplicationContext(), Bean.class) {

            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> container) {
                boolean response;
                // Result 10006 fills in a default error if none came back and returns true without
                // consulting super.interceptCorrect. Every other code is judged by super.
                if (10006 == container.resultCode()) {
                    if (TextUtils.isEmpty(container.error())) {
                        container.setError("无效验证码");
                    }
                    response = true;
                } else {
                    response = super.interceptCorrect(container);
                }
                return response;

            }

            @Override
            public void afterCorrect(IFilterCodeCotainer<Bean> container) {
                // The parsed Bean is ignored; the view only learns that the code was accepted.
                v.onlyCodeCommit();
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a("captcha", authentication.getVerCode()).a()));
    }

    /**
     *注册
     * @param authentication   验证内容
     * @param v          常规返回值
     */
    public void sigin(IAuthentication authentication, final LoginContract.DVDPwdCheckView v) {
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/signInV2?format=json", new FilterCodeDispatcherImp<UserBean>(mActivity.getApplicationContext(), UserBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UserBean> container) {
                // Status 1 or 3 fires the matching callback and returns true. Any other positive
                // status returns true with no callback. A status of 0 or below, which includes a
                // non-zero result code or missing data, leaves the decision to
                // super.interceptCorrect.
                int status = 0;
                int resultCode = container.resultCode();
                if (resultCode == 0) {
                    UserBean bean = container.getParsedBean();
                    if (bean != null && bean.data != null) {
                        status = bean.data.status;
                        if (status == 1) {
                            v.isUser(bean);
                        } else if (status == 3) {
                            v.isShopkeeper(bean);
                        }
                    }
                }
                return status > 0 ? true : super.interceptCorrect(container);
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a("password", authentication.getPwd()).a("captcha", authentication.getVerCode()).a()));
    }

    /**
     * Handles the response exactly as sigin does and sends the same three parameters; only the
     * endpoint differs.
     */
    public void resetPwd(IAuthentication authentication, final LoginContract.DVDPwdCheckView v) {
        final DVDZBBindLoadingCom loadingCom = DVDZBBindLoadingCom.newLoadingCom(mActivity);
        loadingCom.show(com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/reset?format=json", new FilterCodeDispatcherImp<UserBean>(mActivity.getApplicationContext(), UserBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UserBean> container) {
                int status = 0;
                int resultCode = container.resultCode();
                if (resultCode == 0) {
                    UserBean bean = container.getParsedBean();
                    if (bean != null && bean.data != null) {
                        status = bean.data.status;
                        if (status == 1) {
                            v.isUser(bean);
                        } else if (status == 3) {
                            v.isShopkeeper(bean);
                        }
                    }
                }
                return status > 0 ? true : super.interceptCorrect(container);
            }

            @Override
            public void onCallFinish(boolean isSuccess) {
                super.onCallFinish(isSuccess);
                loadingCom.cancel();
            }
        }, f.c().a("mobile", authentication.getTelephone()).a("password", authentication.getPwd()).a("captcha", authentication.getVerCode()).a()));
    }

    /**
     * The visibility callbacks required by a_2 are empty, so visibility changes leave requests and
     * loading components untouched.
     */
    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }
    @Override
    public void onBecomesTotallyInvisible() {

    }
    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }
    /**
     * Drops the activity reference. Each request method dereferences mActivity to build its
     * dispatcher, so none may run after this.
     */
    @Override
    public void onDestroy() {
        mActivity = null;
    }
}
