package com.pririfen.seller.log;

import android.os.AsyncTask;
import android.util.Log;

import com.pririfen.seller.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Writes one crash entry to the log file and then starts an upload. The first line holds the app
 * version and device info as "key=value" pairs separated by " | ", followed by the stack traces
 * and a separator line.
 */
class CrashLogService$1 extends AsyncTask<String, String, String> {

    CrashLogService service;
    Map<String, String> info;
    Throwable ex;
    CrashLogApiParams apiParams;

    @Override
    protected String doInBackground(String ... params) {
        // First System Info
        StringBuilder sb = new StringBuilder();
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
            File logFile = CrashLogService.getLogFile(service);
            if (logFile != null) {
                // Opened in append mode, so entries from earlier crashes that were never sent stay
                // in the file.
                fw = new FileWriter(logFile, true);
                fw.write(content);
                fw.flush();
                fw.close();
                //start upload
                File logFileUpdate = new File(logFile.getParentFile(), CrashLogService.DVD_CRASH_LOG_UPDATE);
                boolean fileExists = logFileUpdate.exists();
                // A stale .update is deleted before the rename, so any batch that was not
                // confirmed is dropped in favour of the current .log.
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
                if (fw != null) fw.close();
            } catch (IOException e) {
                Log.e("CrashLogService", "saveCrashInfo2File: ", e);
            }
        }

        return null;
    }
}
