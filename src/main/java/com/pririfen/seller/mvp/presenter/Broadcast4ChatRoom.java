/*
 * Clears the stored in-room flag and, when the stored hang-up flag is set, schedules a broadcast
 * that asks the app to open the lesson chat room and tells it whether entry came from the
 * launcher.
 */
package com.pririfen.seller.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.pririfen.seller.global.DVDApplication;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.mvp.temp.presenter.chatroom.ChatRoomJPushEnter;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.SpUtils.LiveSpUtil;

public class Broadcast4ChatRoom {
    public static void sendBroadcastForChatRoom(@NonNull final Activity activity){
        LiveSpUtil.clearInRoom(activity.getApplicationContext());
        if(LiveSpUtil.isHangup(activity)){
            //发送广播开启课直播间
            final DVDApplication app =(DVDApplication) activity.getApplication();
            if(app != null){
                // The Handler binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread. The broadcast goes out 5000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DVDIntent.Main.Action_LESSON_CHATROOM.getAction());
                        // The launcher flag is read when the delayed task runs, not when it is
                        // scheduled.
                        boolean fromlauncher = LiveSpUtil.isFromlauncher(activity);
                        intent.putExtra(ChatRoomJPushEnter.directFromLauncherKey,fromlauncher);
                        DVDApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                },5000);
            }
        }
    }

}
