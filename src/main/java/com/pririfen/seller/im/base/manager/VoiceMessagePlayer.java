/*
 * Plays voice messages through an AudioPlayerService and keeps going through a caller-supplied
 * list. play stores that list, resolves a tap against whatever the player is doing, and starts one
 * message. The player reports back through the AudioPlayerListener callbacks here, which update
 * the current message's play, read and send state and notify the listener. onCompletion calls
 * playNext while the playing flag is set. playNext polls the list and plays only entries whose
 * position is after the current one, asking the listener to scroll to each.
 */
package com.pririfen.seller.im.base.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.pririfen.audioplayerservice.listener.AudioPlayerListener;
import com.pririfen.audioplayerservice.player.AudioPlayerService;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.im.base.listener.IMContinuesPlayerListener;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;

import java.util.LinkedList;

public class VoiceMessagePlayer implements AudioPlayerListener {

    /**
     * True while a continuous run should proceed. It is cleared on errors, on an empty list and at
     * the start of each play call.
     */
    private boolean playing;
    /**
     * The caller's own list object, not a copy, so enqueue and playNext act on the list the caller
     * passed to play.
     */
    private LinkedList<DVDCourseVoiceMessage> playQueue;
    private AudioPlayerService player;
    private IMContinuesPlayerListener<DVDCourseVoiceMessage> listener;
    private DVDCourseVoiceMessage currentMessage;

    private static VoiceMessagePlayer instance;

    public static VoiceMessagePlayer getInstance() {
        if (instance == null) {
            instance = new VoiceMessagePlayer();
        }
        return instance;
    }

    @Override
    public void onException(String url, final Exception e) {
        playing = false;
        if (listener != null && currentMessage != null) {
            currentMessage.setIsPlay(false);
            currentMessage.setReadState(1);
            currentMessage.setSendState(6);
            listener.onPlayError(e, currentMessage);
        }
    }

    @Override
    public void onBufferingUpdate(String url, int percent, MediaPlayer mediaPlayer) {
        if (listener != null && currentMessage != null) {
            // Only a full buffer (100) counts as a successful load, which sets send state 2.
            if (percent == 100) {
                currentMessage.setSendState(2);
                listener.onLoadSuccess(currentMessage);
            }
        }
    }

    @Override
    public void onPrepared(String url, MediaPlayer mediaPlayer) {

    }

    @Override
    public void onError(String url, MediaPlayer mediaPlayer, int what, int extra) {
        playing = false;
        if (listener != null && currentMessage != null) {
            currentMessage.setIsPlay(false);
            currentMessage.setReadState(1);
            currentMessage.setSendState(6);
            // Wraps MediaPlayer's what and extra codes in an Exception so the listener gets the
            // same error shape as onException.
            listener.onPlayError(new Exception("what=" + what + "extra" + extra), currentMessage);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onCompletion(String url, MediaPlayer mediaPlayer) {
        // Reports the finished message through onPlayStart with isPlay now false, so the listener
        // can refresh it. Playback then advances only if no error cleared playing.
        if (listener != null && currentMessage != null) {
            currentMessage.setIsPlay(false);
            currentMessage.setReadState(1);
            listener.onPlayStart(currentMessage);
        }
        if (playing) {
            playNext();
        }
    }

    @Override
    public void onStart(String url, MediaPlayer mediaPlayer) {
        if (listener != null && currentMessage != null) {
            currentMessage.setIsPlay(true);
            currentMessage.setReadState(1);
            listener.onPlayStart(currentMessage);
        }
    }

    @Override
    public void onStop(String url, MediaPlayer mediaPlayer) {
    }

    public void enqueue(DVDCourseVoiceMessage message) {
        // Ignored until play has supplied a list; null messages are dropped.
        if (playQueue == null || message == null) {
            return;
        }
        playQueue.add(message);
    }

    public void play(DVDCourseVoiceMessage message, LinkedList<DVDCourseVoiceMessage> playQueue, Context context) {
        playing = false;
        if (player == null) {
            player = new AudioPlayerService(CommonApplication.getApp());
            player.setListener(this);
        }
        this.playQueue = playQueue;
        Uri uri = null;
        if (message != null) {
            uri = message.getUri();
        }
        // When the player reports state 2 with a known uri, a different message only stops the
        // current one and returns. For example, if A is playing, tapping B stops A, and tapping A
        // again stops it and replays it from the start. With a null uri nothing is stopped.
        if (player.getState() == 2) {
            if (uri != null) {
                if (!TextUtils.equals(player.getPlayUrl(), uri.toString())) {
                    player.stop();
                    playing = false;
                    return;
                } else {
                    player.stop();
                }
            }
        }
        currentMessage = message;
        if (currentMessage != null) {
            currentMessage.setReadState(1);
        }
        // Only uris starting with "http" (which includes https) need the network check; local uris
        // skip it. On failure a toast is shown and the message is marked as errored.
        if (uri != null && uri.toString().startsWith("http") && !NetworkUtils.isConnected(context)) {
            ToastUtils.show("网络连接失败，请检查网络是否连接");
            if (listener != null && currentMessage != null) {
                currentMessage.setIsPlay(false);
                currentMessage.setReadState(1);
                currentMessage.setSendState(6);
                listener.onPlayError(new Exception("网络连接失败，请检查网络是否连接"), currentMessage);
            }
            return;
        }
        // A null uri reports "Not Found Uri", and currentMessage may itself be null in that
        // report.
        if (uri != null) {
            playing = true;
            player.play(uri.toString());
        } else {
            playing = false;
            if (listener != null) {
                listener.onPlayError(new Exception("Not Found Uri"), currentMessage);
            }
        }
    }

    private void playNext() {
        if (!playing) {
            return;
        }
        if (playQueue == null) {
            playing = false;
            return;
        }
        DVDCourseVoiceMessage message = playQueue.poll();
        if (message == null) {
            playing = false;
            return;
        }
        // only messages after the current one are played; earlier ones are skipped
        if (currentMessage != null && message.getPosition() > currentMessage.getPosition()) {
            currentMessage = message;
            if (player == null) {
                player = new AudioPlayerService(CommonApplication.getApp());
                player.setListener(this);
            }
            if (currentMessage.getUri() != null) {
                player.play(currentMessage.getUri().toString());
            } else {
                // A message without a uri is skipped by recursion, which may change
                // currentMessage. The scroll below then uses whichever message ended up current.
                playNext();
            }
            if (listener != null) {
                listener.onScrollToNextVoicePosition(currentMessage.getPosition());
            }
            return;
        }
        playNext();
    }

    public void setListener(IMContinuesPlayerListener<DVDCourseVoiceMessage> listener) {
        this.listener = listener;
    }

    /**
     * Stops playback and drops every reference, including the singleton, so the next getInstance
     * starts from a clean player.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (instance != null) {
            instance = null;
        }
        if (playQueue != null) {
            playQueue = null;
        }
        if (currentMessage != null) {
            currentMessage = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

}
