/*
 * Plays one course voice message at a time, preferring a locally cached file and falling back to
 * the message's remote URI. play resolves the local path on an RxJava io thread and starts
 * playback on the main thread. The shared disposable lets stop, pause and a newer play cancel a
 * lookup still in flight. The AudioPlayerService is created on first use and reports back through
 * this class's AudioPlayerListener methods, which forward to a single VoicePlayerListener.
 * playingLocalFile records which source the current attempt used, so an error can retry the remote
 * URI once.
 */
package com.pririfen.seller.course;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.pririfen.audioplayerservice.listener.AudioPlayerListener;
import com.pririfen.audioplayerservice.player.AudioPlayerService;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.cache.VoiceCacheResolver;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CourseVoicePlayer implements AudioPlayerListener {

    /**
     * True while the current attempt plays a cached file; both error handlers read it to decide
     * whether a remote retry is still due.
     */
    private boolean playingLocalFile = false;
    private AudioPlayerService player;
    private DVDCourseVoiceMessage currentMessage;
    private VoiceCacheResolver voiceCache;
    private VoicePlayerListener listener;
    /**
     * Handle of the latest cache lookup; it is disposed but never cleared, and disposing it again
     * is a no-op.
     */
    private io.reactivex.disposables.Disposable disposable;

    public CourseVoicePlayer() {
        voiceCache = new VoiceCacheResolver();
    }

    /**
     * The flag is set before play so any error from this attempt counts as a local failure; the
     * player is created lazily with the application context and reports to this object.
     */
    private void playLocalFile(String path) {
        playingLocalFile = true;
        Log.i("CourseVoicePlayer", "playLocalFile() called with: path = [" + path + "]");
        if (player == null) {
            player = new AudioPlayerService(CommonApplication.getApp());
            player.setListener(this);
        }
        player.play(path);
    }

    /**
     * Mirrors playLocalFile but marks the attempt as remote before handing the URL to the same
     * shared player.
     */
    private void playUrl(String url) {
        playingLocalFile = false;
        Log.i("CourseVoicePlayer", "playUrl() called with: url = [" + url + "]");
        if (player == null) {
            player = new AudioPlayerService(CommonApplication.getApp());
            player.setListener(this);
        }
        player.play(url);
    }

    /**
     * Cancels a cache lookup still in flight, so its result cannot start playback after stop,
     * pause or a newer play.
     */
    private void disposePendingRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onStart(String s, MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStop() {

    }

    /**
     * Playback is only started through play(), so currentMessage is set here. playUrl clears
     * playingLocalFile, so a failing remote URL does not loop. The listener is told even when the
     * fallback started.
     */
    @Override
    public void onError(String s, Exception e) {
        // a failed local file falls back to the remote url
        if (playingLocalFile) {
            Uri uri = currentMessage.getUri();
            if (uri != null) {
                playUrl(uri.toString());
            }
        }
        if (listener != null) {
            VoicePlayException e1 = new VoicePlayException("voice play on error playerPath = [" + s + "]");
            // The boolean that the listener's onError returns is never read by this class.
            listener.onError(this, e1);
        }
    }

    /**
     * Same fallback as the exception variant, but the listener's exception also carries the
     * MediaPlayer what and extra codes.
     */
    @Override
    public void onError(String s, MediaPlayer mediaPlayer, int i, int i1) {
        if (playingLocalFile) {
            Uri uri = currentMessage.getUri();
            if (uri != null) {
                playUrl(uri.toString());
            }
        }
        if (listener != null) {
            VoicePlayException e = new VoicePlayException("voice play on error");
            e.setWhat(i);
            e.setExtra(i1);
            listener.onError(this, e);
        }
    }

    @Override
    public void onBufferingUpdate(String s, int i, MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPrepared(String s, MediaPlayer mediaPlayer) {
        // loaded: the listener's onCompletion marks the message so (its onPrepared ends a clip)
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public void onSeekComplete(String s, MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(String s, MediaPlayer mediaPlayer) {
        // played to its end: the listener's onPrepared moves on to the next message
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /**
     * Cancels any pending lookup first; before the first playback the player is still null, so
     * only the lookup is cancelled.
     */
    public void stop() {
        disposePendingRequest();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The previous lookup is cancelled before the new one is stored, so two lookups cannot race to
     * start playback.
     */
    public void play(final DVDCourseVoiceMessage message) {
        currentMessage = message;
        disposePendingRequest();
        // resolve the cached file off the main thread; on failure play the remote url
        disposable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> subscriber) throws Exception {
                // A null path from resolveLocalPath also reaches the error consumer, because
                // RxJava 2 turns a null onNext into an error.
                try {
                    subscriber.onNext(voiceCache.resolveLocalPath(message));
                } catch (Exception e) {
                    // Once disposed, the error is dropped instead of being passed on to the
                    // RxJavaPlugins global handler as undeliverable.
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                playLocalFile(s);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The fallback uses the captured message, not currentMessage; with
                                // a null URI nothing plays and the listener is not told.
                                Uri uri = message.getUri();
                                if (uri != null) {
                                    playUrl(uri.toString());
                                }

                            }
                        }
                );
    }

    /**
     * Like stop, cancels the lookup first so a path resolved later cannot restart playback after
     * the pause.
     */
    public void pause() {
        disposePendingRequest();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null silences every callback.
     */
    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the player, so one listener can tell several players apart.
     */
    public interface VoicePlayerListener {
        void onPrepared(CourseVoicePlayer player);

        boolean onError(CourseVoicePlayer player, VoicePlayException exception);

        void onCompletion(CourseVoicePlayer player);
    }

    /**
     * Inner rather than static, so each exception holds a reference to the player that made it;
     * what and extra stay 0 unless the four-argument onError sets them.
     */
    public class VoicePlayException extends Exception {
        private int what;
        private int extra;

        public VoicePlayException(String format) {
            super(format);
        }

        public void setExtra(int extra) {
            this.extra = extra;
        }

        public void setWhat(int what) {
            this.what = what;
        }

        @Override
        public String toString() {
            // ret stays null if writing the stack trace fails, so the text then reads
            // exception=null.
            String ret = null;
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                printStackTrace(printWriter);
                printWriter.close();
                ret = writer.toString();
            } catch (Exception e) {
            }
            return "VoicePlayException{" +
                    "what=" + what +
                    ", extra=" + extra +
                    ", exception=" + ret +
                    '}';
        }
    }
}
