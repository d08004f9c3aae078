/*
 * Uploads image files one after another and reports a path-to-URL map once the queue is empty.
 * uploadFiles wraps the paths in a queue and commits an UploadTask. That task's uploadNext polls
 * one path and posts it; on a parsed success it records the URL and calls itself for the next
 * path, while any failure stops the chain. Calling uploadFiles again cancels the current task and
 * starts a new one that carries over URLs already obtained for paths still requested, so only the
 * remaining files are sent. Results and failures go to the single callback field, which is read at
 * the moment each event fires.
 */
package com.pririfen.seller.course.publish;

import android.support.v4.util.ArrayMap;

import com.pririfen.seller.http.api.SimpleHttpFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiImageUploader {
    private UploadCallback callback;
    private UploadTask task;

    public void uploadFile(String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("upload file is empty");
        }

        LinkedList<String> queue = new LinkedList<>();
        queue.add(filePath);

        uploadFiles(queue);
    }

    public void uploadFiles(List<String> filePaths) {
        if (filePaths == null || filePaths.size() == 0) {
            throw new IllegalArgumentException("upload file is empty");
        }
        LinkedList<String> uploadQueue;
        if (filePaths instanceof LinkedList) {
            // A LinkedList argument is used as the queue itself, so the caller's list is emptied
            // as the uploads proceed.
            uploadQueue = (LinkedList<String>) filePaths;
        } else {
            uploadQueue = new LinkedList<String>();
            uploadQueue.addAll(filePaths);
        }

        // Reuse already uploaded results of the previous task
        if (task == null) {
            task = new UploadTask(uploadQueue);
        } else {
            // The task is kept after it completes as well, so a later call also reuses URLs from a
            // finished run.
            task = task.resumeWith(uploadQueue);
        }

        task.commit();
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    private final class UploadTask {

        /**
         * Once this flag is set, uploadNext stops and success responses are ignored; both cancel
         * and markDone set it.
         */
        boolean cancelled = false;
        boolean committed = false;
        final ArrayList<String> uploadedPaths = new ArrayList<>();
        final Map<String, String> urlMap = new ArrayMap<>();
        final LinkedList<String> pending;

        UploadTask(LinkedList<String> pendingQueues) {
            this.pending = pendingQueues;
        }

        private void cancel() {
            cancelled = true;
        }

        private void markDone() {
            cancelled = true;
        }

        private void uploadNext() {
            if (cancelled) {
                return;
            }
            // Polling removes the path from pending before its upload starts, so progress reports
            // never list the file in flight as pending.
            final String path = pending.poll();
            if (path == null) {
                markDone();
                UploadCallback cb = callback;
                if (cb != null) {
                    cb.onComplete(urlMap);
                }
                return;
            }
            SimpleHttpFileManager.upload("/image/multi", null, new File(path), 1, "image",
                    null, new SimpleHttpFileManager.UploadCallback() {
                        @Override
                        public void onSuccess(String requestType, String resp) {
                            if (!cancelled) {
                                try {
                                    JSONObject root = new JSONObject(resp);
                                    JSONObject data = root.getJSONObject("data");
                                    JSONArray list = data.getJSONArray("list");
                                    // An empty list is sent down the same failure path as
                                    // malformed JSON.
                                    if (list.length() == 0) {
                                        throw new JSONException("result is empty");
                                    }

                                    JSONObject md = list.getJSONObject(0);
                                    String url = md.getString("url");
                                    uploadedPaths.add(path);
                                    urlMap.put(path, url);

                                    // The next upload starts before onProgress is sent, so when
                                    // this was the last file, onComplete fires before the final
                                    // onProgress.
                                    uploadNext();

                                    UploadCallback cb = callback;
                                    if (cb != null) {
                                        cb.onProgress(new ArrayList<>(uploadedPaths), new ArrayList<>(pending));
                                    }
                                } catch (JSONException e) {
                                    cancel();
                                    UploadCallback cb = callback;
                                    if (cb != null) {
                                        cb.onFailure();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(long progress, long total, boolean done) {

                        }

                        @Override
                        public void onFailure() {
                            cancel();
                            UploadCallback cb = callback;
                            if (cb != null) {
                                cb.onFailure();
                            }
                        }
                    });
        }

        /**
         * Each UploadTask can start only once; uploadFiles commits a fresh instance on both of its
         * branches.
         */
        public void commit() {
            if (committed) {
                throw new IllegalStateException("can not commit twice");
            }
            committed = true;
            uploadNext();
        }

        UploadTask resumeWith(LinkedList<String> pendingQueues) {
            cancel();
            UploadTask newTask = new UploadTask(pendingQueues);

            for (Map.Entry<String, String> en : urlMap.entrySet()) {
                String path = en.getKey();
                String url = en.getValue();
                // Example: an old map {a→u1} and a new queue [a, b] give pending [b], uploaded [a]
                // and map {a→u1}. remove drops only the first match, so a path listed twice is
                // still uploaded again.
                if (newTask.pending.contains(path)) {
                    newTask.pending.remove(path);
                    newTask.uploadedPaths.add(path);
                    newTask.urlMap.put(path, url);
                }
            }

            return newTask;
        }
    }

    public interface UploadCallback {
        void onProgress(List<String> uploadedPaths, List<String> pendingPaths);

        void onComplete(Map<String, String> urlMap);

        void onFailure();
    }
}
