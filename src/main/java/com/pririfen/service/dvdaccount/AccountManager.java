/*
 * Keeps one process-wide account state: the signed-in user's model, the login token and a
 * short-lived authorization id, with the model and token persisted as Gson JSON and a string in
 * SharedPreferences. Most login flows first post to the auth-create endpoint to obtain an authId,
 * then post credentials together with that authId. The credentials are a password, a captcha, a
 * bare mobile number, or a WeChat code obtained through WxLoginClient. A non-empty token in the
 * reply is saved, and saving it triggers a user-info fetch. Account endpoints go through
 * handleAccountResponse, which merges the returned model into the shared userModel.
 * onUserModelChanged then persists the model, broadcasts the event on EventBus and may refetch
 * user info.
 */
package com.pririfen.service.dvdaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;
import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.service.dvdaccount.bean.AccountReceive;
import com.pririfen.service.dvdaccount.bean.AuthBean;
import com.pririfen.service.dvdaccount.bean.AuthReceive;
import com.pririfen.service.dvdaccount.bean.WxAuthBean;
import com.pririfen.service.dvdaccount.bean.WxAuthReceive;
import com.pririfen.service.dvdaccount.wxlogin.WxLoginClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * 账户管理 AuthId,token和UserModel三部分
 * AuthId 用户登录授权的ID
 * token 用户登录之后的凭证
 * userModel 用户登录授权之后的账户信息
 */
public class AccountManager {
    /**
     * One preferences file holds both the serialized user model and the token; every read and
     * write in this class opens it by this name.
     */
    private static final String SHARED_TAG = "com.pririfen.seller.dvdservice.accountservice:AccountManager";
    private static final String KEY_USER_MODEL = "UserModel";
    private static final String KEY_TOKEN = "key_user_token";
    private static final String ACCOUNT_LOG = "AccountLog";
    private static final String KEY_CHANNEL = "channelCode";
    /**
     * Every auth-create request sends this channel code, including the password, captcha and
     * mobile flows, not only the WeChat one.
     */
    private static final String CHANNEL_CODE = "WECHAT";
    /**
     * The bizParams field is always sent as the literal two-character JSON text "{}".
     */
    private static final String KEY_BIZ_PARAMS = "bizParams";
    private static final String URL_TEMP_TOKEN = "https://pass.shop.example/auth/create";
    private static final String URL_WX_CALLBACK = "https://pass.shop.example/auth/callback/wechat";
    private static final String URL_TEMP_LOGIN_PASSWORD = "https://pass.shop.example/auth/callback/password";
    private static final String URL_TEMP_LOGIN_MOBILE = "https://pass.shop.example/auth/callback/mobile";
    private static final String URL_TEMP_LOGIN_NO_MOBILE = "https://pass.shop.example/auth/callback/login";
    /**
     * Relative paths substituted into the "api/{url}" template of AccountApi.
     */
    private static final String API_LOGOUT = "/mg/auth/user/logout";
    private static final String API_REGISTER = "/mg/auth/user/register";
    private static final String API_RESET_PASSWORD = "/mg/auth/user/resetPassword";
    private static final String API_UPDATE_USER_INFO = "/mg/user/center/update";
    private static final String API_EDIT_INVITER = "/mg/auth/inviter/edit";
    private static final String API_USER_INFO = "/mg/user/center/getUserInfo";
    private static final String API_LOGIN_V2 = "/mg/auth/userV2/login";
    /**
     * Codes sent in the "update" field of updateUserInfo; each selects which form field carries
     * the value and which UserModel setter is applied after success.
     */
    private static final String UPDATE_TYPE_HEAD = "1";
    private static final String UPDATE_TYPE_NICK_NAME = "2";
    private static final String UPDATE_TYPE_SHOP_DOMAIN = "6";
    private static final String UPDATE_TYPE_SHOP_DESC = "7";
    private static final String UPDATE_TYPE_SHOP_NAME = "8";
    private static final String UPDATE_TYPE_SHOP_BACKGROUND = "9";

    /**
     * Double-checked locking in getInstance relies on volatile so a fully built instance is seen
     * by other threads; the stored context comes from CommonApplication.getAppContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AccountManager instance;
    private final Gson gson;
    private final AccountApi api;
    /**
     * Set from the auth-create reply and replaced by the authId in each auth-callback reply; reset
     * to "" on failures so the next login call requests a fresh one. It starts as null, which
     * TextUtils.isEmpty also treats as empty.
     */
    private String authId;
    private Context context;
    /**
     * userModel 用户登录授权之后的账户信息
     */

