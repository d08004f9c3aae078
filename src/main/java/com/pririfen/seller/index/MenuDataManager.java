/*
 * Persists a single menu object as JSON in private shared preferences and reads it back, using
 * Gson. Each save overwrites the previous value under the same key.
 */
package com.pririfen.seller.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.index.model.MenuItemDataPogo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MenuDataManager {

    private static final String TAG = "MenuDataManager";

    private static final String SP_NAME = "com.pririfen.seller.index.MenuDataManager.SP_NAME";
    private static final String KEY_MENU_DATA = "KEY_MENU_DATA_";

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when the JSON is
     * malformed; parse errors are logged rather than thrown.
     */
    public static MenuItemDataPogo readMenuData() {
        MenuItemDataPogo menuData = null;
        SharedPreferences sp = DVDApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String data = sp.getString(KEY_MENU_DATA, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                menuData = new Gson().fromJson(data, MenuItemDataPogo.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "readMenuData: ", e);
            }
        }
        return menuData;
    }

    /**
     * Null input is ignored and leaves the stored value unchanged. `apply()` writes
     * asynchronously, and serialization or storage exceptions are only logged.
     */
    public static void saveMenuData(MenuItemDataPogo menuData) {
        if (menuData == null) {
            return;
        }
        Gson gson = new Gson();
        String data;
        try {
            data = gson.toJson(menuData);
            SharedPreferences sp = DVDApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_MENU_DATA, data).apply();
        } catch (Exception e) {
            Log.e(TAG, "saveMenuData: ", e);
        }

    }
}
