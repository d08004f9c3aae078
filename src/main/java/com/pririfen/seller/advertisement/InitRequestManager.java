/*
 * Asks the server's init endpoint for the "skin" element and, when the returned skin version
 * differs from the one SkinManager holds, passes the new skin list to SkinManager. The response's
 * ListBean is turned into the skin service's own ListBean by a Gson round trip. A failed request
 * is only logged.
 */
package com.pririfen.seller.advertisement;

import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.bean.InitRequestBean;
import com.pririfen.seller.bean.ListBean;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.skin.SkinManager;
import com.google.gson.Gson;

public class InitRequestManager {

    public static InitRequestManager newInstance() {
        return new InitRequestManager();
    }

    public void requestInit() {
        InitSend initSend = new InitSend("/mg/user/init/getInit");
        // The elements parameter is a JSON array string naming the sections wanted; "skin" is the
        // only action handled below.
        initSend.setElements("[\"skin\"]");
        ApiHttpManager
                .sendAsync(initSend, InitRequestBean.class, new ApiHttpManager.ApiCallback<InitRequestBean>() {
                    @Override
                    public void onSuccess(InitRequestBean model) {
                        // A non-ok result, null data or an empty list ends the callback with no
                        // change and no log.
                        if (model.isResultOk()) {
                            if (model.getData() == null) {
                                return;
                            }
                            if (CollectionUtils.isEmpty(model.getData().getList())) {
                                return;
                            }

                            for (ListBean listBean : model.getData().getList()) {
                                // Null entries and entries with an empty action are skipped.
                                if (listBean != null && !TextUtils.isEmpty(listBean.getAction())) {
                                    String action = listBean.getAction();
                                    switch (action){
                                        case "skin":
                                            String currentLocationSkinVersion = SkinManager.getInstance().getVersion();
                                            // Any difference from the local version triggers the
                                            // update, older as well as newer; for example, local
                                            // "5" and server "4" still replace the skin.
                                            if (!listBean.getVersion().equals(currentLocationSkinVersion)) {
                                                Gson gson = new Gson();
                                                // The two ListBean types live in different packages,
                                                // so fields are copied by serializing to JSON and
                                                // parsing back; fields are matched by their JSON
                                                // names, and anything the target type lacks is
                                                // dropped.
                                                String listBeanString = gson.toJson(listBean);
                                                com.pririfen.seller.dvdservice.skinservice.bean.ListBean skinListBean = gson.fromJson(listBeanString, com.pririfen.seller.dvdservice.skinservice.bean.ListBean.class);
                                                SkinManager.getInstance().updateSkinList(skinListBean);
                                            }
                                            break;
                                            default:
                                                break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse errorData) {
                        Log.i("InitRequest", "onApiRequestFailed: "+errorData.getJson());
                    }
                });
    }

}