    private UserModel userModel;
    /**
     * token 用户登录之后的凭证
     */

    private String token;

    /**
     * Always false, so the throw in updateUserInfo's default branch is never reached.
     */
    private static boolean isDebug() {
        return false;
    }

    /**
     * Only getInstance constructs the manager; it also calls loadUserModel before publishing the
     * instance, which the constructor does not do.
     */
    private AccountManager(Context context) {
        this.context = context;
        gson = new Gson();
        api = ServiceCreatorKt.createService(context, AccountApi.class);
    }

    /**
     * 微信登录的入口
     */
    private void startWxLogin(WxAuthCallback callback) {
        // A new client is created per attempt. A received code continues to loginWithWxCode. A
        // failure becomes a synthetic result whose data message is the raw json, and, when a
        // callback exists, authId is cleared.
        WxLoginClient client = new WxLoginClient(context);
        client.setCodeListener(new WxLoginClient.WxCodeListener() {
            @Override
            public void onCode(String wxCode) {
                loginWithWxCode(wxCode, callback);
            }

            @Override
            public void onFailure(int code, String json) {
                if (callback != null) {
                    DVDSimlpleResult<DVDResultMsgData> result = new DVDSimlpleResult<>();
                    DVDSimpleResultMsgData simpleResultMsgData = new DVDSimpleResultMsgData();
                    result.setData(simpleResultMsgData);
                    simpleResultMsgData.setMsg(json);
                    result.setCode(code);
                    callback.onFailure3(new ResultWrapper(result, simpleResultMsgData));
                    authId = "";
                }
            }
        });
        client.start();
    }

