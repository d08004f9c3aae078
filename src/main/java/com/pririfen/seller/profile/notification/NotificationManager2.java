/*
 * Lazily created singleton over NotificationOperation, which the constructor builds from an opened
 * GreenDaoHelper. Trimming, single-notification lookup and notification updates run on AsyncTask
 * background threads through CallbackTask, while queryNotifications and saveMessages run on the
 * caller's thread. Only queryNotificationAsync hands a result back, delivering the content list to
 * its callback on the main thread and returning the task so the caller can cancel it.
 */
package com.pririfen.seller.profile.notification;

import android.os.AsyncTask;

import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.interfaces.Cancellable;
import com.pririfen.seller.interfaces.ValueCallback2;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.service.push.bean.NotificationBean;

import java.util.List;

public class NotificationManager2 {

    // define thread task listener
    abstract class CallbackTask<D, T extends ValueCallback2<D>>
            extends AsyncTask<Integer, Integer, D> implements Cancellable {
        private T callback;

        public CallbackTask() {
        }

        public CallbackTask(T callback) {
            this.callback = callback;
        }

        public CallbackTask<D, T> start() {
            this.execute();
            return this;
        }

        @Override
        public void cancel() {
            // Interrupts the background work if it is running and drops the callback, so a late
            // result is never delivered.
            cancel(true);
            this.callback = null;
        }

        @Override
        protected final void onCancelled() {
            this.callback = null;
        }

        /**
         * Runs on the main thread and returns early when no callback was given or cancel or
         * onCancelled has cleared it.
         */
        @Override
        protected final void onPostExecute(D result) {
            if (this.callback == null) {
                return;
            }
            this.callback.onValue(result);
        }

    }

    // singleton
    private static NotificationManager2 instance;

    private NotificationManager2() {
        GreenDaoHelper helper = GreenDaoHelper.open();
        operation = new NotificationOperation(helper);
    }

    /**
     * Double-checked creation under the class lock so concurrent first callers share one instance.
     */
    public static NotificationManager2 getInstance() {
        if (instance == null) {
            synchronized (NotificationManager2.class) {
                if (instance == null) {
                    instance = new NotificationManager2();
                }
            }
        }
        return instance;
    }

    private final NotificationOperation operation;

    public void setLogEnabled(boolean enabled) {
    }


    public void trimContents(final String userId) {
        new CallbackTask<Object, ValueCallback2<Object>>() {

            @Override
            protected Object doInBackground(Integer... integers) {
                long count = operation.countContents(userId);
                // Trimming only starts above 1000 stored contents for the user; at exactly 1000
                // nothing is deleted.
                if (count > 1000) {
                    List<NotificationContent> contentList = operation.queryContents(userId, 1000);
                    if (contentList != null && contentList.size() > 0) {
                        // The time of the last of the fetched contents becomes the cutoff passed
                        // to deleteNotificationsBefore; a null time becomes 0.
                        Long time = contentList.get(contentList.size() - 1).getTime();
                        long earliestTime = time == null ? 0 : time;
                        operation.deleteNotificationsBefore(userId, earliestTime);
                    }
                }
                return null;
            }
        }.execute();
    }

    public Cancellable queryNotificationAsync(final String userId, final int cid, ValueCallback2<List<NotificationContent>> callback) {
        CallbackTask<List<NotificationContent>, ValueCallback2<List<NotificationContent>>> task = new CallbackTask<List<NotificationContent>, ValueCallback2<List<NotificationContent>>>(callback) {
            @Override
            protected List<NotificationContent> doInBackground(Integer... integers) {
                Notification notification = operation.findNotification(userId, cid);
                if (notification == null) {
                    // An unknown cid yields null rather than an empty list, and the callback
                    // receives that null.
                    return null;
                }
                return notification.getContentList();
            }
        };
        task.start();
        return task;
    }

    public List<Notification> queryNotifications(String userId) {
        return operation.findNotifications(userId);
    }

    public void saveMessages(String userId, long lastRequestTime, NotificationBean... messages) {
        for (NotificationBean bean : messages) {
            // Beans without content are skipped and not saved.
            if (bean.content == null) {
                continue;
            }
            operation.saveMessage(bean, userId, lastRequestTime);
        }
        // Stored once after the loop, even when every bean was skipped or none was passed.
        operation.updateLastRequestTime(userId, lastRequestTime);
    }


    public void updateNotifications(final Notification... notifications) {
        new CallbackTask<Object, ValueCallback2<Object>>() {

            @Override
            protected Object doInBackground(Integer... integers) {
                // Each notification is updated in turn on one background thread, and no result is
                // reported back.
                for (Notification notification : notifications) {
                    operation.updateNotification(notification);
                }
                return null;
            }
        }.execute();

    }
}
