/*
 * Process-wide entry point for the locally stored push notifications, passing all database work to
 * one NotificationOperation built from the shared GreenDao helper. Queries, deletes, updates and
 * the trimming of old content run on background AsyncTasks, while queryNotificationSync, querySync
 * and saveMessageSync run on the calling thread. The query methods return an ICancelable and
 * deliver their result to an IReceiver from onPostExecute, which AsyncTask runs on the main
 * thread. Cancelling that handle drops the receiver, so no result is delivered afterwards. A
 * boolean flag is kept for callers to set and read; no method here consults it.
 */
package com.pririfen.seller.mvp.UtilityMVP.Notification;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.interfaces.ICancelable;
import com.pririfen.seller.interfaces.IReceiver;

import java.util.List;

public class NotificationHelper {

    /**
     * Created on the first call to getNotificationHelper and reused from then on.
     */
    private static NotificationHelper notificationHelper;
    private final NotificationOperation notificationOperation;

    /**
     * Only reached through its getter and setter; nothing in this class reads it.
     */
    private boolean mOnJPushReceive;

    private NotificationHelper() {
        GreenDaoHelper helper = GreenDaoHelper.getGreenDaoHelper();
        notificationOperation = new NotificationOperation(helper);
    }

    public static NotificationHelper getNotificationHelper() {
        // The check is repeated inside the lock so two threads racing on the first call still
        // create a single instance.
        if (notificationHelper == null) {
            synchronized (NotificationHelper.class) {
                if (notificationHelper == null) {
                    notificationHelper = new NotificationHelper();
                }
            }
        }
        return notificationHelper;
    }

    public boolean isOnJPushReceive() {
        return mOnJPushReceive;
    }

    public void setOnJPushReceive(boolean mOnJPushReceive) {
        this.mOnJPushReceive = mOnJPushReceive;
    }

    /**
     * 异步查询NotificationContent
     *
     * @param userId
     * @param cid
     * @param receiver
     * @return
     */
    public ICancelable query(final String userId, final int cid, IReceiver<List<NotificationContent>> receiver) {
        // Runs the lookup off the main thread and gives the receiver the content list of the
        // newest notification for this user and cid, or null when there is none or userId is
        // empty.
        return new MyAsyncTask<List<NotificationContent>, IReceiver<List<NotificationContent>>>(receiver) {
            @Override
            @Nullable
            protected List<NotificationContent> doInBackground(Integer... params) {
                Notification notification = notificationOperation.queryNotification(userId, cid);
                return notification == null ? null : notification.getContentList();
            }
        }.executeForResult();
    }

    /**
     * 同步查询notification
     *
     * @param userId
     * @return
     */
    public List<Notification> queryNotificationSync(String userId) {
        // Blocks the calling thread; returns null for an empty userId, otherwise the user's
        // notifications newest first.
        return notificationOperation.queryNotification(userId);
    }

    /**
     * 同步查询notification
     *
     * @param userId
     * @return
     */
    public List<Notification> querySync(String userId) {
        // Same query as queryNotificationSync; checkUnreadNotification relies on this one.
        return notificationOperation.queryNotification(userId);
    }

