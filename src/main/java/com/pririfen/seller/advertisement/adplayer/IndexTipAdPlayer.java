/*
 * Home-page advert with two parts: a full layer dialog and a top bar. A part is skipped when its
 * id matches the last id saved for that part on the same day. fetch keeps the last response in
 * advertData and requests /m/index/advert again only when there is no data or its hour check
 * fails, sending the previous data version. It then loads both bitmaps on the calling thread if
 * anything is left to show. showData shows the layer first and falls through to the top bar when
 * the layer is dismissed, skipped or has no bitmap. Bitmaps are cleared after each attempt.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.advert.AdvertBean;
import com.pririfen.seller.httpV3.model.advert.AdvertLayerBean;
import com.pririfen.seller.httpV3.model.advert.AdvertTopBarBean;
import com.pririfen.seller.httpV3.model.sign.SignSend;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.json.GsonUtil;

import java.io.IOException;

/**
 * 首页banner提示
 */

public class IndexTipAdPlayer implements AdPlayer<AdvertBean.AdvertData> {

    private AdvertLayerDialog layerDialog;

    private AdvertTopBarDialog topBarView;

    private AdvertBean.AdvertData advertData;

    /**
     * Persisted record of one shown part, holding its id and show time. It is serialized with
     * Gson, so its field names form the stored JSON.
     */
    @KeepBean
    private static class SaveData {
        private String id;
        private long lastShowTime;
    }

    /**
     * True when the data is null or every present part has already been shown today. For example,
     * a layer already shown with no top bar gives true, while an unseen top bar gives false.
     */
    private boolean isNothingToShow(AdvertBean.AdvertData data) {
        if (data == null) {
            return true;
        }
        AdvertLayerBean layer = data.getLayer();
        AdvertTopBarBean topBar = data.getTopBar();
        return (layer == null || isLayerShown(layer))
                && (topBar == null || isTopBarShown(topBar));
    }

    /**
     * Expired whenever ActivityStateHelper.isSameHour rejects the request time stamped by fetch.
     * Null data is checked with 0.
     */
    private boolean isExpired(AdvertBean.AdvertData data) {
        boolean sameHour;
        long requestTime = data == null ? 0L : data.mRequestTime;
        sameHour = ActivityStateHelper.isSameHour(requestTime);
        return !sameHour;
    }

