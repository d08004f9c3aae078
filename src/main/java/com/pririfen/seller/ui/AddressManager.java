/*
 * Keeps a locally stored region list current. checkAddress asks the server for the latest region
 * version, and only when that exceeds the stored version does it download the list from the
 * returned URL. The download is parsed and rewritten into keyed JSON by AddressFactory inside an
 * AsyncTask, then saved. The stored version is raised only after the JSON save reports success, so
 * a failed step keeps the old version and a later check retries.
 */
package com.pririfen.seller.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.address.CityVersionData;
import com.pririfen.seller.httpV3.model.address.CityVersionReceive;
import com.pririfen.seller.httpV3.model.address.DVDAddrNote;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.LocalSettingsUtil;

import java.util.List;

import org.json.JSONException;

public class AddressManager {

    public void checkAddress() {
        // 获取最新版本 & 下载地址
        HttpApiManager.sendPostRequest(new ApiRequest("/region/version"), CityVersionReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                CityVersionReceive receive = (CityVersionReceive) response;
                // Only code 0 counts as success; other codes are ignored without a message.
                if (receive.getCode() == 0) {
                    CityVersionData body = receive.getData();
                    if (body != null) {
                        int curVersion = LocalSettingsUtil.getInstance().getAddressVersion();
                        int newVersion = body.getVersion();
                        // For example, stored version 3 and server version 5 trigger a download,
                        // while equal versions do nothing.
                        if (newVersion > curVersion) {
                            requestAddressList(newVersion, body.getDownloadUrl());
                        }
                    }

                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(response.getData().getMsg());
                }
            }
        });
    }

    private void requestAddressList(final int newVersion, String downloadUrl) {
        HttpApiManager.sendGetRequest(new ApiRequest(downloadUrl), ApiResponse.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                saveAddressData(response);
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // Failure responses go through the same save path, which acts only when the
                // response carries non-empty JSON text.
                saveAddressData(response);
            }

            private void saveAddressData(final ApiResponse response) {
                new AsyncTask<Integer, Integer, Integer>() {
                    @Override
                    protected Integer doInBackground(Integer... voids) {
                        String content = response.getJson();
                        if (!TextUtils.isEmpty(content)) {
                            AddressFactory factory = AddressFactory.newInstance();
                            try {
                                // The compact server array is turned into DVDAddrNote trees and
                                // then rewritten as keyed JSON before it is stored.
                                List<DVDAddrNote> addrNoteList = factory.productAddrList(content);
                                String contentTo = factory.convertTo(addrNoteList);

                                LocalSettingsUtil instance = LocalSettingsUtil.getInstance();
                                // The version is written only after the JSON save succeeds,
                                // keeping the stored data and version number in step.
                                if (instance.setAddressJson(contentTo)) {
                                    instance.setAddressVersion(newVersion);
                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged; the version stays unchanged, so
                                // the next check downloads again.
                                BLog.nLoge(getClass(), "requestAddressList:", e);
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        });
    }
}
