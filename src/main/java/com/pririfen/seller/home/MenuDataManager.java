/*
 * Serializes menu data to JSON with the shared Gson and stores it under one fixed key in a private
 * SharedPreferences file opened from the application context. Null input is ignored, and errors
 * are logged instead of thrown.
 */
package com.pririfen.seller.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.index.model.MenuItemDataPogo;
import com.pririfen.seller.util.json.GsonUtil;
import com.google.gson.Gson;

/**
 * 功能区菜单数据管理器
 */
public class MenuDataManager {

    public static void saveMenuData(MenuItemDataPogo data) {
        if (data == null) {
            return;
        }

        Gson gson = GsonUtil.getGson();
        try {
            String json = gson.toJson(data);
            SharedPreferences sp = EssentialManager.getInstance().getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // apply() writes in the background, and each save overwrites the previous JSON under
            // the same key.
            sp.edit().putString(KEY_MENU_DATA, json).apply();
        } catch (Exception e) {
            Log.e("MenuDataManager", "saveMenuData: ", e);
        }
    }

    private static final String SP_NAME = "com.pririfen.seller.index.MenuDataManager.SP_NAME";
    private static final String KEY_MENU_DATA = "KEY_MENU_DATA_";
}