    /**
     * A missing key gives a null JSON string. Gson returns null for it, and parse failures are
     * logged and also give null, so callers treat both as never shown.
     */
    private SaveData loadSavedLayer() {
        String key = getClass().getName() + ":layer";
        String json = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext()).getString(key, null);
        try {
            return GsonUtil.getGson().fromJson(json, SaveData.class);
        } catch (Exception e) {
            Log.e("IndexTipAdPlayer", "getSavedLayer: ", e);
        }
        return null;
    }

    private SaveData loadSavedTopBar() {
        String key = getClass().getName() + ":topBar";
        String json = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext()).getString(key, null);
        try {
            return GsonUtil.getGson().fromJson(json, SaveData.class);
        } catch (Exception e) {
            Log.e("IndexTipAdPlayer", "getSavedTopBar: ", e);
        }
        return null;
    }

    /**
     * Shown only if the saved id equals this layer's id and the save happened on the same day. A
     * new id, or a save from an earlier day, lets the layer show again.
     */
    private boolean isLayerShown(AdvertLayerBean layer) {
        SaveData saveData = loadSavedLayer();
        if (saveData != null
                && TextUtils.equals(layer.getId(), saveData.id)
                && ActivityStateHelper.isSameDay(saveData.lastShowTime)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isTopBarShown(AdvertTopBarBean topBar) {
        SaveData saveData = loadSavedTopBar();
        if (saveData != null
                && TextUtils.equals(saveData.id, topBar.getId())
                && ActivityStateHelper.isSameDay(saveData.lastShowTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the bitmap references on both parts, so the decoded images are not held on advertData
     * between rounds.
     */
    private void clearBitmaps(AdvertBean.AdvertData data) {
        if (data == null) {
            return;
        }
        if (data.getTopBar() != null) {
            data.getTopBar().mBitmap = null;
        }
        if (data.getLayer() != null) {
            data.getLayer().mBitmap = null;
        }
    }

    /**
     * Loads each image on the calling thread and skips parts with an empty URL. A skipped part
     * keeps a null bitmap, which later blocks its display.
     */
    private void loadBitmaps(AdvertBean.AdvertData data) {
        AdvertLayerBean layer = data.getLayer();
        AdvertTopBarBean topBar = data.getTopBar();
        Context context = EssentialManager.getInstance().getAppContext();
        if (layer != null && !TextUtils.isEmpty(layer.getImageUrl())) {
            layer.mBitmap = ImageLoader.loadBitmapSync(context, layer.getImageUrl());
        }
        if (topBar != null && !TextUtils.isEmpty(topBar.getImageUrl())) {
            topBar.mBitmap = ImageLoader.loadBitmapSync(context, topBar.getImageUrl());
        }
    }

    /**
     * Overwrites the single layer record, so only the most recent layer id counts as shown today.
     */
    private void saveLayer(String id) {
        SaveData save = new SaveData();
        save.id = id;
        save.lastShowTime = System.currentTimeMillis();
        String key = getClass().getName() + ":layer";
        SharedPreferences pref = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext());
        try {
            String json = GsonUtil.getGson().toJson(save);
            pref.edit().putString(key, json).apply();
        } catch (Exception e) {
            Log.e("IndexTipAdPlayer", "saveLayer: ", e);
        }
    }

    private void saveTopBar(String id) {
        SaveData save = new SaveData();
        save.id = id;
        save.lastShowTime = System.currentTimeMillis();
        String key = getClass().getName() + ":topBar";
        SharedPreferences pref = PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext());
        try {
            String json = GsonUtil.getGson().toJson(save);
            pref.edit().putString(key, json).apply();
        } catch (Exception e) {
            Log.e("IndexTipAdPlayer", "saveTopBar: ", e);
        }
    }

    /**
     * Clears both bitmaps afterwards whether or not the top bar showed, which is why showData can
     * return straight from it.
     */
    private boolean showTopBarOrClear(AdvertBean.AdvertData result) {
        boolean shown = false;
        if (result != null && result.getTopBar() != null) {
            shown = showTopBarView(result.getTopBar());
            clearBitmaps(result);
        } else {
            clearBitmaps(result);
        }
        return shown;
    }

    /**
     * Needs an unseen top bar, a loaded bitmap and the home tab. The show is recorded right after
     * the dialog opens.
     */
    private boolean showTopBarView(AdvertTopBarBean topBar) {
        if (isTopBarShown(topBar)) {
            return false;
        }
        Bitmap bitmap = topBar.mBitmap;
        if (bitmap == null) {
            return false;
        }
        if (!ActivityStateHelper.isHomeTabSelected()) {
            return false;
        }

        Activity activity = ActivityStateHelper.getTopActivity();
        topBarView = new AdvertTopBarDialog(activity, topBar, bitmap);
        topBarView.show();
        saveTopBar(topBar.getId());
        return true;
    }

    @Override
    public AdvertBean.AdvertData fetch() throws IOException {
        AdvertBean.AdvertData adData = this.advertData;
        if (adData == null || isExpired(adData)) {
            SignSend send = new SignSend("/m/index/advert");
            // Sends "0" on the first request, and afterwards the data version returned with the
            // stored response.
            String dataVersion = "0";
            if (this.advertData != null && !TextUtils.isEmpty(this.advertData.mDataVersion)) {
                dataVersion = this.advertData.mDataVersion;
            }
            send.setData_version(dataVersion);
            send.setArgs("");
            ApiResponse response = ApiHttpManager.executeSync(send, AdvertBean.class);
            // A failed or empty response keeps the previous advertData, so older data may still be
            // returned and shown.
            if (response.isResultOk() && response.getData() != null) {
                AdvertBean.AdvertData result = (AdvertBean.AdvertData) response.getData();
                if (result != null) {
                    result.mRequestTime = System.currentTimeMillis();
                    result.mDataVersion = response.getData_version();
                    this.advertData = result;
                }
            }
        }
        AdvertBean.AdvertData result = this.advertData;
        // Bitmaps are loaded only when something can be shown, so nothing is downloaded for data
        // that showData would reject.
        if (!isNothingToShow(result)) {
            loadBitmaps(result);
        }
        return result;
    }

    @Override
    public boolean showData(AdvertBean.AdvertData data) {
        if (isNothingToShow(data)) {
            return false;
        }

        // Leaving the home tab discards the bitmaps, and the next fetch loads them again.
        if (!ActivityStateHelper.isHomeTabSelected()) {
            clearBitmaps(data);
            return false;
        }

        // The layer takes priority. The top bar is shown directly only when there is no layer, the
        // layer was already shown today, or the layer has no bitmap. Otherwise the top bar waits
        // for the layer's dismiss callback.
        if (data.getLayer() != null) {
            AdvertLayerBean layer = data.getLayer();
            if (isLayerShown(layer)) {
                return showTopBarOrClear(data);
            }
            Bitmap bitmap = layer.mBitmap;
            if (bitmap == null) {
                return showTopBarOrClear(data);
            }
            Activity activity = ActivityStateHelper.getTopActivity();
            layerDialog = new AdvertLayerDialog(activity, layer, bitmap);
            layerDialog.setListener(new AdvertLayerDialog.LayerDismissCallback() {
                @Override
                public void onDismiss() {
                    showTopBarOrClear(data);
                }
            });
            layerDialog.show();
            // Recorded once the dialog opens, so a later round on the same day skips this layer
            // and goes to the top bar.
            saveLayer(layer.getId());
            return true;

        } else {
            return showTopBarOrClear(data);
        }

    }

    @Override
    public boolean isShowing() {
        // Either part being on screen counts as showing.
        if (layerDialog != null && layerDialog.isShowing()) {
            return true;
        }
        if (topBarView != null && topBarView.isShowing()) {
            return true;
        }
        return false;
    }
}
