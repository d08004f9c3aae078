/*
 * Starts and binds CoursePlayService on the first play call, then routes voice playback to it: on
 * API 16 and above through service.playVoice, below that straight to VoicePlayer. The static
 * connection and service fields are shared by all callers. A call made after binding began but
 * before onServiceConnected matches neither branch and is dropped. release unbinds, stops the
 * service and clears both fields, so the next play binds again.
 */
package com.pririfen.seller.course.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.course.CoursePlayService;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;

import java.util.concurrent.LinkedBlockingQueue;

public class PlayServiceConnector {

	private static ServiceConnection connection;
	private static CoursePlayService service;

	public static void play(final Context context,
							final DVDCoursePlayVoiceMessage message,
							final CourseMessageAdapter adapter,
							final LinkedBlockingQueue<DVDCoursePlayVoiceMessage> queue)
	{
		if (service == null && connection == null) {
			Intent intent = new Intent(context, CoursePlayService.class);
			CommonApplication.getApp()
							 .getApplicationContext()
							 .startService(intent);
			// The callback captures this first call's context, message, adapter and queue, and
			// those are what it plays once the binder arrives.
			connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
					Log.i("DVDCourseContinuePlayVo", "onServiceConnected: ");
					// The bound service returns a PlayServiceBinder, which is what makes this cast
					// work; later calls reuse this cached reference.
					service = ((CoursePlayService.PlayServiceBinder) iBinder).getService();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						service.playVoice(context, message, adapter, queue);
					} else {
						VoicePlayer.getInstance().start(context, message, adapter, queue);
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName componentName) {
					Log.i("DVDCourseContinuePlayVo", "onServiceDisconnected: ");
				}
			};
			CommonApplication.getApp()
							 .getApplicationContext()
							 .bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} else if (service != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				service.playVoice(context, message, adapter, queue);
			} else {
				VoicePlayer.getInstance().start(context, message, adapter, queue);
			}
		}
	}

	/**
	 * Unbinds first, then stops the service if it was started, even before the binding connected.
	 */
	public static void release() {
		// Computed before connection is cleared below, since the later check would otherwise see
		// it as null.
		boolean started = connection != null || service != null;
		if (connection != null) {
			CommonApplication.getApp()
							 .getApplicationContext()
							 .unbindService(connection);
			connection = null;
		}
		if (started) {
			Intent intent = new Intent(CommonApplication.getApp()
														.getApplicationContext(), CoursePlayService.class);
			CommonApplication.getApp()
							 .getApplicationContext()
							 .stopService(intent);
			service = null;
		}
	}
}
