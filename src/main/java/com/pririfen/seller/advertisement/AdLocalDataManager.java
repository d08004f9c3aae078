/*
 * Persists the ad list as one JSON string of the form {"list":[...]} under a single key in a
 * private SharedPreferences file. saveList replaces that string with server data, and
 * updateLocalImagePath edits matching entries in place. getCachedList parses the string back into
 * an AdDataList for AdManager. The instance is created on first use and needs the app context from
 * EssentialManager at that moment.
 */
package com.pririfen.seller.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.http.api.ParamsEncoder;
import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionData;
import com.pririfen.seller.log.DVDDebugToggle;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作abb 的本地管理类
 */
public class AdLocalDataManager {
    private SharedPreferences prefs;
    private static AdLocalDataManager instance;

    private AdLocalDataManager() {
        final String spName = "pririfen_ad_manger_pool";
        prefs = EssentialManager.getInstance().getAppContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);

    }

    /**
     * Lazy singleton; the first call opens the preferences file.
     */
    public static AdLocalDataManager getInstance() {
        if (instance == null) {
            instance = new AdLocalDataManager();
        }

        return instance;
    }

    public AdDataList getCachedList() {


        // A missing key and an empty stored string both yield null.
        String tempImgs = prefs.getString("PRE_AD_KEY_", "");
        if ("".equals(tempImgs)) {
            return null;
        }

        AdDataList list = null;
        try {
            list = ApiJsonParser.parseJson(tempImgs, AdDataList.class);
            if (DVDDebugToggle.DEBUGD) {
                Log.d("AdLocalDataManager", "getImageList json is " + tempImgs);

            }
        } catch (Exception e) {
            // Parse failures are logged and returned as null, the same as having no data.
            Log.e("AdLocalDataManager", "", e);
        }


        return list;
    }

    /**
     * Rebuilds every entry from five fields of the server data and replaces the previous stored
     * string as a whole.
     */
    public void saveList(List<AppUpdateActionData> imgActionList) {
        if (imgActionList != null && !imgActionList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (AppUpdateActionData data : imgActionList) {
                    AdData st = new AdData();
                    st.setId(data.getId());
                    st.setCmd(data.getCmd());
                    st.setEndTime(data.getEndTime());
                    st.setStartTime(data.getStartTime());
                    st.setImgUrl(data.getImgUrl());
                    // Bean fields become a string map, so every value is stored as a JSON string.
                    Map<String, String> params = ParamsEncoder.toParamMap(st);

                    jsonArray.put(new JSONObject(params));

                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("list", jsonArray);
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("AdLocalDataManager", jsonObject.toString());
                }

                prefs.edit().putString("PRE_AD_KEY_", jsonObject.toString()).apply();
            } catch (InvocationTargetException | IllegalAccessException | JSONException e) {
                Log.e("AdLocalDataManager", "", e);
            }
        } else {
            // A null or empty list clears the whole preferences file synchronously, not only the
            // ad key.
            prefs.edit().clear().commit();
        }
    }

    public void updateLocalImagePath(String imgUrl, String localImagePath) {
        String tempImgs = prefs.getString("PRE_AD_KEY_", "");
        try {


            // Parsed only to confirm that a non-empty list exists; the edit itself works on the
            // raw JSON.
            AdDataList adlist = ApiJsonParser.parseJson(tempImgs, AdDataList.class);


            if (adlist == null || adlist.getList() == null || adlist.getList().isEmpty()) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("AdLocalDataManager", "adDataList or adata is null、");

                }
                return;
            }

            JSONObject jsonObject = new JSONObject(tempImgs);

            JSONArray jsonArray = jsonObject.getJSONArray("list");

            // Every entry with the same imgUrl receives the path, so duplicate URLs are all
            // updated; getString throws if an entry lacks imgUrl, which sends the whole update
            // into the catch.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                String tempImgUrl = object.getString("imgUrl");

                if (imgUrl.equals(tempImgUrl)) {
                    if (DVDDebugToggle.DEBUGD) {

                        Log.d("AdLocalDataManager", "imageUrl " + imgUrl + " localImagePath " + localImagePath);
                    }

                    object.put("localImagePath", localImagePath);
                }

            }
            // Rewrites the entire list even when no URL matched.
            prefs.edit().putString("PRE_AD_KEY_", jsonObject.toString()).apply();
            if (DVDDebugToggle.DEBUGD) {
                Log.d("AdLocalDataManager", "final jsonObject is " + jsonObject);
            }
        } catch (Exception e) {
            // Any parse or lookup failure leaves the stored data unchanged and is only logged.
            Log.e("AdLocalDataManager", "", e);
        }
    }
}
