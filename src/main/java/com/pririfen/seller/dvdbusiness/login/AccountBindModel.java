/*
 * Opens a private SharedPreferences file named by BIND_DATA from the application context, and
 * declares a callback for bind data made of a mobile value and a wx value.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;

import com.pririfen.common.dvdhttp.bean.KeepBean;

public class AccountBindModel {

    /**
     * The class's full name doubles as the preferences file name.
     */
    private static final String BIND_DATA = "com.pririfen.seller.dvdbusiness.login.AccountBindModel";

    public AccountBindModel(Context context) {
        context.getApplicationContext().getSharedPreferences(BIND_DATA, Context.MODE_PRIVATE);
    }

    public void setBindListener(BindListener bindListener) {
    }

    public void reset() {

    }

    public interface BindListener {
        void onBindDataCallback(String mobile, String wx);
    }


    @KeepBean
    private static class BindData {
        private String wx;
        private String mobile;

        BindData() {
        }
    }
}
