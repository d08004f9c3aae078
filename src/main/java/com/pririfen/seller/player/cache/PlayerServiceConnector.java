/*
 * Binds and starts PlayerService and hands it to callers through PlayerServiceCallback; once
 * bound, the service is cached and later requests get the callback immediately on the caller's
 * thread. Only the newest ServiceConnection is kept in a field, and an older one that connects
 * afterwards still delivers its callback, then unbinds itself. release frees the service's
 * players, unbinds and stops the service, leaves EventBus and clears the singleton, which also
 * happens when the account's visitor status changes.
 */
package com.pririfen.seller.player.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：绑定播放服务并提供播放器
 **/

public class PlayerServiceConnector {

    /**
     * Null after release, so the next getInstance builds a new connector that binds again.
     */
    public static PlayerServiceConnector instance;
    private Context context;
    private PlayerService playerService;
    private ServiceConnection serviceConnection;
    /**
     * Filled when the service connects: connectAudioPlayer always sets the local player,
     * connectPlayer sets one of the two depending on isCached.
     */
    private AudioPlayerController audioPlayer;
    private BasePlayerControl cachedPlayer;

    private PlayerServiceConnector() {
        this.context = EssentialManager.getInstance().getAppContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static PlayerServiceConnector getInstance() {
        if (instance == null) {
            instance = new PlayerServiceConnector();
        }
        return instance;
    }

    /**
     * Works whether or not a bind was made or the service has connected yet. Stopping is needed
     * because the service was also started, so unbinding alone would leave it running.
     */
    private void unbindService() {
        Intent intent = new Intent(context, PlayerService.class);
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        context.stopService(intent);
        // With the service cleared, the next connect call binds again instead of calling back at
        // once.
        playerService = null;
    }

    /**
     * A call made while a bind is still pending creates a second connection that replaces the
     * field; each connection runs its own callback when it connects.
     */
    public void connectAudioPlayer(final PlayerServiceCallback callback) {
        if (playerService != null) {
            callback.onConnected(playerService);
            return;
        }
        try {
            Intent intent = new Intent(context, PlayerService.class);
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
                    playerService = binder.getService();
                    audioPlayer = playerService.getLocalPlayer();
                    callback.onConnected(playerService);
                    // A connection no longer held in the field would never be unbound by
                    // unbindService, so it unbinds itself here.
                    if (this != serviceConnection) {
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as connectAudioPlayer; when the service is already held, neither player field is
     * updated.
     */
    public void connectPlayer(final PlayerServiceCallback callback, final boolean isCached) {
        if (playerService != null) {
            callback.onConnected(playerService);
            return;
        }
        try {
            Intent intent = new Intent(context, PlayerService.class);
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
                    playerService = binder.getService();
                    if (isCached) {
                        cachedPlayer = playerService.getStreamPlayer();
                    }else{
                        audioPlayer=playerService.getLocalPlayer();
                    }

                    callback.onConnected(playerService);
                    if (this != serviceConnection) {
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills the local player from the service on demand; returns null while no service is bound.
     */
    public AudioPlayerController getAudioPlayer() {
        if(audioPlayer==null){
            if(playerService!=null){
                audioPlayer=playerService.getLocalPlayer();
            }
        }
        return audioPlayer;
    }

    /**
     * Failures are printed, not thrown; if one occurs before the last step, instance may stay set.
     */
    public void release(){
        try{
            if (playerService != null) {
                playerService.releasePlayers();
            }
            unbindService();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            instance=null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        if (event.hasChangedKey("key_visitor_status")) {
            release();
        }
    }

    public interface PlayerServiceCallback {
        void onConnected(PlayerService playerService);
    }
}
