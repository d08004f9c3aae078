/*
 * Keeps an ordered list of image paths and one UploadState per path, and uploads the images one at
 * a time in the background. uploadAll copies the current list and hands it to startUpload, which
 * polls paths on the io scheduler and emits each state change. Those changes are delivered on the
 * main thread to the listener. The upload worker and the main-thread getters share uploadStates,
 * so status changes happen while holding the presenter's monitor. A path that failed is skipped by
 * later runs until resetState sets it back to INIT. A path that is already an http or https URL
 * counts as uploaded from the moment it is added.
 */
package com.pririfen.seller.bookstore.record;

import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.httpV3.upload.ImageUploader;
import com.pririfen.seller.log.DVDDebugToggle;

import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ImageUploadPresenter {

    /**
     * Called on the main thread, through observeOn(mainThread), once for every state the upload
     * loop emits, including repeats for paths that were already uploaded.
     */
    public interface UploadListener {
        void onUploadStateChanged(ImageUploadPresenter sender, UploadState state);
    }

    private static final String TAG = "ImageUpLoadPresenter";

    // upload status values
    private static final int INIT = 1;
    private static final int UPLOADING = 2;
    private static final int FAILED = 4;
    /**
     * Statuses are only ever compared with ==, so they act as plain enum-like values, not as bit
     * flags.
     */
    private static final int UPLOADED = 8;

    /**
     * Keyed by path. removeImage leaves an entry in place, so adding the same path again reuses
     * its old status and URL.
     */
    private final HashMap<String, UploadState> uploadStates;
    /**
     * This order decides the order of getUploadedUrls. A path added twice shares a single
     * UploadState.
     */
    private final ArrayList<String> imagePaths;
    private ImageUploader uploader;
    private Subscription subscription;
    private UploadListener listener;
    /**
     * Bumped by both uploadAll and cancelUpload, and otherwise used only in the loop's log lines.
     */
    private int requestId;

    public void addImage(String path) {
        insertPath(imagePaths.size(), path);
    }

    /**
     * Returns null for a path that was never added or picked up by an upload run.
     */
    public synchronized UploadState getUploadState(String path) {
        return uploadStates.get(path);
    }

    /**
     * Returns the live list rather than a copy, so edits made by callers affect the next uploadAll
     * and getUploadedUrls.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Walks the paths in list order and keeps only UPLOADED states. For example, paths [a, b, c]
     * with b FAILED give [urlA, urlC].
     */
    public synchronized List<String> getUploadedUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (imagePaths.isEmpty()) {
            return urls;
        }
        for (String path : imagePaths) {
            UploadState state = uploadStates.get(path);
            if (state != null && state.getStatus() == UPLOADED) {
                urls.add(state.getUrl());
            }
        }
        return urls;
    }

    /**
     * An index at or past the end is ignored. The path's UploadState stays in the map.
     */
    public void removeImage(int index) {
        if (index < imagePaths.size()) {
            imagePaths.remove(index);
        }
    }

    /**
     * Putting the status back to INIT makes the next uploadAll upload the path again, whether it
     * had failed or had succeeded.
     */
    public synchronized void resetState(String path) {
        if (uploadStates.containsKey(path)) {
            UploadState state = uploadStates.get(path);
            state.setStatus(INIT);
        }
    }

    public void setUploadListener(UploadListener ls) {
        listener = ls;
    }

    /**
     * Works on a snapshot, so list edits made during the run don't change which paths it visits.
     * startUpload drops any run that is still active.
     */
    public void uploadAll() {
        LinkedList<String> paths = new LinkedList<>(imagePaths);
        requestId++;
        startUpload(paths, requestId);
    }

    /**
     * The loop checks isUnsubscribed before polling each path, so no new path is started after
     * this. The extra requestId bump only shows in the logs.
     */
    public void cancelUpload() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        requestId++;
    }

    /**
     * Runs sequentially: lookup, upload and parse for one path finish before the next path is
     * polled.
     */
    private void startUpload(final LinkedList<String> paths, final int requestId) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription =
                Observable.create(new Observable.OnSubscribe<UploadState>() {
                    @Override
                    public void call(Subscriber<? super UploadState> subscriber) {
                        // uploadAll never passes null, but a null list completes immediately
                        // without emitting anything.
                        if (paths == null) {
                            subscriber.onCompleted();
                            return;
                        }
                        while (!paths.isEmpty()) {
                            Log.i(TAG, "call: " + requestId);
                            if (subscriber.isUnsubscribed()) {
                                Log.i(TAG, "call: break " + requestId);
                                break;
                            }
                            String path = paths.poll();
                            UploadState state;
                            // Lookup-or-create and the move to UPLOADING happen under the lock, so
                            // the main-thread getters never see a half-made entry.
                            synchronized (ImageUploadPresenter.this) {
                                state = uploadStates.get(path);
                                if (state == null) {
                                    state = new UploadState();
                                    state.setStatus(INIT);
                                    uploadStates.put(path, state);
                                }
                                // A failed path is skipped with no emission. It stays failed until
                                // resetState.
                                if (state.getStatus() == FAILED) {
                                    continue;
                                }
                                if (state.getStatus() == UPLOADED) {
                                    subscriber.onNext(state);
                                    continue;
                                }
                                // A status left at UPLOADING by an earlier run is reported but not
                                // uploaded again.
                                if (state.getStatus() == UPLOADING) {
                                    subscriber.onNext(state);
                                    continue;
                                }
                                // do upload
                                state.setStatus(UPLOADING);
                            }
                            // Emitted outside the lock, before the blocking request, so the
                            // listener can show progress.
                            subscriber.onNext(state);
                            try {
                                File file = new File(path);
                                String name = file.getName();
                                // Blocking call on the io thread. The file name and the literal
                                // "3" are passed through unchanged.
                                Response response = uploader.uploadImage(file, name, "3").execute();
                                // Only an HTTP 200 is parsed. The body must be JSON with an
                                // integer "code", where 0 means success, and "data.url".
                                if (response.code() == 200) {
                                    String json = response.body().string();
                                    if (DVDDebugToggle.DEBUGD)
                                        Log.i(TAG, "call: json = " + json);
                                    JSONObject jsonResp = new JSONObject(json);
                                    int code = jsonResp.getInt("code");
                                    if (code == 0) {
                                        String url = jsonResp.getJSONObject("data").getString("url");
                                        synchronized (ImageUploadPresenter.this) {
                                            state.setStatus(UPLOADED);
                                            state.setUrl(url);
                                        }
                                        subscriber.onNext(state);
                                    } else {
                                        synchronized (ImageUploadPresenter.this) {
                                            state.setStatus(FAILED);
                                            state.setError(new Exception("response code = " + code));
                                        }
                                        subscriber.onNext(state);
                                    }
                                } else {
                                    // On a non-200 response the body is closed without being read,
                                    // which releases the OkHttp connection.
                                    response.body().close();
                                    synchronized (ImageUploadPresenter.this) {
                                        state.setStatus(FAILED);
                                        state.setError(new Exception("http code = " + response.code()));
                                    }
                                    subscriber.onNext(state);
                                }
                            } catch (Exception e) {
                                synchronized (ImageUploadPresenter.this) {
                                    state.setStatus(FAILED);
                                    state.setError(new Exception(e.getMessage()));
                                }
                                subscriber.onNext(state);
                            }
                        }
                        // Completes only if the run was not cancelled.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UploadState>() {
                    @Override
                    public void call(UploadState uploadState) {
                        notifyListener(uploadState);
                        if (DVDDebugToggle.DEBUGD) {
                            if (uploadState.getStatus() == FAILED && uploadState.getError() != null) {
                                ToastUtils.showShort(uploadState.getError().getMessage());
                                Log.e(TAG, "call: ", uploadState.getError());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    public ImageUploadPresenter() {
        this.uploadStates = new HashMap<>();
        this.imagePaths = new ArrayList<>();
        this.uploader = new ImageUploader();
    }

    private synchronized UploadState insertPath(int position, String path) {
        imagePaths.add(position, path);

        UploadState state = uploadStates.get(path);
        if (state == null) {
            state = new UploadState();
            state.setStatus(INIT);
        }
        if (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path)) {
            state.setUrl(path);
            state.setStatus(UPLOADED);
        }
        uploadStates.put(path, state);

        return state;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyListener(UploadState state) {
        if (listener != null) {
            listener.onUploadStateChanged(this, state);
        }
    }

}
