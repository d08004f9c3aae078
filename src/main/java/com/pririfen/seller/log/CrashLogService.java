/*
 * Stores crash reports in a log file in a cache directory and uploads them to the server as a
 * signed multipart POST. A report moves through three names in the same directory: dvd_crash.log
 * while pending, dvd_crash.update while being sent, and dvd_crash.del once the server confirms it.
 * onStartCommand with the upload start type, which is also the default, picks up a pending or
 * half-sent file. SaveCrashInfoTask appends a new report, renames the file and uploads it.
 * uploadLogFile builds the signed form, sends it asynchronously and renames the file only on a
 * successful reply.
 */
package com.pririfen.seller.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.R;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogService extends Service {

    public static final String DVD_CRASH_LOG = "dvd_crash.log";
    public static final String DVD_CRASH_LOG_UPDATE = "dvd_crash.update";
    public static final String DVD_CRASH_LOG_DEL = "dvd_crash.del";

    public static final String EXCEPTION = "EXCEPTION";
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String START_TYPE = "START_TYPE";
    public static final String API_REQUEST_PARAMS = "API_REQUEST_PARAMS";
    public static final byte START_TYPE_EXCEPTION = 1;
    public static final byte START_TYPE_UPLOAD = 2;

    public static final boolean CRASH_FOREGROUND = false;
    private static final String CHANNEL_ONE_ID = "com.pririfen.seller.crash";
    private static final String CHANNEL_ONE_NAME = "crash logs";

    private static final String TAG = "CrashLogService";

    /**
     * Only the .log name is checked; a file left under the .update name does not count as pending.
     */
    public static boolean hasPendingCrashLog(Context context) {
        File logFile = getLogFile(context);
        return logFile != null && logFile.exists() && logFile.isFile();
    }

    /**
     * Prefers the external cache directory when external storage is mounted and the directory
     * exists or can be created. Otherwise it uses the internal cache directory, and it returns
     * null when neither is usable. The returned file may not exist yet.
     */
    static File getLogFile(Context context) {
        File dir = null;
        if (FileUtilsKt.isExternalStorageMounted()) {
            dir = context.getExternalCacheDir();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir != null) {
            return new File(dir, DVD_CRASH_LOG);
        } else {
            return null;
        }
    }

    public CrashLogService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Keys are sorted by String.compareTo and entries with null values are skipped. The key=value
     * pairs are joined with no separator and signed by CryptoUtils. For example, device_token d,
     * format json, sess_key null and ts 100 give "device_token=dformat=jsonts=100".
     */
    public String buildSignature(Map<String, String> params) {
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return CryptoUtils.sign(sb);

    }

    public void uploadLogFile(CrashLogApiParams apiParams, final File logFile) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sess_key", apiParams.sessionKey);
        params.put("device_token", apiParams.deviceToken);
        // Seconds since the epoch.
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", "json");
        // The signature is computed before "sign" is added, so it covers only the four fields
        // above.
        String signature = buildSignature(params);
        params.put("sign", signature);

        // HashMap iteration order is unspecified, so the form parts can come in any order.
        for (String key : params.keySet()) {
            multipartBuilder.addFormDataPart(key, params.get(key));
        }

        // The file is sent with no media type under the part name logFile, keeping its current
        // name, normally dvd_crash.update.
        multipartBuilder.addFormDataPart("logFile", logFile.getName(), RequestBody.create(null, logFile));

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.writeTimeout(50, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(50, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = clientBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.addHeader("User-Agent", apiParams.apiUserAgent);
        builder.url(apiParams.apiBaseUrl + "/log/fileUpload");

        builder.post(multipartBuilder.build());
        Request request = builder.build();
        okhttp3.Call call = okHttpClient.newCall(request);
        // The request runs asynchronously and this method returns at once; nothing here reports
        // the outcome to the caller.
        call.enqueue(new Callback() {
            // On a network failure the file keeps its .update name, so the next upload start sends
            // it again.
            @Override
            public void onFailure(okhttp3.Call failedCall, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call finishedCall, Response response) throws IOException {
                // The file is retired only when the HTTP status is 200 and data.code in the JSON
                // body is "0". Any other reply, or a body that does not parse, leaves the file to
                // be resent.
                if (response.code() == 200) {
                    try {
                        String jsonString = response.body().string();
                        JSONObject json = new JSONObject(jsonString);
                        JSONObject data = json.getJSONObject("data");
                        String code = data.getString("code");
                        if (TextUtils.equals(code, "0")) {
                            //log file send out
                            File logFileDel = new File(logFile.getParent(), DVD_CRASH_LOG_DEL);
                            // Any earlier .del file is removed first so the rename can take its
                            // name. If the rename still fails, the sent file is deleted, so it is
                            // not uploaded again.
                            if (logFileDel.exists()) {
                                logFileDel.delete();
                            }
                            boolean renameResult = logFile.renameTo(logFileDel);
                            if (!renameResult) {
                                logFile.delete();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no start type, so nothing is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Intents without a start type are treated as upload requests; the exception start type
        // leads to no action here.
        byte startType = intent.getByteExtra(START_TYPE, START_TYPE_UPLOAD);
        if (startType == START_TYPE_UPLOAD) {
            File logFile = CrashLogService.this.getLogFile(CrashLogService.this);
            if (logFile != null) {

                File logFileUpdate = new File(logFile.getParentFile(), DVD_CRASH_LOG_UPDATE);
                // A leftover .update file from an earlier upload is sent as is, and any new .log
                // file then stays pending until a later start. Otherwise the .log file is renamed
                // to .update, and the upload goes ahead only if the rename worked.
                boolean fileExists = logFileUpdate.exists();
                if (!fileExists && logFile.exists()) {
                    boolean renameRet = logFile.renameTo(logFileUpdate);
                    fileExists = renameRet;
                }
                if (fileExists) {
                    CrashLogApiParams apiParams = (CrashLogApiParams) intent.getSerializableExtra(API_REQUEST_PARAMS);
                    uploadLogFile(apiParams, logFileUpdate);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Background job that writes one crash report and uploads it; service, info, ex and apiParams
     * must all be set before execute().
     */
    static class SaveCrashInfoTask extends AsyncTask<String, String, String> {

        CrashLogService service;
        Map<String, String> info;
        Throwable ex;
        CrashLogApiParams apiParams;

        @Override
        protected String doInBackground(String ... params) {
            // First System Info
            StringBuilder sb = new StringBuilder();
            // The first line is version=<app version name> followed by " | key=value" for each
            // device-info entry, for example "version=1.0 | model=X".
            sb.append("version=").append(service.getString(R.string.app_version_name));
            for (Map.Entry<String, String> entry : info.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(" | ");
                sb.append(key).append('=').append(value);
            }
            sb.append('\n');

            StringWriter sw = new StringWriter();
            PrintWriter printWriter = new PrintWriter(sw);
            // Prints the exception together with its "Caused by" chain, so every level of the chain
            // is written.
            ex.printStackTrace(printWriter);
            printWriter.close();
            sb.append(sw.toString()).append("\n")
                    .append("======================================================")
                    .append("\n");
            String content = sb.toString();

            FileWriter fw = null;
            try {
                // The report is appended to any existing .log content, so several crashes can
                // collect in one file before an upload.
                File logFile = CrashLogService.getLogFile(service);
                if (logFile != null) {
                    fw = new FileWriter(logFile, true);
                    fw.write(content);
                    fw.flush();
                    fw.close();
                    //start upload
                    File logFileUpdate = new File(logFile.getParentFile(), CrashLogService.DVD_CRASH_LOG_UPDATE);
                    boolean fileExists = logFileUpdate.exists();
                    // An existing .update file is deleted, discarding a report that was never
                    // confirmed, so that the rename below can succeed.
                    if (fileExists) {
                        logFileUpdate.delete();
                    }
                    boolean renameRet = logFile.renameTo(logFileUpdate);
                    if (renameRet) {
                        service.uploadLogFile(apiParams, logFileUpdate);
                    }
                } else {
                    if (DVDDebugToggle.DEBUGD) {
                        Log.i("CrashLogService", "doInBackground: logFile == null");
                    }
                }
            } catch (Exception e) {
                Log.e("CrashLogService", "doInBackground: ", e);
            } finally {
                try {
                    // Closes the writer if a write failed before the close above; closing it again
                    // after success has no effect.
                    if (fw != null) fw.close();
                } catch (IOException e) {
                    Log.e("CrashLogService", "saveCrashInfo2File: ", e);
                }
            }

            return null;
        }
    }
}