    /**
     * 用微信返回的code完成授权回调
     */
    private ResultCall<WxAuthReceive> loginWithWxCode(String wxCode, final WxAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("wxCode", wxCode);
        params.put("authId", authId);
        ResultCall<WxAuthReceive> call = api.postWxAuthCallbackV2(URL_WX_CALLBACK, params);
        call.enqueue(new ResultCallback<WxAuthReceive>() {
            @Override
            public void onFailure(ResultCall<WxAuthReceive> call, DVDFailureResult<WxAuthReceive> error) {
                authId = "";
                if (callback != null) {
                    DVDSimlpleResult<WxAuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    WxAuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));
                }
            }

            @Override
            public void onSuccess(ResultCall<WxAuthReceive> call, WxAuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final WxAuthBean data = response.getData();
                        if (data == null) {
                            authId = "";
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            AccountManager.this.authId = data.getAuthId();

                            String tempToken = data.getToken();
                            if (TextUtils.isEmpty(tempToken)) {
                                callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                return;
                            }
                            if (data.getMobileList() != null && data.getMobileList().length >= 1) {
                                callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                return;
                            }
                            if (data.getMobileList() != null && data.getMobileList().length == 1) {
                                callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                return;
                            }
                            if (!TextUtils.isEmpty(tempToken) && (data.getMobileList() == null || data.getMobileList().length == 0)) {
                                saveToken(tempToken);
                                callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                            }
                        }
                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }
                }
            }
        });
        return call;
    }

    /**
     * Serializes the whole current model, overwriting the stored JSON; apply() writes
     * asynchronously.
     */
    private void saveUserModel() {
        String json = gson.toJson(userModel);
        context.getSharedPreferences(SHARED_TAG, Context.MODE_PRIVATE).edit().putString(KEY_USER_MODEL, json).apply();
    }

    /**
     * The model is loaded on a local variable before it is assigned to instance, so a non-null
     * instance always has its model loaded.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    AccountManager manager = new AccountManager(CommonApplication.getAppContext());
                    manager.loadUserModel();
                    instance = manager;
                }
            }
        }
        return instance;

    }

    private String extractUrlPath(String str) {
        if (str == null) {
            return null;
        }
        String scheme = "://";
        int indexOfScheme = str.indexOf(scheme);
        if (indexOfScheme < 0) {
            return null;
        }
        int pathStart = indexOfScheme + scheme.length();
        if (pathStart == str.length()) {
            return null;
        }
        int pathEnd = str.length();
        int i = pathEnd - 1;
        while (i > 0 && str.charAt(i) == '/') {
            pathEnd = i;
            i--;
        }
        return str.substring(pathStart, pathEnd);
    }

    private String extractUrlScheme(String str) {
        if (str == null) {
            return null;
        }
        String scheme = "://";
        int indexOf = str.indexOf(scheme);
        if (indexOf < 0) {
            return null;
        }
        return str.substring(0, indexOf);
    }

    /**
     * The lookup order is stored JSON first, then ActListLoader.loadFromContext when no JSON
     * exists, then ActListLoader.createDefault. Both the loaded and the default model are written
     * back, so the next start finds JSON. A JSON parse error is only logged, leaving userModel
     * null, and then the default replaces the stored JSON. The token defaults to "" when absent.
     */
    private void loadUserModel() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_TAG, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_USER_MODEL, null);
        this.token = sp.getString(KEY_TOKEN, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                userModel = gson.fromJson(json, UserModel.class);
            } catch (Exception e) {
                Logger.error(ACCOUNT_LOG, "initUserModel: ", e);
            }
        } else {
            userModel = ActListLoader.loadFromContext(context);
            if (userModel != null) {
                saveUserModel();
            }
        }
        if (userModel == null) {
            userModel = ActListLoader.createDefault();
            saveUserModel();
        }
        // Linking the model back to this manager happens last, after whichever source produced it.
        userModel.setManager(this);

    }

    /**
     * The success path requires data. It copies the envelope's session key, shop URL and visitor
     * status onto the returned model, then merges it into the existing userModel with the request
     * URL. The callback receives the shared userModel, not the freshly parsed one. A reply whose
     * data is null is reported through onFailure2 even though the call itself succeeded.
     */
    private void handleAccountResponse(ResultCall<AccountReceive> call, final UserModelCallback callback) {
        call.enqueue(new ResultCallback<AccountReceive>() {
            @Override
            public void onSuccess(ResultCall<AccountReceive> responseCall, AccountReceive response) {
                UserModel model = response.getData();
                if (model != null) {
                    String url = call.request().url().toString();
                    model.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(response.getSess_key(), response.getShop_url(), response.getVisitor_status());
                    userModel.setNewModel(model, url);
                    if (callback != null) {
                        callback.onSuccess(new ResultWrapper(response, response.getData()), userModel);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure2(new ResultWrapper(response, response.getData()));
                    }
                }
            }

            @Override
            public void onFailure(ResultCall<AccountReceive> responseCall, DVDFailureResult<AccountReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<UserModel> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    UserModel result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure2(new ResultWrapper(result, result2));
                }
            }
        });

    }

    /**
     * After logout, the model is re-parsed from the raw response JSON, falling back to the default
     * model if parsing fails or yields null. The token is then cleared. Because saveToken also
     * calls fetchUserInfo(null), a user-info request is sent right after logout. The model is
     * merged into userModel last.
     */
    public ResultCall<AccountReceive> logout( UserModelCallback callback) {
        ResultCall<AccountReceive> call = api.getApiUrl(API_LOGOUT);
        call.enqueue(new ResultCallback<AccountReceive>() {
            @Override
            public void onSuccess(ResultCall<AccountReceive> responseCall, AccountReceive response) {
                String sessionKey = response.getSess_key();
                String shopUrl = response.getShop_url();
                String visitorStatus = String.valueOf(response.getVisitor_status());
                UserModel model = null;
                try {
                    String json = response.getJson();
                    model = gson.fromJson(json, AccountReceive.class).getData();
                } catch (Exception e) {
                    Logger.error(ACCOUNT_LOG, "onApiRequestSuccess: ", e);
                }
                if (model == null) {
                    model = ActListLoader.createDefault();
                }
                if (StringUtils.isEmpty(sessionKey) || StringUtils.isEmpty(shopUrl)) {
                } else {
                    // Session fields are applied only when both the session key and the shop URL
                    // are non-empty; otherwise the model keeps whatever it parsed or the default
                    // values.
                    model.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(sessionKey, shopUrl, visitorStatus);
                }
                saveToken("");
                String url = call.request().url().toString();
                userModel.setNewModel(model, url);
                if (callback != null) {
                    callback.onSuccess(new ResultWrapper(response, response.getData()), userModel);

                }

            }

            @Override
            public void onFailure(ResultCall<AccountReceive> responseCall, DVDFailureResult<AccountReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<UserModel> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    UserModel result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure2(new ResultWrapper(result, result2));
                }

            }
        });
        return call;


    }

    /**
     * First step of captcha login. A reply with code 0 and a non-empty authId stores it and calls
     * loginWithMobileCaptcha, which then finds authId set and posts the credentials instead of
     * coming back here. Any other reply goes to onFailure3. Nothing continues when callback is
     * null.
     */
    public ResultCall createAuthForMobileLogin(final String mobile, final String captcha, final WxAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL, CHANNEL_CODE);
        params.put(KEY_BIZ_PARAMS, "{}");
        ResultCall<AuthReceive> call = api.postAuthCreate(URL_TEMP_TOKEN, params);
        call.enqueue(new ResultCallback<AuthReceive>() {
            @Override
            public void onFailure(ResultCall<AuthReceive> call, DVDFailureResult<AuthReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<AuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    AuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));
                }
            }

            @Override
            public void onSuccess(ResultCall<AuthReceive> call, AuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final AuthBean data = response.getData();
                        if (data == null || TextUtils.isEmpty(data.getAuthId())) {
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            String authId = data.getAuthId();
                            AccountManager.this.authId = authId;
                            loginWithMobileCaptcha(mobile, captcha, callback);
                        }
                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }
                }

            }
        });
        return call;
    }

    /**
     * Same two-step pattern as the captcha flow: a valid authId from auth-create is stored, and
     * then loginWithPassword is re-entered with the original mobile and password.
     */
    public ResultCall createAuthForPasswordLogin(final String mobile, final String password, final WxAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL, CHANNEL_CODE);
        params.put(KEY_BIZ_PARAMS, "{}");
        ResultCall<AuthReceive> call = api.postAuthCreate(URL_TEMP_TOKEN, params);
        call.enqueue(new ResultCallback<AuthReceive>() {
            @Override
            public void onFailure(ResultCall<AuthReceive> call, DVDFailureResult<AuthReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<AuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    AuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));
                }
            }

            @Override
            public void onSuccess(ResultCall<AuthReceive> call, AuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final AuthBean data = response.getData();
                        if (data == null || TextUtils.isEmpty(data.getAuthId())) {
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            String authId = data.getAuthId();
                            AccountManager.this.authId = authId;
                            loginWithPassword(mobile, password, callback);
                        }
                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }
                }

            }
        });
        return call;
    }

    /**
     * Posts the registration form; the deviceUuid argument is sent as the "inviteCode" field, and
     * the reply is merged into the shared model by handleAccountResponse.
     */
    public ResultCall<AccountReceive> register(String mobile, String password, String captcha, String deviceUuid, UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("inviteCode", deviceUuid);
        ResultCall<AccountReceive> call = api.postApi(API_REGISTER, params);
        handleAccountResponse(call, callback);
        return call;
    }

    /**
     * Posts mobile, new password and captcha; a successful reply that carries a model is merged
     * into the shared userModel like any other account response.
     */
    public ResultCall<AccountReceive> resetPassword(String mobile, String password, String captcha, UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("mobile", mobile);
        params.put("password", password);
        ResultCall<AccountReceive> call = api.postApi(API_RESET_PASSWORD, params);
        handleAccountResponse(call, callback);
        return call;
    }

    /**
     * Auth-create step for the mobile-only login; on a valid authId it hands off to
     * loginWithMobile.
     */
    public ResultCall createAuthForWxLogin(final String mobile, final WxAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL, CHANNEL_CODE);
        params.put(KEY_BIZ_PARAMS, "{}");
        ResultCall<AuthReceive> call = api.postAuthCreate(URL_TEMP_TOKEN, params);
        call.enqueue(new ResultCallback<AuthReceive>() {
            @Override
            public void onFailure(ResultCall<AuthReceive> call, DVDFailureResult<AuthReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<AuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    AuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));
                }
            }

            @Override
            public void onSuccess(ResultCall<AuthReceive> call, AuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final AuthBean data = response.getData();
                        if (data == null || TextUtils.isEmpty(data.getAuthId())) {
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            String authId = data.getAuthId();
                            AccountManager.this.authId = authId;
                            loginWithMobile(mobile, callback);
                        }
                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }
                }

            }
        });
        return call;
    }

    /**
     * With no authId this starts auth-create, which calls back into this method, and returns null,
     * so callers must accept a null call. Since auth-create re-enters only with a non-empty
     * authId, the detour happens at most once. Unlike the WeChat path, an empty token is reported
     * as failure. A non-empty token is saved before onSuccess. A transport failure clears authId
     * so the next attempt starts over.
     */
    public ResultCall<WxAuthReceive> loginWithPassword(final String mobile, String password, final WxAuthCallback callback) {
        if (TextUtils.isEmpty(authId)) {
            createAuthForPasswordLogin(mobile, password, callback);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("authId", authId);
        ResultCall<WxAuthReceive> call = api.postWxAuthCallback(URL_TEMP_LOGIN_PASSWORD, params);
        call.enqueue(new ResultCallback<WxAuthReceive>() {
            @Override
            public void onFailure(ResultCall<WxAuthReceive> call, DVDFailureResult<WxAuthReceive> error) {
                authId = "";
                if (callback != null) {
                    DVDSimlpleResult<WxAuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    WxAuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));

                }
            }

            @Override
            public void onSuccess(ResultCall<WxAuthReceive> call, WxAuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final WxAuthBean data = response.getData();
                        if (data == null) {
                            authId = "";
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            AccountManager.this.authId = data.getAuthId();

                            String tempToken = data.getToken();
                            if (TextUtils.isEmpty(tempToken)) {
                                callback.onFailure3(new ResultWrapper(response, response.getData()));
                            } else {
                                saveToken(tempToken);
                                if (callback != null) {
                                    callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                }
                            }

                        }

                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }

                }
            }
        });
        return call;
    }

    /**
     * Same shape as loginWithPassword but sends the captcha. It returns null when it has to obtain
     * an authId first, and it requires a non-empty token for success.
     */
    public ResultCall<WxAuthReceive> loginWithMobileCaptcha(String mobile, String captcha, final WxAuthCallback callback) {
        if (TextUtils.isEmpty(authId)) {
            createAuthForMobileLogin(mobile, captcha, callback);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("authId", authId);
        ResultCall<WxAuthReceive> call = api.postWxAuthCallback(URL_TEMP_LOGIN_MOBILE, params);
        call.enqueue(new ResultCallback<WxAuthReceive>() {
            @Override
            public void onFailure(ResultCall<WxAuthReceive> call, DVDFailureResult<WxAuthReceive> error) {
                authId = "";
                if (callback != null) {
                    DVDSimlpleResult<WxAuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    WxAuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));

                }

            }

            @Override
            public void onSuccess(ResultCall<WxAuthReceive> call, WxAuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final WxAuthBean data = response.getData();
                        if (data == null) {
                            authId = "";
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            AccountManager.this.authId = data.getAuthId();

                            String tempToken = data.getToken();
                            if (TextUtils.isEmpty(tempToken)) {
                                callback.onFailure3(new ResultWrapper(response, response.getData()));
                            } else {
                                saveToken(tempToken);
                                if (callback != null) {
                                    callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                }
                            }

                        }

                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }

                }
            }
        });
        return call;
    }

    /**
     * Sends only the mobile number with the authId. It returns null while an authId is being
     * created through createAuthForWxLogin. A missing token fails, and a present token is saved
     * before onSuccess.
     */
    public ResultCall<WxAuthReceive> loginWithMobile(String mobile, final WxAuthCallback callback) {
        if (TextUtils.isEmpty(authId)) {
            createAuthForWxLogin(mobile, callback);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("authId", authId);
        ResultCall<WxAuthReceive> call = api.postWxAuthCallback(URL_TEMP_LOGIN_NO_MOBILE, params);
        call.enqueue(new ResultCallback<WxAuthReceive>() {
            @Override
            public void onFailure(ResultCall<WxAuthReceive> call, DVDFailureResult<WxAuthReceive> error) {
                authId = "";
                if (callback != null) {
                    DVDSimlpleResult<WxAuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    WxAuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));
                }
            }

            @Override
            public void onSuccess(ResultCall<WxAuthReceive> call, WxAuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final WxAuthBean data = response.getData();
                        if (data == null) {
                            authId = "";
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            AccountManager.this.authId = data.getAuthId();

                            String tempToken = data.getToken();
                            if (TextUtils.isEmpty(tempToken)) {
                                callback.onFailure3(new ResultWrapper(response, response.getData()));
                            } else {
                                saveToken(tempToken);
                                if (callback != null) {
                                    callback.onSuccess(new ResultWrapper(response, response.getData()), data);
                                }
                            }

                        }

                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }

                }
            }
        });
        return call;
    }

    /**
     * type must be non-null because switching on a null String throws. For an unknown type the
     * error is only logged and the request still goes out with just the "update" field. On
     * onSuccess the same switch copies the value into the local model without inspecting the
     * response body.
     */
    public ResultCall<AccountReceive> updateUserInfo(final String type, final String value, final UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("update", type);
        switch (type) {
            case UPDATE_TYPE_HEAD:
                params.put("headImage", value);
                break;
            case UPDATE_TYPE_NICK_NAME:
                params.put("nickName", value);
                break;
            case UPDATE_TYPE_SHOP_NAME:
                params.put("shopName", value);
                break;
            case UPDATE_TYPE_SHOP_DOMAIN:
                params.put("shopDomain", value);
                break;
            case UPDATE_TYPE_SHOP_DESC:
                params.put("shopIntro", value);
                break;
            case UPDATE_TYPE_SHOP_BACKGROUND:
                params.put("shopBackground", value);
                break;
            default:
                Logger.error(ACCOUNT_LOG, "createUpdateUserInfo", new IllegalArgumentException("unknown type " + type));
                break;
        }
        ResultCall<AccountReceive> call = api.postApi(API_UPDATE_USER_INFO, params);
        call.enqueue(new ResultCallback<AccountReceive>() {
            @Override
            public void onSuccess(ResultCall<AccountReceive> call, AccountReceive response) {
                switch (type) {
                    case UPDATE_TYPE_HEAD:
                        userModel.setHeadImage(value);
                        break;
                    case UPDATE_TYPE_NICK_NAME:
                        userModel.setNickName(value);
                        break;
                    case UPDATE_TYPE_SHOP_NAME:
                        userModel.setShopName(value);
                        break;
                    case UPDATE_TYPE_SHOP_DOMAIN:
                        userModel.setShopDomain(value);
                        break;
                    case UPDATE_TYPE_SHOP_DESC:
                        userModel.setShopIntro(value);
                        break;
                    case UPDATE_TYPE_SHOP_BACKGROUND:
                        userModel.setShopBackground(value);
                        break;
                    default:
                        if (isDebug()) {
                            throw new IllegalArgumentException("unknown type " + type);
                        }
                        break;
                }
                if (callback != null) {
                    callback.onSuccess(new ResultWrapper(response, response.getData()), userModel);
                }
            }

            @Override
            public void onFailure(ResultCall<AccountReceive> call, DVDFailureResult<AccountReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<UserModel> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    UserModel result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure2(new ResultWrapper(result, result2));
                }

            }
        });
        return call;
    }


    /**
     * Entry point of WeChat login. auth-create supplies the authId, startWxLogin obtains a WeChat
     * code, and loginWithWxCode posts that code with the authId.
     */
    public ResultCall startWechatAuth(final WxAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL, CHANNEL_CODE);
        params.put(KEY_BIZ_PARAMS, "{}");
        ResultCall<AuthReceive> call = api.postAuthCreate(URL_TEMP_TOKEN, params);
        call.enqueue(new ResultCallback<AuthReceive>() {
            @Override
            public void onFailure(ResultCall<AuthReceive> call, DVDFailureResult<AuthReceive> error) {
                if (callback != null) {
                    DVDSimlpleResult<AuthBean> result = new DVDSimlpleResult<>();
                    result.setCode(error.getCode());
                    result.setJson(error.getJson());
                    AuthBean result2 = error.getData() == null ? null : error.getData().getData();
                    result.setData(result2);
                    callback.onFailure3(new ResultWrapper(result, result2));

                }

            }

            @Override
            public void onSuccess(ResultCall<AuthReceive> call, AuthReceive response) {
                if (callback != null) {
                    if (response.getCode() == 0) {
                        final AuthBean data = response.getData();
                        if (data == null || TextUtils.isEmpty(data.getAuthId())) {
                            callback.onFailure3(new ResultWrapper(response, response.getData()));
                        } else {
                            String authId = data.getAuthId();
                            AccountManager.this.authId = authId;
                            startWxLogin(callback);
                        }
                    } else {
                        callback.onFailure3(new ResultWrapper(response, response.getData()));
                    }
                }

            }
        });
        return call;
    }

    /**
     * Updates memory and preferences, then refreshes the profile with fetchUserInfo(null). This
     * also happens when logout stores "".
     */
    public void saveToken(String token) {
        this.token = token;
        context.getSharedPreferences(SHARED_TAG, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
        fetchUserInfo(null);
    }

    /**
     * Forces the next password, captcha or mobile login call to request a new authId first.
     */
    public void clearAuthId() {
        this.authId = "";
    }

    /**
     * An invited visitor (status "3") shows its own image. A plain visitor (status "1") shows the
     * inviter's image when inviter info exists. Every other case uses the model's own image.
     */
    public String getHeadImage() {
        if (isInvitedVisitor()) {
            return userModel.getHeadImage();
        } else if (isVisitor()) {
            if (userModel.getInviteUserInfo() != null) {
                return userModel.getInviteUserInfo().getHeadImage();
            }
        }
        return userModel.getHeadImage();
    }

    /**
     * The inviter's shop name is used only when the own name is empty and the status is "1" with
     * inviter info present; otherwise the own value, possibly empty, is returned.
     */
    public String getShopName() {
        String shopName = userModel.getShopName();
        if (TextUtils.isEmpty(shopName) && isVisitor()) {
            if (userModel.getInviteUserInfo() != null) {
                return userModel.getInviteUserInfo().getShopName();
            }
        }
        return shopName;
    }

    /**
     * An empty in-memory token triggers a re-read from preferences on each call, so a token
     * written elsewhere under the same key is picked up.
     */
    public String getToken() {
        if (TextUtils.isEmpty(this.token)) {
            this.token = context.getSharedPreferences(SHARED_TAG, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
        }
        return this.token;
    }

    /**
     * getUserModel, getUserInfo and getAccount all return the same shared instance, so changes
     * made through one are seen through the others.
     */
    public UserModel getUserModel() {
        return userModel;
    }

    public UserModel getUserInfo() {
        return userModel;
    }

    public UserModel getAccount() {
        return userModel;
    }

    public boolean isSeller() {
        // Compares against UserModel.VISITOR_IDENTITY_SELLER; a null status gives false.
        return TextUtils.equals(userModel.getVisitorStatus(), UserModel.VISITOR_IDENTITY_SELLER);
    }

    /** A member has a user type other than "0" (non-member). */
    public boolean isMember() {
        // A null or empty type counts as non-member, the same as "0".
        String type = userModel.getDvdUserType();
        return !TextUtils.isEmpty(type) && !TextUtils.equals(type, "0");
    }

    public boolean isVisitor() {
        String visitorStatus = userModel.getVisitorStatus();
        // Only the exact status "1" counts; null or any other value gives false.
        return TextUtils.equals(visitorStatus, "1");
    }

    public boolean isAdviser() {
        // Decision delegated to AccountFlags.isAdviserPop on the model's adviserPop value.
        return AccountFlags.isAdviserPop(userModel.getAdviserPop());
    }

    public boolean hasSellerRelation() {
        // Requires status "1" and that AccountFlags.isSellerRelation accepts the model's
        // hasSellerRel value.
        return isVisitor() && AccountFlags.isSellerRelation(userModel.getHasSellerRel());
    }

    public boolean isInvitedVisitor() {
        String visitorStatus = userModel.getVisitorStatus();
        return TextUtils.equals(visitorStatus, "3");
    }

    /**
     * True exactly for status "1" or "3", the two statuses matched by isVisitor and
     * isInvitedVisitor; for example "2" or null gives false.
     */
    public boolean isLoggedIn() {
        String status = userModel.getVisitorStatus();
        boolean notLogin = TextUtils.equals(status, "1");
        boolean invitedLogin = TextUtils.equals(status, "3");
        return notLogin || invitedLogin;
    }

    /**
     * The model is persisted and the event posted on EventBus before any refetch decision. A
     * refetch needs isLoggedIn() and either a visitor-status change or a shop-URL-only change that
     * keeps the scheme and alters the path. RecordViewFactory.shouldRequest must also agree.
     */
    void onUserModelChanged(AccountDataChangedEvent event) {
        Logger.info(ACCOUNT_LOG, "onUserModelChanged: " + event.toString());
        saveUserModel();
        EventBus.getDefault().post(event);
        boolean isOnlyChangedShopUrl = event.isOnlyChangedKey("key_shop_url");
        if (isOnlyChangedShopUrl) {
            String changedValue = event.getChangedValue("key_shop_url");
            String lastValue = event.getLastValue("key_shop_url");
            String changedScheme = extractUrlScheme(changedValue);
            String lastScheme = extractUrlScheme(lastValue);
            Logger.info(ACCOUNT_LOG, "onUserModelChanged:changedValue=[" + changedValue + "];lastValue=[" + lastValue + "]");
            isOnlyChangedShopUrl = TextUtils.equals(changedScheme, lastScheme);
            if (isOnlyChangedShopUrl) {
                String changedPath = extractUrlPath(changedValue);
                String lastPath = extractUrlPath(lastValue);
                Logger.info(ACCOUNT_LOG, "onUserModelChanged:changedPath=[" + changedPath + "];lastPath=[" + lastPath + "]");
                isOnlyChangedShopUrl = !TextUtils.equals(changedPath, lastPath);
            }
            if (!isOnlyChangedShopUrl) {
                Logger.info(ACCOUNT_LOG, "intercept because only changed shop url http/https");
            }
        }
        // Without a shop-URL-only change, a change to key_visitor_status alone can still trigger
        // the refetch.
        boolean forceFetchUserInfo = isLoggedIn() && (isOnlyChangedShopUrl || event.hasChangedKey("key_visitor_status"));
        if (forceFetchUserInfo) {
            RecordViewFactory factory = RecordViewFactory.getInstance();
            boolean shouldRequest = factory.shouldRequest(event);
            if (shouldRequest) {
                fetchUserInfo(null);
            } else {
                Logger.info(ACCOUNT_LOG, "limit request");
            }
        }
    }

    /**
     * The userId comes from the current model, so this depends on the model already holding the
     * user's id; the reply is merged like other account responses.
     */
    public ResultCall<AccountReceive> editInviter(String exadviser, UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userModel.getUserId());
        params.put("inviteCode", exadviser);
        ResultCall<AccountReceive> request = api.postApi(API_EDIT_INVITER, params);
        handleAccountResponse(request, callback);
        return request;
    }

    /**
     * Callback may be null, as in saveToken and onUserModelChanged; the shared model is still
     * updated by handleAccountResponse.
     */
    public ResultCall<AccountReceive> fetchUserInfo(UserModelCallback callback) {
        ResultCall<AccountReceive> request = api.getApiUrlV2(API_USER_INFO);
        handleAccountResponse(request, callback);
        return request;
    }

    /**
     * Unlike the auth-callback logins, the v2 logins neither use authId nor save a token; they
     * only merge the returned model.
     */
    public ResultCall<AccountReceive> loginV2Password(String mobile, String password, UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        ResultCall<AccountReceive> call = api.postApi(API_LOGIN_V2, params);
        handleAccountResponse(call, callback);
        return call;
    }

    /**
     * deviceUuid is sent as "inviteCode", as in register.
     */
    public ResultCall<AccountReceive> loginV2Captcha(String mobile, String captcha, String deviceUuid, UserModelCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("mobile", mobile);
        params.put("inviteCode", deviceUuid);
        ResultCall<AccountReceive> call = api.postApi(API_LOGIN_V2, params);
        handleAccountResponse(call, callback);
        return call;
    }

    interface AccountApi {
        @POST("api/{url}")
        ResultCall<AccountReceive> getApiUrl(@Path("url") String url);

        @FormUrlEncoded
        @POST("api/{url}")
        ResultCall<AccountReceive> postApi(@Path("url") String url, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        ResultCall<AuthReceive> postAuthCreate(@Url String url, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        ResultCall<WxAuthReceive> postWxAuthCallback(@Url String url, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        ResultCall<WxAuthReceive> postWxAuthCallbackV2(@Url String url, @FieldMap Map<String, String> params);

        @POST("api/{url}")
        ResultCall<AccountReceive> getApiUrlV2(@Path("url") String url);
    }

    /**
     * Code and json are read and written through the wrapped result, while data is held
     * separately. Calling setData therefore replaces only the wrapper's data and leaves the
     * wrapped result's data unchanged.
     */
    private class ResultWrapper implements DVDResult<DVDResultMsgData> {
        private DVDResult result;
        private DVDResultMsgData data;

        private ResultWrapper(DVDResult result, DVDResultMsgData resultData) {
            this.result = result;
            this.data = resultData;
        }


        @Override
        public int getCode() {
            return result.getCode();
        }

        @Override
        public String getJson() {
            return result.getJson();
        }

        @Override
        public void setCode(int i) {
            result.setCode(i);
        }

        @Override
        public void setJson(String s) {
            result.setJson(s);
        }

        @Override
        public DVDResultMsgData getData() {
            return data;
        }

        @Override
        public void setData(DVDResultMsgData resultMsgData) {
            this.data = resultMsgData;
        }
    }

    /**
     * Used by the auth-based logins: onFailure3 covers transport errors, non-zero codes and
     * missing data or token, and onSuccess carries the WxAuthBean from the reply.
     */
    public interface WxAuthCallback {
        void onFailure3(DVDResult<DVDResultMsgData> errorResult);

        void onSuccess(DVDResult<DVDResultMsgData> successResult, WxAuthBean data);
    }

    /**
     * Used by account endpoints; onSuccess receives the shared userModel after the merge, and
     * onFailure2 receives the wrapped error or empty-data reply.
     */
    public interface UserModelCallback {
        void onFailure2(DVDResult<DVDResultMsgData> errorResult);

        void onSuccess(DVDResult<DVDResultMsgData> successResult, UserModel data);
    }
}