    /**
     * 检查是否有未读的消息
     *
     * @param userId
     * @return
     */
    public ICancelable checkUnreadNotification(final String userId, IReceiver<Boolean> receiver) {
        return new MyAsyncTask<Boolean, IReceiver<Boolean>>(receiver) {
            @Override
            protected Boolean doInBackground(Integer... params) {
                // Stops at the first notification whose unread count is above zero; a null or
                // empty list yields false.
                List<Notification> list = querySync(userId);
                if (list != null && list.size() > 0) {
                    for (Notification notification : list) {
                        if (notification.getUnReadNum() > 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }.executeForResult();
    }

    /**
     * 同步保存接收的信息
     *
     * @param userId
     * @param pushRequestTime 推送的位置时间
     * @param pNotifications  NotificationBean
     */
    public void saveMessageSync(String userId, long pushRequestTime, NotificationBean... pNotifications) {
        // A bean with null content is skipped: the other beans are still saved and the last
        // request time is updated.
        for (NotificationBean notification : pNotifications) {
            if (notification.content == null) continue;
            // Writes happen on the calling thread one bean at a time; saveMessage also drops beans
            // without data and returns at once for an empty userId.
            notificationOperation.saveMessage(notification, userId, pushRequestTime);
        }

        // 保存完成后记录本次请求时间
        notificationOperation.updateLastRequestTime(userId, pushRequestTime);
    }

    /**
     * 删除NotificationLocal
     *
     * @param pNotifications
     */
    public void delete(final Notification... pNotifications) {
        // Fire-and-forget: no receiver is given and the task is not returned, so the caller gets
        // no completion signal and cannot cancel it.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (Notification notification : pNotifications) {
                    notificationOperation.delete(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 删除NotificationContentLocal
     *
     * @param pContents
     */
    public void delete(final NotificationContent... pContents) {
        // Each content row is deleted with its own DAO call; any body rows under it are not
        // touched here.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (NotificationContent notification : pContents) {
                    notificationOperation.delete(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 删除NotificationBodyLocal
     *
     * @param pBodies
     */
    public void delete(final NotificationBody... pBodies) {
        // Same fire-and-forget pattern as the other deletes, one DAO call per body row.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (NotificationBody notification : pBodies) {
                    notificationOperation.delete(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 更新NotificationLocal
     *
     * @param pNotifications
     */
    public void update(final Notification... pNotifications) {
        // Each row is written with a separate DAO update, so if one fails, the rows before it stay
        // written.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (Notification notification : pNotifications) {
                    notificationOperation.update(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 更新NotificationContentLocal
     *
     * @param pContents
     */
    public void update(final NotificationContent... pContents) {
        // Same pattern for content rows, one DAO update each.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (NotificationContent notification : pContents) {
                    notificationOperation.update(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 更新NotificationBodyLocal
     *
     * @param pBodies
     */
    public void update(final NotificationBody... pBodies) {
        // Same pattern for body rows, one DAO update each.
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                for (NotificationBody notification : pBodies) {
                    notificationOperation.update(notification);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Caps the user's content rows at about the newest 1000. With 1005 rows, the row at offset
     * 1000 in newest-first order is the 1001st newest; deleting every row at or before its time
     * removes it and the 4 older ones, and ties on that time can remove more.
     */
    public void limitNotification(final String userId) {
        new MyAsyncTask<Object, IReceiver<Object>>() {
            @Override
            protected Object doInBackground(Integer... params) {
                long countNotificationContent = notificationOperation.countNotificationContent(userId);
                if (countNotificationContent > 1000) {
                    List<NotificationContent> notifications = notificationOperation.queryContentOffset(userId, 1000);
                    if (notifications != null && notifications.size() > 0) {
                        // A null time becomes 0, so the delete then removes only rows with a time
                        // at or below 0.
                        Long time = notifications.get(0).getTime();
                        notificationOperation.deleteContentBeforeTime(userId, time == null ? 0 : time);
                    }
                }
                return null;
            }
        }.execute();
    }


    /**
     * Base task for all background work here: the Integer params are unused, the result of type D
     * goes to a receiver of type T, and the task itself is the ICancelable handle that the query
     * methods return.
     */
    abstract class MyAsyncTask<D, T extends IReceiver<D>> extends AsyncTask<Integer, Integer, D> implements ICancelable {

        private T receiver;

        public MyAsyncTask() {
        }

        public MyAsyncTask(T receiver) {
            this.receiver = receiver;
        }

        /**
         * Starts the task and returns it as the cancel handle; AsyncTask lets each instance be
         * executed only once.
         */
        public MyAsyncTask<D, T> executeForResult() {
            execute();
            return this;
        }

        @Override
        protected final void onCancelled() {
            // AsyncTask calls this instead of onPostExecute for a cancelled task, and clearing the
            // receiver here releases the reference.
            receiver = null;
        }

        @Override
        protected final void onPostExecute(D result) {
            // The receiver is null for the fire-and-forget tasks and after cancel, so in those
            // cases the result is simply dropped.
            if (receiver != null) {
                receiver.onReceive(result);
            }
        }

        @Override
        public void cancel() {
            // cancel(true) lets AsyncTask interrupt the background thread, and the receiver is
            // cleared at once, so nothing is delivered even if the database work still finishes.
            cancel(true);
            receiver = null;
        }

        @Override
        public boolean isCanceled() {
            return isCancelled();
        }
    }
}
