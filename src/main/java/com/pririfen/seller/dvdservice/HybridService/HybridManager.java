/*
 * Keeps locally stored hybrid web resources in step with a server-side configuration.
 * fetchRemoteConfig() downloads the config, and syncResources() compares it with the JSON saved in
 * preferences. Each resource whose path stays under HYBRID_DIR is then downloaded, deleted or left
 * alone. Downloads run asynchronously and hand off to HybridResUnzipTask, while the remote JSON is
 * saved as soon as the downloads are started. A failed download rewrites the saved config with
 * remoteVersion "0" so that a later sync no longer matches it.
 */
package com.pririfen.seller.dvdservice.HybridService;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.dvdservice.HybridService.task.HybridResUnzipTask;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.json.GsonUtil;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HybridManager {
    /**
     * Root directory for hybrid resources; each resource path is this string followed by the
     * resource's localPath.
     */
    public static final String HYBRID_DIR = CommonApplication.getAppContext().getExternalFilesDir(null) + "/hybrid";
    /**
     * The preference entry holds the whole config JSON, not only a version string.
     */
    private static String localVersionKey = "hybrid_local_version";

    private static void syncResources(HybridConfigBean config) {
        File configDir = new File(HYBRID_DIR);
        // A remote version of "-1" means the whole hybrid set is withdrawn: the directory is
        // removed and the saved config is left unchanged.
        if (TextUtils.equals(config.getRemoteVersion(), ("-1"))) {
            if (configDir.exists()) {
                FileUtilsKt.deleteTree(configDir, false);
            }
            return;
        }

        String remoteConfigJson = config.getJson();
        String configJson = HybridManager.loadLocalConfig();
        // On first run the stored value is the empty default, and Gson returns null for empty
        // input. localConfig is therefore null, and the else branch downloads everything.
        final HybridConfigBean localConfig = GsonUtil.getGson().fromJson(configJson, HybridConfigBean.class);
        // Nothing changes when the top-level version matches the saved one and the directory still
        // exists. If the directory was deleted, a full sync runs even with equal versions.
        if (localConfig != null && TextUtils.equals(config.getRemoteVersion(), localConfig.getRemoteVersion()) && configDir.exists()) {
            return;
        }
        final List<HybridConfigBean.HybridResBean> HybridResList = config.getRemote();
        // An empty resource list returns before saving, so the stored config stays as it was.
        if (CollectionUtils.isEmpty(HybridResList)) {
            return;
        }
        // Incremental path: resources are matched to the saved list by sourceKey. A local entry
        // with the same sourceKey but a different version, or a missing file, triggers a download.
        if (localConfig != null && !CollectionUtils.isEmpty(localConfig.getRemote())
                && configDir.exists()) {
            final List<HybridConfigBean.HybridResBean> localRemoteList = localConfig.getRemote();
            if (CollectionUtils.isEmpty(localRemoteList)) {
                return;
            }

            for (int i = 0; i < HybridResList.size(); i++) {
                HybridConfigBean.HybridResBean currentBean = HybridResList.get(i);
                boolean found = false;
                for (int j = 0; j < localRemoteList.size(); j++) {
                    HybridConfigBean.HybridResBean localHybridResBean = localRemoteList.get(j);
                    // Every local entry sharing the sourceKey is processed. Duplicate keys in the
                    // saved list can start more than one download for the same resource.
                    if (!TextUtils.equals(currentBean.getSourceKey(), localHybridResBean.getSourceKey())) {
                        continue;
                    }
                    found = true;
                    String localPath = currentBean.getLocalPath();
                    String filePath = HYBRID_DIR + localPath;
                    // Paths that resolve outside HYBRID_DIR are skipped, so a localPath such as
                    // "/../x" never leads to a write or delete elsewhere.
                    if (!isInsideHybridDir(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    // 资源被删除
                    if (TextUtils.equals(currentBean.getVersion(), "-1")) {
                        if (file.exists()) {
                            FileUtilsKt.deleteTree(file, false);
                        }
                        continue;
                    }

                    // 文件不一致，或本地文件不存在
                    if (!TextUtils.equals(currentBean.getVersion(), localHybridResBean.getVersion())
                            || !file.exists()
                            ) {
                        // The saved local config, not the remote one, is handed on. A download
                        // failure therefore saves the old resource list with remoteVersion "0".
                        downloadResource(CommonApplication.getAppContext(),
                                currentBean.getRemoteUrl(), filePath, currentBean, localConfig);
                    }
                }
                // Resources that are new to the remote list are downloaded unless they are already
                // marked deleted.
                if (!found && !TextUtils.equals(currentBean.getVersion(), "-1")) {
                    String newFilePath = HYBRID_DIR + currentBean.getLocalPath();
                    if (isInsideHybridDir(newFilePath)) {
                        downloadResource(CommonApplication.getAppContext(),
                                currentBean.getRemoteUrl(), newFilePath, currentBean, localConfig);
                    }
                }
            }
        } else {
            // Full path, used when there is no saved config, it has no resources, or the directory
            // is missing: every in-range resource is downloaded.
            for (int i = 0; i < HybridResList.size(); i++) {
                HybridConfigBean.HybridResBean currentBean = HybridResList.get(i);
                String localPath = currentBean.getLocalPath();
                String filePath = HYBRID_DIR + localPath;
                if (!isInsideHybridDir(filePath)) {
                    continue;
                }
                downloadResource(CommonApplication.getAppContext(), currentBean.getRemoteUrl(), filePath, currentBean, config);
            }
        }
        // Runs right after the downloads are started, not after they finish. A later failure
        // callback can overwrite this value.
        saveLocalConfig(remoteConfigJson);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. Requiring the
     * separator after the base stops a sibling such as "hybrid2" from passing. If either path
     * cannot be resolved, it counts as outside.
     */
    private static boolean isInsideHybridDir(String path) {
        try {
            String base = new File(HYBRID_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void downloadResource(final Context context,
                                         String url,
                                         final String localPath,
                                         final HybridConfigBean.HybridResBean resBean,
                                         final HybridConfigBean config) {
        // An empty URL is skipped silently, and the caller's sync carries on.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File zipFile = FileUtilsKt.getFilesDirPreferExternal(context, localPath);
        SimpleHttpFileManager.downloadFile(url, zipFile.getAbsolutePath(), new SimpleHttpFileManager.FileDownloadCallback() {
            @Override
            public void onSuccess(String unZipPath) {
                // An empty path from the downloader means nothing is unzipped.
                if (TextUtils.isEmpty(unZipPath)) {
                    return;
                }
                new HybridResUnzipTask(context, unZipPath, localPath, resBean, config)
                        .execute();
            }

            @Override
            public void onFailure() {
                // Removes the partial download. Storing remoteVersion "0" makes the next sync skip
                // the equal-version early return, unless the server also reports "0".
                FileUtilsKt.deleteTree(zipFile, false);
                config.setRemoteVersion("0");
                saveLocalConfig(GsonUtil.getGson().toJson(config));
            }
        });
    }

    public static String loadLocalConfig() {
        // Returns an empty string when nothing has been saved yet.
        return PreferenceUtil.getUserString(CommonApplication.getAppContext(), localVersionKey, "");
    }

    public static void fetchRemoteConfig() {
        String url = GlobalConfig.getInstance().getApiBaseUrl() + "/fe/getHybridConfig";

        // Passing a null header value makes Retrofit omit that header. The millisecond timestamp
        // in "_" changes on every call, so cached responses are not reused.
        ServiceCreatorKt.createService(CommonApplication.getAppContext(), HybridConfigService.class)
                .fetchConfig(url, null, System.currentTimeMillis() + "")
                .enqueue(new ResultCallback<HybridConfigBean>() {
                    @Override
                    public void onSuccess(ResultCall<HybridConfigBean> call, HybridConfigBean config) {
                        // A null body and any request failure are both ignored; the stored
                        // resources stay as they are.
                        if (config != null) {
                            syncResources(config);
                        }
                    }

                    @Override
                    public void onFailure(ResultCall<HybridConfigBean> call, DVDFailureResult<HybridConfigBean> error) {

                    }
                });


    }

    /**
     * Despite the parameter name, callers pass the full config JSON, which is read back later by
     * loadLocalConfig().
     */
    public static void saveLocalConfig(String version) {
        PreferenceUtil.putUserString(CommonApplication.getAppContext(), localVersionKey, version);
    }
}
