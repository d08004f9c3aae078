/*
 * Saves images to app-specific external cache storage as JPEG files named by the MD5 hex of their
 * key, and finds them again by the same hash. put only queues an entry under queueLock and signals
 * a dedicated HandlerThread. That thread drains the queue, decodes each source file, writes a .tmp
 * file and renames it to the final name, so get does not see a half-written file under that name.
 * get checks the directory on the caller's thread and ignores the queue, so a key that was just
 * put can miss until its write finishes.
 */
package com.pririfen.dvdimageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.dvdimageloader.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public class DiskImageCache implements Cache<File> {

    /**
     * Runs on the writer thread; each message drains the whole queue.
     */
    private final Handler handler;
    private Context context;
    private LinkedList<CacheEntry> pendingEntries = new LinkedList<>();
    private final Object queueLock = new Object();

    public DiskImageCache(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("com.pririfen.dvdimageloader.glide.ILDiskCache");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Draining until empty lets one message cover several puts; later messages then
                // find nothing and return.
                while (!pendingEntries.isEmpty()) {
                    if (Thread.currentThread().isInterrupted()) {
                        Log.w("ILDiskCache", "handleMessage: thread is interrupted");
                        break;
                    }
                    CacheEntry poll = null;
                    synchronized (queueLock) {
                        poll = pendingEntries.poll();
                    }
                    if (poll == null) {
                        continue;
                    }
                    String key = hashKey(poll.key);
                    File file;
                    try {
                        // An exception here ends the whole drain, not just this entry; whatever is
                        // still queued waits for the message from the next put.
                        File cacheDir = getCacheDir();
                        file = new File(cacheDir, key + ".tmp");
                        if (file.exists() && file.isFile()) {
                            // If a leftover temp file cannot be deleted, this entry is skipped and
                            // not retried.
                            if (!file.delete()) {
                                Log.w("ILDiskCache", "handleMessage: file exist and delete failure,file = " + file.getAbsolutePath());
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ILDiskCache", "handleMessage: ", e);
                        return;
                    }
                    FileOutputStream os = null;
                    try {
                        // Entries from put carry only a file, so the bitmap is decoded here; a
                        // file that will not decode reaches the exception below and the entry is
                        // dropped.
                        if (poll.bitmap == null && poll.file != null) {
                            poll.bitmap = BitmapFactory.decodeFile(poll.file.getAbsolutePath());
                        }
                        if (poll.bitmap == null || poll.bitmap.isRecycled()) {
                            throw new IOException("bitmap is not readable");
                        }
                        os = new FileOutputStream(file);
                        // Re-encodes every source as JPEG at quality 100, so any transparency is
                        // lost.
                        poll.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                    } catch (Exception e) {
                        Log.e("ILDiskCache", "handleMessage: compress bitmap failure:", e);
                        continue;
                    } finally {
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } catch (IOException e) {
                            Log.e("ILDiskCache", "handleMessage: close stream failure:", e);
                        }
                    }

                    File targetFile = new File(file.getParent(), key);
                    // Clears an older copy so the rename can take its place; a failed rename is
                    // only logged and leaves the .tmp file.
                    if (targetFile.exists() && targetFile.isFile()) {
                        targetFile.delete();
                    }
                    if (!file.renameTo(targetFile)) {
                        Log.i("ILDiskCache", "handleMessage: rename temp to file failure[" + file.getAbsolutePath() + "|" + targetFile.getAbsolutePath() + "]");
                    }
                }
            }
        };
    }

    private File getCacheDir() {
        File sandBoxCacheDir = context.getExternalCacheDir();
        File cacheDir = new File(sandBoxCacheDir, "ilimage");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    @Override
    public File get(String url) {
        // A miss on disk falls to getFallbackFile, which returns null.
        File output = getCachedFile(url);
        if (output == null) {
            output = getFallbackFile(url);
        }
        return output;
    }

    @Override
    public void put(String key, File file) {
        // Entries compare by key, so putting a key that is still queued replaces its entry and
        // moves it to the tail, and that key is written once.
        synchronized (queueLock) {
            CacheEntry cacheEntry = new CacheEntry(key, file);
            if (pendingEntries.contains(cacheEntry)) {
                pendingEntries.remove(cacheEntry);
            }
            pendingEntries.add(cacheEntry);
        }
        handler.sendEmptyMessage(100);
    }

    private File getCachedFile(String key) {
        File cacheDir = null;
        try {
            cacheDir = getCacheDir();
        } catch (Exception e) {
            Log.e("ILDiskCache", "get: getDir failure ", e);
            return null;
        }

        if (!cacheDir.exists()) {
            return null;
        }
        String name = hashKey(key);
        File file = new File(cacheDir, name);
        if (file.exists() && file.isFile()) {
            // Files over 10 × 1024 × 1024 = 10,485,760 bytes are only logged and are still
            // returned.
            if (file.length() > 10 * 1024 * 1024) {
                Log.w("ILDiskCache", "get: file is too large[" + file.length() + "]");
            }
            return file;
        }
        return null;
    }

    private File getFallbackFile(String url) {
        return null;
    }

    /**
     * Gives the 32-character lowercase hex of the MD5 of the key's UTF-8 bytes, a fixed-length
     * file name for any key; a null key throws NullPointerException.
     */
    private static String hashKey(String s) {
        byte[] bytes = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            bytes = instance.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("Huh, MD5 should be supported?", ex);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
        }

        StringBuilder hexString = new StringBuilder(2 * bytes.length);

        for (byte b : bytes) {
            // Masking to 0–255 and padding below 16 keeps two digits per byte: 0x0A gives "0a" and
            // -1 gives "ff".
            int value = b & 0xFF;
            if (value < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }

    /**
     * Queued write request; bitmap starts null and is filled on the writer thread.
     */
    private class CacheEntry {
        private String key;
        private File file;
        private Bitmap bitmap;

        private CacheEntry(String key, File file) {
            this.key = key;
            this.file = file;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof CacheEntry)) {
                return false;
            }
            CacheEntry o = (CacheEntry) obj;
            return TextUtils.equals(o.key, key);
        }
    }
}
