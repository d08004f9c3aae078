/*
 * Keeps material feed responses in a private SharedPreferences pool through one shared instance.
 * saveData stores each raw response under a key built from its menu id. When that response carries
 * a non-empty data.menuList array, saveData also overwrites a single menu list entry, which
 * getMenuData reads back as MenuData objects. getData and getDataJson read a stored response by
 * menu id, and clear wipes every entry in the pool.
 */
package com.pririfen.seller.material;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.JSONHandler;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.log.DVDDebugToggle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCache {

    private static final String LOG_TAG = MaterialCache.class.getSimpleName();

    private static final String SP_POOL = "MATERIAL_LOCAL_CACHE";

    private static final String MATERIAL_MENU_DATA = "material_menu_data_";

    private static final String MATERIAL_CONTENT_DATA = "material_content_data_";


    /**
     * Built eagerly when the class loads, so DVDApplicationContext must already hold the
     * application context when MaterialCache is first used.
     */
    private static final MaterialCache instance = new MaterialCache();
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write; each put is followed by apply, which updates memory at
     * once and writes to disk in the background.
     */
    private SharedPreferences.Editor editor;

    private MaterialCache() {
        sharedPreferences = DVDApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SP_POOL, Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static MaterialCache getInstance() {
        return instance;
    }

    public void saveData(String menuId, String menuData) {
        if (null == menuData || "".equals(menuData)) {
            return;
        }
        // The raw response is stored before parsing, so it is kept even when it is not valid JSON;
        // a null menuId gives the key suffix "null".
        editor.putString(MATERIAL_CONTENT_DATA + menuId, menuData).apply();
        try {
            JSONObject jsonObject = new JSONObject(menuData);
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // An empty or absent menuList leaves the previously saved menu list in place.
                if (data != null && data.optJSONArray("menuList") != null && data.optJSONArray("menuList").length() > 0) {
                    JSONArray jsonArray = data.optJSONArray("menuList");
                    saveMenuData(jsonArray.toString());
                }
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "", e);
        }
    }

    private void saveMenuData(String menuJson) {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(LOG_TAG, "menuJson is : " + menuJson);
        }
        // The menu list has one key shared by all menu ids, so each save replaces the last one.
        editor.putString(MATERIAL_MENU_DATA, menuJson).apply();
    }

    public List<MenuData> getMenuData() {
        String menuJson = sharedPreferences.getString(MATERIAL_MENU_DATA, "");
        List<MenuData> menuData;
        try {
            // When nothing was saved, the default empty string fails to parse, so the method
            // returns null rather than an empty list.
            JSONArray jsonArray = new JSONArray(menuJson);
            menuData = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                MenuData data = new MenuData();
                // optString gives an empty string for a missing key, so entries without menuId or
                // title still produce a MenuData.
                data.setMenuId(jsonData.optString("menuId"));
                data.setTitle(jsonData.optString("title"));
                menuData.add(data);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "", e);
            menuData = null;
        }
        return menuData;
    }

    public void clear() {
        // Removes the content for all menu ids and the menu list together.
        editor.clear().apply();
    }

    public IndexFeedItemBean getData(String menuId) {
        IndexFeedItemBean indexFeedItemBean;
        String dataJson = sharedPreferences.getString(MATERIAL_CONTENT_DATA + menuId, "");
        try {
            // Any exception from JSONHandler becomes a null result.
            indexFeedItemBean = JSONHandler.parse(dataJson, IndexFeedItemBean.class);
        } catch (Exception ex) {
            indexFeedItemBean = null;
        }
        return indexFeedItemBean;
    }

    public String getDataJson(String menuId) {
        // Returns the empty string, not null, for a menu id that was never saved.
        return sharedPreferences.getString(MATERIAL_CONTENT_DATA + menuId, "");
    }

    /**
     * Non-static inner class, so instances need an enclosing MaterialCache, as in getMenuData.
     */
    public class MenuData {
        private String menuId;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }
    }
}
