/*
 * Unpacks a downloaded hybrid resource zip into a target directory on a background thread, then
 * deletes the zip in onPostExecute whether extraction succeeded or not. If extraction throws an
 * IOException, the partly written directory is removed and the config is saved again through
 * HybridManager with its remote version set to "0".
 */
package com.pririfen.seller.dvdservice.HybridService.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.dvdservice.HybridService.HybridConfigBean;
import com.pririfen.seller.dvdservice.HybridService.HybridManager;
import com.pririfen.seller.skin.SkinUtil;
import com.pririfen.seller.util.json.GsonUtil;

import java.io.File;
import java.io.IOException;

public class HybridResUnzipTask extends AsyncTask<String, Boolean, Boolean> {
    private String zipPath;
    private String unzipDir;
    private HybridConfigBean config;
    private Context context;

    public HybridResUnzipTask(Context context, String zipPath, String unzipDir, HybridConfigBean.HybridResBean dvdPluginBean, HybridConfigBean config) {
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.context = context;
        this.config = config;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // With no zip path there is nothing to extract, and onPostExecute finds no zip to delete
        // either.
        if (TextUtils.isEmpty(zipPath)) {
            return false;
        }
        File newFile = new File(zipPath);
        try {
            SkinUtil.extractZip(context, newFile, unzipDir, true);
            return true;
        } catch (IOException e) {
            FileUtilsKt.deleteTree(new File(unzipDir), true);/*解压失败，删除残留文件*/
            // The whole config is serialized with the shared Gson instance, so the saved copy
            // matches the in-memory bean except that its remote version is now "0".
            config.setRemoteVersion("0");
            HybridManager.saveLocalConfig(GsonUtil.getGson().toJson(config));
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (!TextUtils.isEmpty(zipPath)) {
            FileUtilsKt.deleteTree(new File(zipPath), true);//删除已解压的zip文件
        }
    }
}
