/*
 * Downloads the region data in two steps. First a POST with the session key asks the version
 * endpoint for a CityVersionBean. If that bean carries a download URL, a Volley GET fetches the
 * URL and saves the body as "address.txt" through AddressFileUtils. getAddressJson is the entry
 * point, and it creates the request queue the second step needs.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pririfen.seller.bean.CityVersionBean;
import com.pririfen.seller.bean.CitysBean;
import com.pririfen.seller.bean.DistrictBean;
import com.pririfen.seller.bean.ProvinceBean;
import com.pririfen.seller.http.PostHttpRequest;

import java.util.ArrayList;

/**
 * description : 地址选择json管理
 */
public class AddressManage {

    /**
     * Holds the last parsed version response; it stays null until a response parses.
     */
    @Nullable
    private CityVersionBean cityVersionBean;
    private ArrayList<ProvinceBean> provinceBeans;
    private ArrayList<CitysBean> citysBeans;
    private ArrayList<DistrictBean> districtBeans;
    private RequestQueue requestQueue;
    private Context context;

    public AddressManage(Context context) {
        this.context=context;
    }

    /**
     * 获取地址json
     */
    public void getAddressJson() {
        // The queue is created once and reused on later calls; getAddressList depends on it, so it
        // must be reached through getAddressJson.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        getAddressVersion();
    }

    /**
     * 获取地址版本
     */
    private void getAddressVersion() {
        // This request goes out through PostHttpRequest.commit, not through requestQueue.
        PostHttpRequest request = new PostHttpRequest("https://app.shop.example/api/region/version?format=json",
                LocalUtil.getSessKey(context),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(@Nullable String response) {
                        BLog.log("address", response);
                        if (response != null) {
                            cityVersionBean = JsonUtil.fromJson(response, CityVersionBean.class);
                            // The chain goes on only when both the bean and its data are present;
                            // otherwise nothing is downloaded.
                            if (cityVersionBean != null && cityVersionBean.getData() != null) {
                                getAddressList(cityVersionBean.getData().getDownloadUrl());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
        request.commit();
    }

    /**
     * 获取地址列表
     */
    private void getAddressList(@Nullable String downloadUrl) {
        // A null URL skips the download entirely.
        if (downloadUrl != null) {
            StringRequest request = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(@Nullable String response) {
                    if (response != null) {
                        // The body is always saved under the fixed name "address.txt", replacing
                        // the earlier file; AddressFileUtils.readFile with the same name reads it
                        // back.
                        AddressFileUtils.savaFile("address.txt", response, context);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    BLog.log("address", "address获取失败");
                }
            });
            requestQueue.add(request);
        }
    }
}
