/*
 * Caches, per logged-in user, the mobile number and Wx nickname bound to the account as one JSON
 * record in private SharedPreferences. The key is PRE_DATA plus the current user id that
 * UserLocalData reports at each call. writeBindMobile and writeBindWx read the stored record
 * through readSp, replace one field and rewrite the whole record through writeBindData, so the
 * other field is kept. readNet asks the server for the binding, stores the result through
 * writeBindData and then reports it to the DataCallback, if one is set.
 */
package com.pririfen.seller.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.user.AccountBindReceive;
import com.pririfen.seller.httpV3.model.user.AccountBindSend;
import com.pririfen.seller.util.UserLocalData;
import com.google.gson.Gson;

public class AccountBindModel {

    private static final String NAME = "com.pririfen.seller.login.AccountBindModel";
    private static final String PRE_DATA = "pre_data_";
    private static final String LOG_TAG = "AccountBindModel";


    private SharedPreferences mSp;
    private DataCallback mDataCallback;

    public AccountBindModel(Context context) {
        // The application context is used so the preferences handle does not hold on to the
        // caller's context.
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.mDataCallback = dataCallback;
    }

    public void readBindData() {
    }

    private void readNet() {
        AccountBindSend send = new AccountBindSend() {};
        send.setUrlSuffix("/mg/user/weixin/checkBind");
        HttpApiManager.sendPostRequest(send, AccountBindReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                // A nonzero code goes to the failure handler, so only code 0 with non-null data is
                // stored and reported.
                if (response.getCode() == 0) {
                    AccountBindReceive.BindData bindData = ((AccountBindReceive) response).getData();
                    if (bindData != null) {
                        writeBindData(bindData.getMobile(), bindData.getWeixinNickName());
                        if (mDataCallback != null) {
                            mDataCallback.onBindDataCallback(bindData.getMobile(), bindData.getWeixinNickName());
                        }
                    }
                } else {
                    onApiRequestFailed(response);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {

            }
        });
    }

    /**
     * Never returns null: a missing or empty string, a parse exception or a null parse result each
     * yield an empty BindData with both fields null.
     */
    private BindData readSp() {
        BindData bindData;
        String spData = mSp.getString(PRE_DATA + UserLocalData.getInstance().getCurrentUserId(), null);
        if (TextUtils.isEmpty(spData)) {
            bindData = new BindData();
        } else {
            try {
                bindData = new Gson().fromJson(spData, BindData.class);
            } catch (Exception e) {
                bindData = new BindData();
            }
            if (bindData == null) {
                bindData = new BindData();
            }
        }
        return bindData;
    }

    public void writeBindMobile(String mobile) {
        BindData bindData = readSp();
        // For example, with {mobile: A, wx: B} stored, writeBindMobile(C) writes {mobile: C, wx:
        // B}.
        bindData.mobile = mobile;
        writeBindData(bindData.mobile, bindData.wx);
    }

    public void writeBindWx(String wxNickName) {
        BindData bindData = readSp();
        bindData.wx = wxNickName;
        writeBindData(bindData.mobile, bindData.wx);
    }

    public void writeBindData(String mobile, String wxNickName) {
        // Overwrites the whole record for the current user; Gson leaves out null fields by
        // default, so a null argument clears that field when it is read back.
        BindData bindData = new BindData(mobile, wxNickName);
        String bindNet = new Gson().toJson(bindData);
        String key = PRE_DATA + UserLocalData.getInstance().getCurrentUserId();
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mSp.edit().putString(key, bindNet).apply();
    }

    /**
     * Gson uses the field names mobile and wx as the stored JSON keys, so renaming them would make
     * existing records read back with null fields.
     */
    private static class BindData {
        private String mobile;
        private String wx;

        BindData() {
        }

        BindData(String mobile, String wxNickName) {
            this.mobile = mobile;
            this.wx = wxNickName;
        }
    }

    public interface DataCallback {
        void onBindDataCallback(String mobile, String wxNicknme);
    }
}
