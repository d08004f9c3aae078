/*
 * Sends player-related HTTP requests through ApiHttpManager.sendAsync. fetchMediaPlayer hands the
 * MediaPlayerBean or the failure response to the caller's ResponseCallback. reportMusicClick and
 * reportTrackPlay build requests for fixed endpoint paths and only log the outcome, so their
 * callers get no result back. No state is kept between calls.
 */
package com.pririfen.seller.player.util;

import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.dvdbusiness.player.bean.MediaClickBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaClickRequest;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerRequest;
import com.pririfen.seller.dvdbusiness.player.bean.MediaTrackBean;
import com.pririfen.seller.dvdbusiness.player.bean.MediaTrackRequest;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;

public class PlayerRequestUtil {

    /**
     * The callback is declared without a type argument, so the MediaPlayerBean reaches onSuccess
     * unchecked; with a null callback the result is dropped without notice.
     */
    public static void fetchMediaPlayer(MediaPlayerRequest mediaPlayerRequest, final ResponseCallback callback) {
        ApiHttpManager.sendAsync(mediaPlayerRequest, MediaPlayerBean.class, new ApiHttpManager.ApiCallback<MediaPlayerBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                if(callback != null){
                    callback.onFailure(response);
                }
            }

            @Override
            public void onSuccess(MediaPlayerBean bean) {
                if (callback != null){
                    callback.onSuccess(bean);
                }
            }
        });
    }


    public static void reportMusicClick(String albumId, String musicId) {
        // Records a click on a track inside an album; both ids are sent exactly as given, with no
        // check for null or empty values.
        MediaClickRequest mediaClickRequest = new MediaClickRequest("/mg/content/music/click");
        mediaClickRequest.setMusicId(musicId);
        mediaClickRequest.setAlbumId(albumId);
        ApiHttpManager.sendAsync(mediaClickRequest, MediaClickBean.class, new ApiHttpManager.ApiCallback<MediaClickBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                Log.i("PlayerRequestUtil", "onApiRequestSuccess: " +response);
            }

            @Override
            public void onSuccess(MediaClickBean bean) {
                Log.i("PlayerRequestUtil", "onApiRequestSuccess: " +bean);
            }
        });
    }

    /**
     * Duration, played seconds and play type are passed through as strings without parsing, so
     * their format is set by the caller and the server.
     */
    public static void reportTrackPlay(String albumId, String musicId, String duration, String playedSecs, String type) {
        MediaTrackRequest mediaTrackRequest = new MediaTrackRequest("/mg/content/music/playTrackSingle");
        mediaTrackRequest.setMusicId(musicId);
        mediaTrackRequest.setAlbumId(albumId);
        mediaTrackRequest.setDuration(duration);
        mediaTrackRequest.setPlayed_secs(playedSecs);
        mediaTrackRequest.setPlay_type(type);
        // The device id falls back to getDeviceUniqueId when getDeviceId is empty; when both are
        // empty, no device id is set on the request.
        String device_id = StatusBarUtil.getDeviceId();
        if(!TextUtils.isEmpty(device_id)){
            mediaTrackRequest.setDevice_id(device_id);
        }else {
            device_id = StatusBarUtil.getDeviceUniqueId();
            if(!TextUtils.isEmpty(device_id)){
                mediaTrackRequest.setDevice_id(device_id);
            }
        }
        // The stored access token and its expiry are read from LocalSettings at call time and
        // attached to each report.
        mediaTrackRequest.setAccess_token(LocalSettings.getInstance().getXmlyToken());
        mediaTrackRequest.setExpires_in(LocalSettings.getInstance().getXmlyExpires());
        ApiHttpManager.sendAsync(mediaTrackRequest, MediaTrackBean.class, new ApiHttpManager.ApiCallback<MediaTrackBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                Log.i("PlayerRequestUtil", "onApiRequestFailed: " +response);
            }

            @Override
            public void onSuccess(MediaTrackBean bean) {
                Log.i("PlayerRequestUtil", "onApiRequestSuccess: " +bean);
            }
        });
    }

    /**
     * Callback for fetchMediaPlayer: onSuccess receives the parsed bean, and onFailure receives
     * the ApiResponse of the failed call.
     */
    public interface ResponseCallback<T>{
        void onSuccess(T t);

        void onFailure(ApiResponse response);
    }
}
