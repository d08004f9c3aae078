/*
 * Checks the server's region data version and, when it is newer than the stored one, downloads the
 * region file, converts it from the compact note form to the verbose note JSON, and stores it.
 * requestCityVersion sends the version request and, on a newer version, calls
 * downloadAndSaveCityData, which runs download, parse, save and version update in that order on an
 * AsyncTask worker thread. LocalSettings holds both the stored JSON and the stored version number
 * that the next check compares against.
 */
package com.pririfen.seller.support;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.address.CityVersionData;
import com.pririfen.seller.httpV3.model.address.CityVersionReceive;
import com.pririfen.seller.httpV3.model.address.DVDAddressNote;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.LocalSettings;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONException;

public class CityVersionChecker {

    public void requestCityVersion() {
        ApiRequest apiRequest = new ApiRequest("/region/version");
        ApiHttpManager.sendAsync(apiRequest, CityVersionReceive.class, new ApiHttpManager.ApiCallback<CityVersionReceive>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                // A toast appears only when the failure carries a message payload; other failures
                // are silent.
                if (null != apiResponse.getData() && apiResponse.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) apiResponse.getData()).getMsg());
                }
            }

            @Override
            public void onSuccess(CityVersionReceive response) {
                if (response.isResultOk()) {
                    CityVersionData data = response.getData();
                    if (data != null) {
                        LocalSettings settings = LocalSettings.getInstance();
                        int localVersion = settings.getAddressVersion();
                        int netVersion = data.getVersion();
                        // An equal or lower server version does nothing; for example, stored 5 and
                        // server 5 skip the download.
                        if (netVersion > localVersion) {
                            downloadAndSaveCityData(netVersion, data.getDownloadUrl());
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void downloadAndSaveCityData(final int version, final String fileName) {
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                String content = null;
                try {
                    // A blocking download is acceptable here because doInBackground runs off the
                    // main thread; the file lands in the app cache directory.
                    File downloadFileSync = DownloadHelper.downloadFileSync(EssentialManager.getInstance().getAppContext().getCacheDir().getAbsolutePath(), fileName);
                    FileReader reader = new FileReader(downloadFileSync);
                    content = FileUtilsKt.readText(reader);
                } catch (Exception e) {
                    // a failed download or read leaves content empty
                }
                // Any exception above leaves content null, so nothing is saved and the stored
                // version stays the same, which lets a later check try again.
                if (!TextUtils.isEmpty(content)) {
                    AddressNoteJsonCodec codec = AddressNoteJsonCodec.newInstance();
                    try {
                        List<DVDAddressNote> noteList = codec.parseCompactNoteListJson(content);
                        String json = codec.toJsonString(noteList);
                        LocalSettings localSettings = LocalSettings.getInstance();
                        if (!TextUtils.isEmpty(json)) {
                            // The version advances only after the JSON save reports success, so a
                            // failed save keeps the old version and the download repeats on the
                            // next check that sees a newer version.
                            if (localSettings.saveAddressJson(json)) {
                                localSettings.setAddressVersion(version);
                                Log.i("AddressManager", "doInBackground: json saved: " + version);
                            }
                        }
                    } catch (JSONException e) {
                        DVDLog.logErrorWithClassAndThrowable(getClass(), "requestAddressList:", e);
                    }

                }
                return null;
            }
        }.execute();
    }
}
