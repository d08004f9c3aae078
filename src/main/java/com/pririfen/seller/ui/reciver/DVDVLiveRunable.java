/*
 * Runs inside an activity to enter a live room: it requests room data for liveId and, when the
 * reply succeeds, opens the live push screen. It also cancels its own notification plus every id
 * in the bundle's notification list. setParams must be called before run to supply liveId, the
 * stick flag and that list. The request is sent at most once per instance, and notifications are
 * cancelled when it finishes; with stick set they are also cancelled at the start of each run.
 */
package com.pririfen.seller.ui.reciver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanvovio.templibrary.c.a.f;
import com.lanvovio.templibrary.c.a_2;
import com.pririfen.seller.mvc.DVDRunnableInActivity;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.video.activity.DVDZBVLivePushActivity;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoBean;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

//进入直播
public class DVDVLiveRunable implements DVDRunnableInActivity {

	private Context mContext;
	/**
	 * Read from the bundle; when true, run cancels notifications right away instead of only after
	 * the request.
	 */
	private boolean stick;
	private int mNotifyId;
	/**
	 * Set once by run and never reset, so the room request goes out at most once per instance.
	 */
	private boolean running;
	private String liveId;
	//使用notifyDescriptons去关闭聊天室push通知，比较方便
	private ArrayList<DVDNotifyDescription> notifyDescriptions;

	public DVDVLiveRunable(Context context, int notifyId) {
		this.mContext = context;
		this.mNotifyId = notifyId;
	}

	@Override
	public void setParams(Bundle bundle) {
		if (bundle != null) {
			liveId = bundle.getString("liveId");
			stick = bundle.getBoolean("stick", false);
			notifyDescriptions = bundle
					.getParcelableArrayList("vLiveNotifieList");
		} else {
			BLog.nLoge(getClass(), "bundle == null");
		}
	}

	@Override
	public void run(Activity activity) {
		// Runs on every call, even when the request was already sent.
		if (stick) {
			closeNotification();
		}
		// Checked again inside the lock so two concurrent calls cannot both start the request.
		if (!running) {
			synchronized (this) {
				if (!running) {
					running = true;
					onRunning(activity);
				}
			}
		}
	}

	private void onRunning(Activity activity) {
		// The pending request holds the activity only weakly; if it has been collected by the time
		// the reply arrives, the screen is not opened.
		Reference reference = new WeakReference<>(activity);
		a_2.a("http://app.seller.example/api/vLive/room?format=json",
				new FilterCodeDispatcherImp<VLiveRoomInfoBean>(mContext, VLiveRoomInfoBean.class) {

					// Opens the screen only for result code 0 with a parsed bean and non-null
					// data; returning true for every outcome stops the dispatcher's default error
					// handling.
					@Override public boolean interceptCorrect(@NonNull IFilterCodeCotainer<VLiveRoomInfoBean> container) {
						if (container.resultCode() == 0) {
							if (container.getParsedBean() != null) {
								if (container.getParsedBean().getData() != null) {
									Activity activity = (Activity) reference.get();
									if (activity != null) {
										DVDZBVLivePushActivity.showAcitivity(activity,
												container.getParsedBean().getData());
									}
								}
							}
						}
						// 所有的错误情况都会被拦截，防止自动处理
						return true;
					}

					// Cancels the notifications whether the call succeeded or not.
					@Override public void onCallFinish(boolean success) {
						super.onCallFinish(success);
						DVDVLiveRunable.this.closeNotification();
					}

					@Override public void crashErrorMsg(String msg) {
						BLog.nLoge(getClass(), msg);
					}
				}, f.c().a("liveId", liveId).a());
	}

	/**
	 * Any failure while cancelling is caught and logged, so it never reaches the caller.
	 */
	private void closeNotification() {
		try {
			NotificationManager manager = (NotificationManager) mContext.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(mNotifyId);
			if (notifyDescriptions != null && notifyDescriptions.size() > 0) {
				for (DVDNotifyDescription d : notifyDescriptions) {
					closeNotification(manager, d.getNotifyId());
				}
			}
		} catch (Throwable throwable) {
			BLog.nLog(getClass(), throwable.getMessage());
		}
	}

	/**
	 * Each id is cancelled in its own try, so one failure does not stop the remaining ids.
	 */
	private void closeNotification(NotificationManager manager, int notifyId) {
		try {
			manager.cancel(notifyId);
		} catch (Throwable throwable) {
			BLog.nLog(getClass(), throwable.getMessage());
		}
	}
}
