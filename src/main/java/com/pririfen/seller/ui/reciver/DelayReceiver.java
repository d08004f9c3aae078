/*
 * Lets a receiver bound to an activity hold back a broadcast until that activity is in front.
 * delayReceive queues the intent while the activity is in the background. The handler then checks
 * every 10 ms and, once the activity is in front, sends the intent again as a new broadcast
 * through the activity.
 */
package com.pririfen.seller.ui.reciver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * @Description 可以处理各种场景下BroadcastReceiver延时处理
 */
public abstract class DelayReceiver extends BroadcastReceiver {


	public interface IActivityObserver{
		public boolean isActivityAtFront();
	}

	private static final  int WHAT_DELAY_RECEIVE = 100;
	public Handler handler;
	private IActivityObserver observer;


	/**
	 * Throws IllegalArgumentException unless the activity implements IActivityObserver; the
	 * Handler is tied to the constructing thread's looper.
	 */
	public DelayReceiver(final Activity bindActivity){ //必须绑定到一个实现IActivityObserver接口的Activity
		if(!(bindActivity instanceof  IActivityObserver)){
			throw new IllegalArgumentException();
		}
		observer =(IActivityObserver) bindActivity;
		handler = new Handler(){
			@Override
			public void handleMessage(@NonNull Message msg) {
				switch (msg.what){
					case WHAT_DELAY_RECEIVE:
						if(observer.isActivityAtFront()){
							Object temp  = msg.obj;
							if(temp instanceof Intent){
								Intent intent = (Intent) temp;
								bindActivity.sendBroadcast(intent); //当前Activity在前台 再发送广播回来
							}
						}else{
							// A new message is built because the delivered one is recycled after
							// handleMessage returns.
							Message  message = Message.obtain();
							message.what = msg.what;
							message.obj = msg.obj;
							handler.sendMessageDelayed(message, 10);
						}
						break;
				}
			}
		};
	}

	/**
	 * 可以延时接收
	 * @param intent
	 * @return true 延时 false 不延时
	 */
	public boolean delayReceive(Intent intent){
		boolean delay = false;
		// A true result means the intent was queued and the caller should stop handling it now.
		if(!observer.isActivityAtFront()){
			Message message = Message.obtain();
			message.what = WHAT_DELAY_RECEIVE;
			message.obj = intent;
			handler.sendMessageDelayed(message, 10);
			delay = true;
		}
		return delay;
	}


}
