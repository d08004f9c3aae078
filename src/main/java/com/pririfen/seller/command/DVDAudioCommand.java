/*
 * Connects commands from a web page to a shared audio player and sends results back to that page.
 * Each public method reads its JSON arguments from the inherited params string and gets the
 * AudioPlayerController from PlayerServiceConnector inside an onConnected callback. It then acts
 * on the player and answers through callH5WithCode, callH5WithResult, or a javascript: URL loaded
 * into the inherited webView, where the inherited callback field names the page function.
 * Listeners registered by audioPlay and onAudioChangeListener keep pushing player events to the
 * page after the command returns. AudioFloatingManager starts or updates the floating player, and
 * stop releases it together with the connector.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.player.activity.AudioPlayerActivity;
import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;
import com.pririfen.seller.dvdbusiness.player.bean.PlayerHistoryBean;
import com.pririfen.seller.dvdbusiness.player.bean.ShareBean;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.player.cache.AudioFloatingManager;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.player.listener.MediaPlaylistListener;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.json.GsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放接口.
 */

public class DVDAudioCommand extends DVDCommand {

    /**
     * Bound to the main looper, so the runnables that sendPlayState posts touch the WebView on the
     * UI thread, which Android requires for WebView calls.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 播放指定音频.
     */
    public void audioPlay() {
        Log.i("History", "audioPlay: ");
        try {
            // optString does not throw for absent keys, so only a params string that is not a JSON
            // object reaches the catch below and answers code 0; missing ids are passed on to
            // playWithType as they are.
            JSONObject jsonObject = new JSONObject(params);
            final String albumId = jsonObject.optString("albumId");
            final String sortNo = jsonObject.optString("sortNo");
            final String musicId = jsonObject.optString("musicId");
            PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
                @Override
                public void onConnected(PlayerService playerService) {
                    final AudioPlayerController audioPlayer = playerService.getLocalPlayer();
                    audioPlayer.setPlayMode(-1);
                    // 非 WiFi、未在播放且需要提醒时, 先弹窗确认
                    if (NetworkUtils.isWifiConnected(EssentialManager.getInstance().getAppContext())
                            || audioPlayer.getPlayState() == 2
                            || !LocalSettings.getInstance().isEnabled()) {
                        // Playback starts here without a prompt as soon as any one of the three
                        // checks passes: Wi-Fi is connected, the play state equals 2, or the
                        // LocalSettings flag is off.
                        audioPlayer.playWithType(null, albumId, sortNo, musicId, true);
                    } else {
                        // With no tracked top activity there is nowhere to show the prompt, so
                        // nothing plays and this branch sends the page no reply.
                        Activity activity = ActivityTracker.getInstance().getTopActivity();
                        if (activity != null) {
                            ContentDialogParams params = new ContentDialogParams();
                            params.setAlignment(2);
                            params.setContent("");
                            params.setLeftTextRes(R.string.default_cancel);
                            params.setRightTextRes(R.string.default_confirm);
                            ContentDialog dialog = new ContentDialog(activity, params);
                            params.setLeftListener(new ContentDialog.OnLeftClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel leaves the flag on and plays nothing, so the next
                                    // audioPlay without Wi-Fi prompts again.
                                    LocalSettings.getInstance().setEnabled(true);
                                }
                            });
                            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                                @Override
                                public void onClick2(View v) {
                                    // Confirm turns the flag off before playing, so later
                                    // audioPlay calls skip the dialog and go straight to
                                    // playWithType.
                                    LocalSettings.getInstance().setEnabled(false);
                                    audioPlayer.playWithType(null, albumId, sortNo, musicId, true);
                                }
                            });
                            dialog.show();
                        }
                    }

                    // Registered on every audioPlay call, after the play-or-prompt decision. Each
                    // event goes to the page through sendPlayState with "1" for prepared or
                    // started and "0" for stopped, completed or failed.
                    audioPlayer.addListener(new MediaPlaylistListener() {
                        @Override
                        public void onPrepared(MediaPlayerListChild media) {
                            Log.i("History", "onMediaStart: =============");
                            sendPlayState(media, "1");
                        }

                        @Override
                        public void onStart(MediaPlayerListChild media) {
                            Log.i("History", "onMediaResume: =============");
                            sendPlayState(media, "1");
                        }

                        @Override
                        public void onStop(MediaPlayerListChild media) {
                            Log.i("History", "onMediaPause: =============");
                            sendPlayState(media, "0");
                        }

                        @Override
                        public void onCompletion(MediaPlayerListChild media) {
                            Log.i("History", "onMediaFinish: =============");
                            sendPlayState(media, "0");
                        }

                        @Override
                        public void onBufferingUpdate(MediaPlayerListChild media, MediaPlayer mediaPlayer, int i, int i1) {

                        }

                        @Override
                        public void onError(MediaPlayerListChild media, Exception e) {
                            Log.i("History", "onMediaError: =============");
                            sendPlayState(media, "0");
                        }

                        @Override
                        public void onPause(MediaPlayerListChild media) {
                            // Shows the floating player for this media the first time it pauses;
                            // once the floating view is attached, it only refreshes the item
                            // shown.
                            if (!AudioFloatingManager.getInstance().isFloatAttached()) {
                                AudioFloatingManager.getInstance().playAudio(media);
                            } else {
                                AudioFloatingManager.getInstance().updateChild(media);
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    /**
     * 获取当前播放音频及其状态.
     */
    public void audioLocation() {
        Log.i("History", "audioLocation: ");
        // This check reads the callback field, because the local variable of the same name is
        // declared only below. After that the local shadows the field for the rest of this method,
        // while buildAudioStatusScript still reads the field.
        if (webView == null || callback == null) {
            callH5WithCode(0);
            return;
        }

        // getAudioPlayer is read directly instead of through connectAudioPlayer, so when it
        // returns null the script carries code 0 instead of waiting for a connection.
        String callback = buildAudioStatusScript(PlayerServiceConnector.getInstance().getAudioPlayer());

        // Null comes back only when building the JSON failed, and then the page gets no reply at
        // all.
        if (!TextUtils.isEmpty(callback)) {
            webView.loadUrl(callback);
        }
    }

    /**
     * 暂停播放音频.
     */
    public void pause() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                AudioPlayerController audioPlayer = playerService.getLocalPlayer();
                // With no music id on the controller, the command answers code 0 and never calls
                // pause.
                if (TextUtils.isEmpty(audioPlayer.getMusicId())) {
                    callH5WithCode(0);
                    return;
                }
                audioPlayer.pause();
                // The position is read after pausing and sent back as json_data.currentTime. For
                // example, paused at 42000 the page receives
                // {"code":"1","json_data":{"currentTime":42000}}.
                int audioCurrentPosition = audioPlayer.getCurrentPosition();
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", String.valueOf(1));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("currentTime", audioCurrentPosition);
                    object.put("json_data", jsonObject);
                    callH5WithResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放当前音频.
     */
    public void play() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                AudioPlayerController audioPlayer = playerService.getLocalPlayer();
                // Same guard and reply shape as pause; only the player call differs.
                if (TextUtils.isEmpty(audioPlayer.getMusicId())) {
                    callH5WithCode(0);
                    return;
                }
                audioPlayer.resume();
                int audioCurrentPosition = audioPlayer.getCurrentPosition();
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", String.valueOf(1));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("currentTime", audioCurrentPosition);
                    object.put("json_data", jsonObject);
                    callH5WithResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放下一首音频.
     */
    public void next() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                AudioPlayerController audioPlayer = playerService.getLocalPlayer();
                if (TextUtils.isEmpty(audioPlayer.getMusicId())) {
                    callH5WithCode(0);
                    return;
                }
                // currentTime is read as soon as playNext returns, not after the next item has
                // prepared.
                audioPlayer.playNext();
                int audioCurrentPosition = audioPlayer.getCurrentPosition();
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", String.valueOf(1));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("currentTime", audioCurrentPosition);
                    object.put("json_data", jsonObject);
                    callH5WithResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放上一首音频.
     */
    public void last() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                AudioPlayerController audioPlayer = playerService.getLocalPlayer();
                // Unlike pause, play and next, this guard requires a current media with a
                // non-empty file link instead of checking the music id.
                if (audioPlayer.getCurrentMedia() != null
                        && !TextUtils.isEmpty(audioPlayer.getCurrentMedia().getFileLink())) {
                    audioPlayer.playPrevious();
                    int audioCurrentPosition = audioPlayer.getCurrentPosition();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", String.valueOf(1));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("currentTime", audioCurrentPosition);
                        object.put("json_data", jsonObject);
                        callH5WithResult(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    callH5WithCode(0);
                }
            }
        });
    }

    /**
     * 设置播放列表并播放第一首.
     */
    public void showAudioContent() {
        try {
            // Example params: {"itemList":"[{\"src\":\"u\",\"title\":\"t\"}]"}. itemList is read
            // as text and parsed again below, so it may arrive either as a JSON array or as its
            // string form.
            JSONObject jsonObject = new JSONObject(params);
            String arrayStr = jsonObject.optString("itemList");
            jsonObject.optString("showIntroduce");
            jsonObject.optString("startIndex");
            jsonObject.optString("startTime");
            jsonObject.optString("bottom");

            // A missing itemList answers code 0 before the player is touched.
            if (TextUtils.isEmpty(arrayStr)) {
                callH5WithCode(0);
                return;
            }

            // A non-array itemList, a non-object element or a malformed shareInfo throws
            // JSONException. That aborts the whole command with code 0, and no partial playlist
            // reaches the player.
            JSONArray jsonArray = new JSONArray(arrayStr);
            final ArrayList<MediaPlayerListChild> playList = new ArrayList<>();
            // One album id built from the current time is shared by every item of this playlist,
            // so each showAudioContent call creates a new album.
            String albumId = System.currentTimeMillis() + "";
            for (int i = 0; i < jsonArray.length(); i++) {
                MediaPlayerListChild temp = new MediaPlayerListChild();
                JSONObject startObject = jsonArray.getJSONObject(i);
                String audioId = startObject.optString("audioId");
                String src = startObject.optString("src");
                String title = startObject.optString("title");
                String duration = startObject.optString("duration");
                String img = startObject.optString("img");
                String introduce = startObject.optString("introduce");
                String shareInfo = startObject.optString("shareInfo");

                // Items without audioId get the clock reading plus their index, read again for
                // each item. For example, if the clock reads 5000 at item 2, that item's id is
                // "5002".
                String musicId = (System.currentTimeMillis() + i) + "";
                if (TextUtils.isEmpty(audioId)) {
                    temp.setMusicId(musicId);
                } else {
                    temp.setMusicId(audioId);
                }
                temp.setAlbumId(albumId);
                temp.setFileLink(src);
                temp.setMusic(title);
                temp.setTime(duration);
                temp.setImageUrl(img);
                temp.setIntroduction(introduce);
                // sortNo is the zero-based position in itemList, so the first item gets "0".
                temp.setSortNo(i + "");
                temp.setIsPlay("1");

                ShareBean shareBean = null;
                String link = "";
                String shareTitle = "";
                String imgUrl = "";
                String desc = "";

                // shareInfo is itself a JSON string; items without it carry no ShareBean.
                if (!TextUtils.isEmpty(shareInfo)) {
                    JSONObject shareObject = new JSONObject(shareInfo);
                    link = shareObject.optString("link");
                    shareTitle = shareObject.optString("title");
                    imgUrl = shareObject.optString("imgUrl");
                    desc = shareObject.optString("desc");
                    shareBean = new ShareBean();
                    shareBean.setDesc(desc);
                    shareBean.setImgUrl(imgUrl);
                    shareBean.setLink(link);
                    shareBean.setTitle(shareTitle);

                    temp.setShareInfo(shareBean);
                }

                playList.add(temp);
            }

            // The list is empty here only when itemList parsed to an empty array, which answers
            // code 0.
            if (CollectionUtils.isEmpty(playList)) {
                callH5WithCode(0);
                return;
            } else {
                PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
                    @Override
                    public void onConnected(PlayerService playerService) {
                        AudioPlayerController audioPlayer = playerService.getLocalPlayer();

                        // Any loaded playlist is cleared and its player released first, so the new
                        // items replace it instead of being added after it.
                        MediaPlayerListChild currentMedia = audioPlayer.getCurrentMedia();
                        if (null != currentMedia) {
                            audioPlayer.clearPlayList();
                            audioPlayer.release();
                        }

                        // The playlist is reset around the first item's music id and filled with
                        // all items, then the same list is handed to playListItems.
                        audioPlayer.resetPlaylist(playList.get(0).getMusicId())
                                .appendItems(playList);
                        audioPlayer.playListItems(playList);

                        // The floating player is shown with the first item, and code 1 is sent as
                        // soon as these calls return.
                        AudioFloatingManager.getInstance().playAudio(playList.get(0));
                        callH5WithCode(1);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    /**
     * 跳转音频详情页.
     */
    public void openAudioDetail() {
        Log.i("History", "goAudioDetail: ");
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when albumId or musicId is absent, so either missing key answers
            // code 0 and no activity starts.
            String albumId = jsonObject.getString("albumId");
            String musicId = jsonObject.getString("musicId");
            Intent intent = new Intent(context, AudioPlayerActivity.class);
            intent.putExtra("album_id", albumId);
            intent.putExtra("music_id", musicId);
            // NEW_TASK is needed because context may not be an Activity, and Android rejects
            // startActivity from a non-activity context without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * 跳转音频详情页.
     */
    public void goAudioDetail() {
        Log.i("History", "goAudioDetail: ");
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Works like openAudioDetail, but passes sortNo under the extra key sort_on instead of
            // a music id.
            String albumId = jsonObject.getString("albumId");
            String sortNo = jsonObject.getString("sortNo");
            Intent intent = new Intent(context, AudioPlayerActivity.class);
            intent.putExtra("album_id", albumId);
            intent.putExtra("sort_on", sortNo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

    /**
     * Builds a javascript: URL that calls the page function named by the callback field, e.g.
     * javascript:cb({"code":"1","albumId":"7","sortNo":"3","musicId":"9","state":"1"});
     * String.valueOf turns null bean fields into "null".
     */
    private String buildAudioStatusScript(AudioPlayerController audioPlayerController) {
        if (audioPlayerController != null && audioPlayerController.getCurrentMedia() != null) {
            MediaPlayerListChild childMedia = audioPlayerController.getCurrentMedia();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", String.valueOf(1));
                jsonObject.put("albumId", String.valueOf(childMedia.getAlbumId()));
                jsonObject.put("sortNo", String.valueOf(childMedia.getSortNo()));
                jsonObject.put("musicId", String.valueOf(childMedia.getMusicId()));
                // A play state equal to 2 is reported as state "1"; every other value becomes "0".
                if (audioPlayerController.getPlayState() == 2) {
                    jsonObject.put("state", String.valueOf(1));
                } else {
                    jsonObject.put("state", String.valueOf(0));
                }
                return "javascript:" + callback + "(" + jsonObject.toString() + ")";
            } catch (JSONException e) {
                Log.i("History", "JSONException : " + e);
            }
        } else {
            // With no controller or no current media the page still gets a call, carrying only
            // code "0".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", String.valueOf(0));
                return "javascript:" + callback + "(" + jsonObject.toString() + ")";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached only when a put failed; audioLocation then loads nothing.
        return null;
    }

    /**
     * 获取当前播放音频的详细信息.
     */
    public void getAudioContentInfo() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                AudioPlayerController audioPlayerController = playerService.getLocalPlayer();
                int state = audioPlayerController.getPlayState();
                // With no current media the source is empty, while the state and position are
                // still read from the controller.
                String audioSrc = audioPlayerController.getCurrentMedia() != null ? audioPlayerController.getCurrentMedia().getFileLink() : "";
                int position = audioPlayerController.getCurrentPosition();
                // 播放状态
                String audioState = "";
                switch (state) {
                    case 2: {
                        audioState = "";
                        break;
                    }
                    case 3: {
                        audioState = "";
                        break;
                    }
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", String.valueOf(1));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", audioState);
                    jsonObject.put("currentSrc", audioSrc);
                    jsonObject.put("currentTime", position);
                    object.put("json_data", jsonObject);
                    callH5WithResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callH5WithCode(0);
                }
            }
        });
    }

    /**
     * 监听音频播放状态.
     */
    public void onAudioChangeListener() {
        PlayerServiceConnector.getInstance().connectAudioPlayer(new PlayerServiceConnector.PlayerServiceCallback() {
            @Override
            public void onConnected(PlayerService playerService) {
                final AudioPlayerController audioPlayerController = playerService.getLocalPlayer();
                // Registered anew on every call, so the page keeps receiving updates through
                // sendAudioState while the controller holds this listener. Prepared and started
                // report "2", stopped reports "1", and completion, buffering updates and errors
                // report "3"; pause sends nothing.
                audioPlayerController.addListener(new MediaPlaylistListener() {
                    @Override
                    public void onPrepared(MediaPlayerListChild media) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "2");
                    }

                    @Override
                    public void onStart(MediaPlayerListChild media) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "2");
                    }

                    @Override
                    public void onStop(MediaPlayerListChild media) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "1");
                    }

                    @Override
                    public void onCompletion(MediaPlayerListChild media) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "3");
                    }

                    @Override
                    public void onBufferingUpdate(MediaPlayerListChild media, MediaPlayer mp, int percent, int playableDuration) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "3");
                    }

                    @Override
                    public void onError(MediaPlayerListChild media, Exception e) {
                        String audioSrc = media.getFileLink();
                        int position = audioPlayerController.getCurrentPosition();
                        sendAudioState(audioSrc, position, "3");
                    }

                    @Override
                    public void onPause(MediaPlayerListChild media) {
                    }
                });
            }
        });
    }

    /**
     * Wraps state, source and position as json_data under code "1", e.g.
     * {"code":"1","json_data":{"state":"2","currentSrc":"u","currentTime":0}}; if building the
     * JSON fails, the page gets code 0 instead.
     */
    private void sendAudioState(String audioSrc, int position, String audioState) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", String.valueOf(1));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", audioState);
            jsonObject.put("currentSrc", audioSrc);
            jsonObject.put("currentTime", position);
            object.put("json_data", jsonObject);
            callH5WithResult(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    /**
     * 关闭/取消 音频播放.
     */
    public void stop() {
        // Acts only when the floating player is attached; otherwise nothing is released and the
        // page gets no reply.
        if (AudioFloatingManager.getInstance().isFloatAttached()) {
            AudioFloatingManager.getInstance().release();
            // The floating view is released before the service connector.
            PlayerServiceConnector.getInstance().release();
        }
    }

    /**
     * sync state to designate soundtrack of specific album.
     * @param media      a media bean.
     * @param state      0 for stop, 1 for play
     */
    final synchronized void sendPlayState(final MediaPlayerListChild media, final String state) {
        // The "0" state posts with no delay and every other state after 200 ms; both run on the
        // main thread through handler. synchronized only serializes the posting, not the runnables
        // themselves.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no media or no webView nothing is loaded, and the page is answered with
                // code 1 instead.
                if (media != null && webView != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sortNo", media.getSortNo());
                        jsonObject.put("albumId", media.getAlbumId());
                        jsonObject.put("musicId", media.getMusicId());
                        jsonObject.put("state", state);
                        String webUrl = "" + jsonObject.toString() + ")";

                        webView.loadUrl(webUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callH5WithCode(0);
                    }
                } else {
                    callH5WithCode(1);
                }
            }
        }, TextUtils.equals(state, "0") ? 0 : 200);
    }

    /**
     * 播放历史. 主动获取.
     */
    public void audioPlayHistory() {
        Log.i("History", "audioPlayHistory: ");

        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing albumId throws here and answers code 0.
            String albumId = jsonObject.getString("albumId");

            // History is stored per album. If none is stored, or GsonUtil returns null for the
            // stored text, the page gets code 1 rather than an error.
            String history = LocalSettings.getInstance().getPlayerHistory(albumId);
            if (TextUtils.isEmpty(history)) {
                callH5WithCode(1);
                return;
            }

            PlayerHistoryBean bean = GsonUtil.fromJson(history, PlayerHistoryBean.class);
            if (bean == null) {
                callH5WithCode(1);
                return;
            }

            // The history goes out as a script only when there is both a webView and a callback
            // name; otherwise the page gets code 1 without the history.
            if (webView != null && callback != null) {
                webView.loadUrl(buildHistoryScript(bean));
            } else {
                callH5WithCode(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    /**
     * Builds javascript:<callback>({"sortNo":"3","date":...,"name":...,"code":"1"}). The local
     * named callback shadows the field, so this.callback supplies the function name.
     */
    String buildHistoryScript(PlayerHistoryBean entity) {
        String callback = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sortNo", String.valueOf(entity.getSortNo()));
            jsonObject.put("date", entity.getDate());
            jsonObject.put("name", entity.getName());
            jsonObject.put("code", "1");
            callback = "javascript:" + this.callback + "(" + jsonObject.toString() + ")";
        } catch (JSONException ex) {
            Log.e("History", "getH5CallBackString: ", ex);
            if (webView != null) {
                // On a JSON failure the current page URL is returned instead, so audioPlayHistory
                // reloads the page instead of calling the function.
                callback = webView.getUrl();
            } else {
                callback = "";
            }
        }
        return callback;
    }

    /**
     * 栏目订阅. 主动获取.
     */
    public void audioSubscription() {
        Log.i("History", "audioSubscription: ");

        PlayerEvent event = new PlayerEvent();

        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws on a missing albumId and answers code 0; an empty albumId posts no
            // event and sends no reply.
            String albumId = jsonObject.getString("albumId");
            if (!TextUtils.isEmpty(albumId)) {
                event.setAlbumId(albumId);
                // The album id and event type go to subscribers of the default EventBus; code 1
                // only confirms the post, not that any subscriber handled it.
                event.setEventType(8388612);
                EventBus.getDefault().post(event);
                callH5WithCode(1);
            }
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

}
