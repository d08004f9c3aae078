/*
 * Resolves a lasting device identifier by checking three stores in order: the local settings
 * value, a token file under external storage, then a token file in the app's internal files
 * directory. A new id is made only when all three are empty. Whichever store answers, its value is
 * copied back to the others so later calls find it sooner. Reads run on the caller's thread, while
 * writes are handed to AsyncTask executions. getImei separately reads per-slot IMEIs by reflection
 * and relies on StorageHelper for its fallback, as the directory lookups do for their paths.
 */
package com.pririfen.seller.util.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Application context, used only to find the internal files directory.
     */
    private Context appContext;
    /**
     * Set once a write to the external token file succeeds; after that, this instance skips every
     * later external write, even one with a different token.
     */
    private boolean externalSaved = false;
    /**
     * Internal counterpart of externalSaved, guarding writeInternalToken the same way.
     */
    private boolean internalSaved = false;

    public DeviceIdProvider() {
        appContext = CommonApplication.getApp().getApplicationContext();
    }

    /**
     * Thin wrapper over readExternalToken; getDeviceId calls doInBackground directly instead of
     * execute, so the read runs synchronously on the calling thread.
     */
    class ExternalTokenReadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return readExternalToken();
        }
    }

    /**
     * Same as ExternalTokenReadTask for the internal token file, and likewise invoked
     * synchronously.
     */
    class InternalTokenReadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return readInternalToken();
        }
    }

    /**
     * mode 1 写入内部存储，mode 2 写入外部存储
     */
    class TokenWriteTask extends AsyncTask<String, String, String> {
        /**
         * Fixed at construction; any value other than 1 or 2 falls through the switch and the task
         * writes nothing.
         */
        private int mode;
        private String token;

        public TokenWriteTask(String token, int mode) {
            this.token = token;
            this.mode = mode;
        }

        @Override
        protected String doInBackground(String... strings) {
            switch (mode) {
                case 1:
                    writeInternalToken(token);
                    break;
                case 2:
                    writeExternalToken(token);
            }
            return null;
        }
    }

    /**
     * 获取设备 id
     *
     * @return 设备 id
     */
    public String getDeviceId() {
        // 1. 先从本地设置获取
        String result = LocalSettings.getInstance().getDeviceToken();

        // Settings hit: both files are rewritten with this value, though each writer returns at
        // once if this instance has already saved to it.
        if (!TextUtils.isEmpty(result)) {
            new TokenWriteTask(result, 2).execute();
            new TokenWriteTask(result, 1).execute();
            return result;
        }

        // 2. 从外部存储中获取
        ExternalTokenReadTask externalTokenReadTask = new ExternalTokenReadTask();
        // Direct call instead of execute, so this blocks on file I/O and result is ready on the
        // next line.
        result = externalTokenReadTask.doInBackground();

        if (!TextUtils.isEmpty(result)) {
            // External hit: the value is copied to the internal file and to settings, and the
            // external file is left as it is.
            new TokenWriteTask(result, 1).execute();
            LocalSettings.getInstance().setDeviceToken(result);
            return result;
        }

        // 3. 从内部存储中获取
        InternalTokenReadTask internalTokenReadTask = new InternalTokenReadTask();
        result = internalTokenReadTask.doInBackground();

        // Internal hit mirrors the external case, copying the value to the external file and to
        // settings.
        if (!TextUtils.isEmpty(result)) {
            // 保存到外部存储
            new TokenWriteTask(result, 2).execute();
            LocalSettings.getInstance().setDeviceToken(result);
            return result;
        }

        // 4. 如果还没有，获取信息生成
        String id = StatusBarUtil.getDeviceUniqueId();
        // When no unique id is available, one is made by hashing a random UUID string joined with
        // the current time in milliseconds, so it cannot be rebuilt later and has to be saved
        // below.
        if (TextUtils.isEmpty(id)) {
            id = CryptoUtils.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
        }
        // 保存内外部存储位置
        new TokenWriteTask(id, 2).execute();
        new TokenWriteTask(id, 1).execute();
        // Settings are written on this thread, while both file writes are queued asynchronously.
        LocalSettings.getInstance().setDeviceToken(id);
        return id;
    }

    /**
     * 获取 IMEI，双卡时返回较小的一个
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // The MissingPermission lint check is suppressed, so nothing here checks permissions; a
        // refused call shows up as an exception from invoke and takes the fallback path.
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //获取IMEI号，IMEI是唯一的设备ID
            try {
                // getImei(int) is looked up by reflection and called for slots 0 and 1; if the
                // method does not exist, getMethod throws and control goes to the catch.
                String imei0;
                String imei1 = null;
                //获取设备信息
                Method getImei = mTelephony.getClass().getMethod("getImei", int.class);
                //获取IMEI1
                imei0 = (String) getImei.invoke(mTelephony, 0);
                //获取IMEI2
                imei1 = (String) getImei.invoke(mTelephony, 1);
                // An empty slot 1 returns slot 0 as is, possibly null or empty. An empty slot 0
                // with a non-empty slot 1 returns slot 1.
                if (TextUtils.isEmpty(imei1)) {
                    return imei0;
                } else if (!TextUtils.isEmpty(imei0)) {
                    // Plain lexicographic String comparison: for imei0 "86…" and imei1 "35…" the
                    // result is positive, so imei1 is returned.
                    int compareResult = imei0.compareTo(imei1);
                    //imei0 比 imei1 大
                    if (compareResult > 0) {
                        return imei1;
                    }
                    //imei0 不大于 imei1
                    else {
                        return imei0;
                    }
                } else {
                    return imei1;
                }
            } catch (Exception e) {
                // Any failure, whether a missing method or an exception thrown by the invoked
                // method, returns StorageHelper's fallback value instead of null.
                e.printStackTrace();
                //反射获取失败时使用备用方法
                return StorageHelper.getFallbackId(mTelephony);
            }
    }

    /**
     * Writes only when the external device directory exists as a directory; the file is created if
     * absent and then overwritten, because the FileWriter is opened with append set to false.
     */
    private void writeExternalToken(String token) {
        if (externalSaved) {
            return;
        }
        File externalDir = getExternalDeviceDir();
        if (externalDir == null) {
            return;
        }
        if (!externalDir.isDirectory()) {
            return;
        }
        File tokenFile = new File(externalDir.getAbsolutePath() + File.separator + "deviceToken");
        if (!tokenFile.exists()) {
            try {
                // A failed creation is only logged; the isFile check below then stops the write.
                tokenFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!tokenFile.isFile()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(tokenFile, false);
            writer.write(token);
            writer.flush();
            // Set only after both write and flush succeed, so a failed attempt leaves later tasks
            // free to try again.
            externalSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the external path, there is no isFile check here because getInternalTokenFile has
     * already tried to create the file; a failed open throws and is only logged.
     */
    private void writeInternalToken(String token) {
        if (internalSaved) {
            return;
        }
        File tokenFile = getInternalTokenFile();
        if (tokenFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(tokenFile, false);
            writer.write(token);
            writer.flush();
            internalSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the whole file content as the token, or null when the directory or file is missing
     * or reading throws.
     */
    private String readExternalToken() {
        File externalDirFile = getExternalDeviceDir();
        if (externalDirFile == null) {
            return null;
        }
        if (!externalDirFile.isDirectory()) {
            return null;
        }
        File tokenFile = new File(externalDirFile.getAbsolutePath() + File.separator + "deviceToken");
        if (tokenFile.exists() && tokenFile.isFile()) {
            FileReader reader = null;
            try {
                reader = new FileReader(tokenFile);
                return FileUtilsKt.readText(reader);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached both for a missing file and after a caught read error.
        return null;
    }

    /**
     * getInternalTokenFile creates an empty file when none exists, so a first run reads empty
     * content instead of failing, and getDeviceId treats that empty result as no token.
     */
    private String readInternalToken() {
        File tokenFile = getInternalTokenFile();
        if (tokenFile == null) {
            return null;
        }

        FileReader reader = null;
        try {
            reader = new FileReader(tokenFile);
            return FileUtilsKt.readText(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Yields the "device" folder inside the documents directory and creates only that last level;
     * if mkdir fails the File may not be a directory, which callers check with isDirectory.
     */
    private File getExternalDeviceDir() {
        File docDirPure = getDocumentsDir();
        if (docDirPure == null) {
            return null;
        }
        File file = new File(docDirPure + File.separator + "device");
        if (!file.exists()) {
            boolean flag = file.mkdir();
            Log.i("LocalSettingsUtil", "文件创建成功？" + flag);
        }
        return file;
    }

    /**
     * Has the side effect of creating an empty token file, so even a plain read leaves the file on
     * disk.
     */
    private File getInternalTokenFile() {
        File fileRoot = appContext.getFilesDir();
        if (fileRoot == null) {
            return null;
        }
        File tokenFile = new File(fileRoot.getAbsolutePath() + File.separator + "deviceToken");
        if (!tokenFile.exists()) {
            try {
                boolean flag = tokenFile.createNewFile();
                Log.i("LocalSettingsUtil", "文件创建成功？" + flag);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tokenFile;
    }

    /**
     * On KitKat and later this asks StorageHelper for the Documents-type directory; on older
     * versions it takes the legacy directory, which StorageHelper maps to the external storage
     * root.
     */
    private File getDocumentsDir() {
        File docDirFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            docDirFile = StorageHelper.getFilesDirByType(Environment.DIRECTORY_DOCUMENTS);
        } else {
            docDirFile = StorageHelper.getLegacyFilesDir();
        }
        if (docDirFile == null) {
            return null;
        }
        // mkdir creates only the final directory, so a missing parent leaves it absent; the
        // outcome is just logged.
        File docDirPure = new File(docDirFile.getAbsolutePath());
        if (!docDirPure.exists()) {
            boolean flag = docDirPure.mkdir();
            Log.i("LocalSettingsUtil", "文件创建成功？" + flag);
        }
        return docDirPure;
    }

    /* package*/
    static File getExternalStoragePublicDirectoryOf(String type) {
        // Package-private wrapper over the public external storage directory lookup, called by
        // StorageHelper below KitKat.
        return Environment.getExternalStoragePublicDirectory(type);
    }

}
