/*
 * Carries out network, download and upload requests that the H5 page sends as a JSON text in the
 * inherited params field, and answers through callH5WithCode or callH5WithResult. appHybridRequest
 * turns the request into a GET or POST call through the Retrofit-style Network interface and wraps
 * the response body under "json_data". downloadFile and uploadFile register this object on the
 * default EventBus and open a native screen; the two @Subscribe handlers unregister it again and
 * send the reply. uploadLocalFile uploads base64 files one at a time: pendingFiles works as a
 * queue, uploadedFiles collects the returned keys, and loadingDialog is dismissed on every final
 * path.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;
import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.bean.UpLoadInfo;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.httpV3.upload.UploadEvent;
import com.pririfen.seller.httpV3.upload.UploadVideoBean;
import com.pririfen.seller.httpV3.upload.UploadVideoEvent;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.ui.activity.DownloadActivity;
import com.pririfen.seller.ui.activity.UploadImageActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDNetworkCommand extends DVDCommand {

    private interface Network {
        @GET
        ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> getWithoutParams(@Url String url);

        @GET
        ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> get(@Url String url, @QueryMap Map<String, String> params);

        @POST
        ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> post(@Url String url);

        @FormUrlEncoded
        @POST
        ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> postFields(@Url String url,
                                                                        @FieldMap Map<String, String> params);
    }


    /**
     * Loading indicator for the uploadLocalFile chain. It is set only when the page asks for it,
     * and every end of the chain dismisses it and sets it to null.
     */
    private LoadingDialog loadingDialog;

    public DVDNetworkCommand() {


    }


    /**
     * Only a JSONObject yields entries: null, an array or a plain string gives an empty map, which
     * makes the caller choose a call without parameters. Values come from optString, so nested
     * values are passed on as their text form, and entries whose text is empty are dropped.
     */
    private HashMap<String, String> parseParams(Object object) {
        HashMap<String, String> result = new HashMap<>();

        if (object instanceof JSONObject) {
            JSONObject params = (JSONObject) object;
            Iterator iterator = params.keys();

            while (iterator != null && iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    result.put(key, value);
                }
            }
        }

        return result;
    }


    @DVDRequiresApi(19)
    public void appHybridRequest() {
        try {
            // params here is the inherited request text. From the declaration below onward, the
            // name refers to the local map instead.
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("url");
            String method = jsonObject.optString("type");
            Object data = jsonObject.opt("data");

            // A missing "url" gives an empty string from optString, so the page gets code 0 and no
            // request is made.
            if (TextUtils.isEmpty(url)) {
                callH5WithCode(0);
                return;
            }

            // Any URL containing "http" anywhere counts as absolute. Otherwise the configured API
            // base, with every "/api" removed, is prefixed. For example, a base ending in "/api"
            // and the path "/order/list" become the base without "/api" followed by "/order/list".
            if (!url.contains("http")) {
                url = GlobalConfig.getInstance().getApiBaseUrl().replace("/api", "") + url;
            }
            HashMap<String, String> params = parseParams(data);

            Network network = ServiceCreatorKt.createService(context, Network.class);

            // Both success and failure reply with code 1 whenever a JSON body is present, so the
            // page must read the status from json_data itself. A body that does not parse as a
            // JSON object gives code 0.
            ResultCallback<DVDSimlpleResult<DVDSimpleResultMsgData>> resultCallback = new ResultCallback<DVDSimlpleResult<DVDSimpleResultMsgData>>() {
                @Override
                public void onSuccess(ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> call,
                                      DVDSimlpleResult<DVDSimpleResultMsgData> result) {
                    try {
                        JSONObject res = new JSONObject();
                        res.put("code", 1);
                        res.put("json_data", new JSONObject(result.getJson()));
                        callH5WithResult(res.toString());
                    } catch (JSONException e) {
                        callH5WithCode(0);
                    }
                }

                @Override
                public void onFailure(ResultCall<DVDSimlpleResult<DVDSimpleResultMsgData>> call,
                                      DVDFailureResult<DVDSimlpleResult<DVDSimpleResultMsgData>> result) {
                    try {
                        // A failure without a body, such as a connection error, is reported as
                        // code 0.
                        if (!TextUtils.isEmpty(result.getJson())) {
                            JSONObject res = new JSONObject();
                            res.put("code", 1);
                            res.put("json_data", new JSONObject(result.getJson()));
                            callH5WithResult(res.toString());
                        } else {
                            callH5WithCode(0);
                        }
                    } catch (JSONException e) {
                        callH5WithCode(0);
                    }
                }
            };

            // Only the exact spellings "post" and "POST" choose POST. Any other value, including a
            // missing or empty type or "Post", falls through to GET.
            if (TextUtils.equals(method, "post") || TextUtils.equals(method, "POST")) {
                if (params.isEmpty()) {
                    network.post(url).enqueue(resultCallback);
                } else {
                    network.postFields(url, params).enqueue(resultCallback);
                }
            } else {
                if (params.isEmpty()) {
                    network.getWithoutParams(url).enqueue(resultCallback);
                } else {
                    network.get(url, params).enqueue(resultCallback);
                }
            }

        } catch (JSONException e) {
            callH5WithCode(0);
        }
    }

    public void downloadFile() {
        try {
            // Registering makes this object receive the UploadVideoEvent and UploadEvent handlers
            // below. The check avoids registering the same object twice. No reply is sent to the
            // page here when the screen opens.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            // "list" is expected to be the text of a JSON array of strings. Gson turns it into the
            // list handed to DownloadActivity.
            String list = jsonObject.optString("list");
            Gson gson = new Gson();
            ArrayList<String> fileList = gson.fromJson(list, new TypeToken<ArrayList<String>>() {
            }.getType());
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(activity, DownloadActivity.class);
            intent.putStringArrayListExtra("download_file_list", fileList);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }


    public void uploadFile() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JSONObject jsonObject = new JSONObject(params);
            // The type chooses the picker mode. 0 picks images, 1 and 2 pick videos through
            // is_video, and only 1 also passes its type as the string extra dvd_source_type.
            // "limit" is forwarded as a String, not a number.
            int type = jsonObject.optInt("type");
            String count = jsonObject.optString("limit");
            String dir = jsonObject.optString("dir");
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = null;

            switch (type) {
                case 0:
                    intent = new Intent(activity, UploadImageActivity.class);
                    intent.putExtra("maxImageNumber", count);
                    intent.putExtra("biz", dir);
                    intent.putExtra("hybrid_source_type", type);
                    break;
                case 1:
                    intent = new Intent(activity, UploadImageActivity.class);
                    intent.putExtra("maxImageNumber", count);
                    intent.putExtra("biz", dir);
                    intent.putExtra("is_video", true);
                    intent.putExtra("hybrid_source_type", type);
                    intent.putExtra("dvd_source_type", type + "");
                    break;
                case 2:
                    intent = new Intent(activity, UploadImageActivity.class);
                    intent.putExtra("maxImageNumber", count);
                    intent.putExtra("biz", dir);
                    intent.putExtra("is_video", true);
                    intent.putExtra("hybrid_source_type", type);
                    break;
                default:
                    break;
            }
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }

    }

    /**
     * Queue of {data, name} objects still to upload. The first element is taken and removed before
     * each upload.
     */
    private JSONArray pendingFiles;
    /**
     * Keys of successfully uploaded files, in upload order. It is created once with the instance
     * and is only appended to in this class.
     */
    private JSONArray uploadedFiles = new JSONArray();

    private void uploadBase64File(JSONObject jsonObject, final String dir) {
        String data = jsonObject.optString("data");
        int markerIndex = data.indexOf("base64,");
        // Takes everything after the first "base64," marker, so "data:<type>;base64,<payload>"
        // yields just the payload. Input without the marker gives an empty string, which ends the
        // chain with code 0 below.
        String base64 = markerIndex >= 0 ? data.substring(markerIndex + "base64,".length()) : "";
        final String name = jsonObject.optString("name");

        if (!TextUtils.isEmpty(base64)) {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);

            // The next file is started only from inside these callbacks, so uploads run strictly
            // one after another. The reply is sent once the queue is empty.
            OssManager.getInstance().uploadFeedbackBytes(bytes, dir, name, new OssManager.UploadCallback() {

                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(String fileKey, String fileUrl) {
                    try {
                        uploadedFiles.put(fileKey);
                        // Uploads the next queued file under the same dir. When none is left, the
                        // page receives code 1 with json_data set to the array of every collected
                        // key.
                        if (pendingFiles != null && pendingFiles.length() > 0) {
                            JSONObject jsonObject = (JSONObject) pendingFiles.get(0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                pendingFiles.remove(0);
                            }
                            uploadBase64File(jsonObject, dir);

                        } else {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 1);
                            resultJson.put("json_data", uploadedFiles);
                            callH5WithResult(resultJson.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    } catch (Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        e.printStackTrace();
                        callH5WithCode(0);
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        if (pendingFiles != null && pendingFiles.length() > 0) {
                            JSONObject next = (JSONObject) pendingFiles.get(0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                pendingFiles.remove(0);
                            }
                            uploadBase64File(next, dir);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    callH5WithCode(0);
                }
            });
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            callH5WithCode(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UploadVideoEvent(UploadVideoEvent event) {
        try {
            // Unregisters before replying, so each registration made by uploadFile yields a single
            // reply.
            EventBus.getDefault().unregister(this);
            if (event.getLoadInfoList() == null) {
                callH5WithCode(0);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // code is the string "1" here, not the number 1 used by appHybridRequest.
            jsonObject.put("code", "1");

            List<UploadVideoBean> beans = new ArrayList<>();
            // A single retriever and a single stream are reused for all files. The previous stream
            // is closed at the top of each pass, and the last one after the loop.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            FileInputStream fileInputStream = null;
            UploadVideoBean bean;
            String videoWidth;
            String videoHeight;
            for (UpLoadInfo upLoadInfo : event.getLoadInfoList()) {
                bean = new UploadVideoBean();
                bean.setFileUrl(upLoadInfo.getUrl());
                bean.setCoverUrl(upLoadInfo.getVideoImg());
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    fileInputStream = new FileInputStream(upLoadInfo.getFile().getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // files that cannot be opened are left out of the result
                    continue;
                }

                try {
                    mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                // swap width and height so that they match the video's rotation
                String orientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // For rotation 90 or 270 the pair is ordered so height is at least width.
                // Otherwise width ends up strictly larger, and equal sizes are swapped to no
                // effect. Example: 1920 by 1080 with rotation 90 becomes width 1080, height 1920;
                // with rotation 0, a 1080 by 1920 report becomes 1920 by 1080. If either value is
                // missing, both are reported as empty strings.
                if ("90".equals(orientation) || "270".equals(orientation)) {
                    if (!TextUtils.isEmpty(videoWidth) && !TextUtils.isEmpty(videoHeight)) {
                        if (Integer.parseInt(videoWidth) > Integer.parseInt(videoHeight)) {
                            String t = videoHeight;
                            videoHeight = videoWidth;
                            videoWidth = t;
                        }
                    } else {
                        videoWidth = "";
                        videoHeight = "";
                    }
                } else {
                    if (!TextUtils.isEmpty(videoWidth) && !TextUtils.isEmpty(videoHeight)) {
                        if (Integer.parseInt(videoWidth) <= Integer.parseInt(videoHeight)) {
                            String t = videoHeight;
                            videoHeight = videoWidth;
                            videoWidth = t;
                        }
                    } else {
                        videoWidth = "";
                        videoHeight = "";
                    }
                }

                bean.setVideoHeight(videoHeight);
                bean.setVideoWidth(videoWidth);
                bean.setDuration(upLoadInfo.getDuration());

                beans.add(bean);

            }
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Gson gson = new Gson();
            String feedInfoJson = gson.toJson(beans);
            JSONObject jsonData = new JSONObject();
            // "files" holds the Gson output as a string, not as a JSON array, so the page must
            // parse it a second time.
            jsonData.put("files", feedInfoJson);
            jsonObject.put("json_data", jsonData);

            callH5WithResult(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadResult(UploadEvent event) {
        try {
            EventBus.getDefault().unregister(this);
            JSONObject jsonObject = new JSONObject();

            if (event.isSuccess()) {
                jsonObject.put("code", "1");
            } else {
                jsonObject.put("code", "0");
            }

            JSONArray jsonArray = new JSONArray();

            if (event.getImgList() != null) {
                for (String res : event.getImgList()) {
                    JSONObject fileObject = new JSONObject();
                    fileObject.put("fileUrl", res);
                    jsonArray.put(fileObject);

                }
                jsonObject.put("files", jsonArray.toString());
                JSONObject resultObject = new JSONObject();

                resultObject.put("code", "1");
                resultObject.put("json_data", jsonObject);

                callH5WithResult(resultObject.toString());
            } else {
                callH5WithResult(jsonObject.toString());
            }
            EventBus.getDefault().unregister(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadLocalFile() {

        try {
            JSONObject jsonObject = new JSONObject(params);
            // A "loading" value of "1" shows the indicator on the resumed activity until the chain
            // ends.
            String action = jsonObject.optString("loading");
            // A missing "files" array leaves pendingFiles null. The length check then throws, and
            // the broad catch replies with code 0. An empty array starts no upload and sends no
            // reply here.
            pendingFiles = jsonObject.optJSONArray("files");

            if (TextUtils.equals(action, "1")) {
                loadingDialog = new LoadingDialog(ActivityTracker.getInstance().getResumedActivity());
                loadingDialog.show();
            }

            String dir = jsonObject.optString("dir");
            if (pendingFiles.length() > 0) {

                // The first file is taken off the queue here. The callbacks in uploadBase64File
                // take the rest in order.
                JSONObject firstFile = (JSONObject) pendingFiles.get(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pendingFiles.remove(0);
                }
                uploadBase64File(firstFile, dir);

            }

        } catch (Exception e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }
}
