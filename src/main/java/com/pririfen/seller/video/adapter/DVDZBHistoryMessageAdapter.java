/*
 * Replays the stored messages of a past live session in step with playback. The player's position
 * arrives through pushProgress or a non-reset seek. Messages stamped at or before startTime plus
 * that position go to the observer, and the first message still ahead is held back for the next
 * call. When the queue runs dry, callMallMessage asks HistoryMessageCaller for the next defTime
 * window from offset, and the callback appends the reply to the queue. The queue, the held message
 * and offset are shared with that callback under callLock, and no fetch starts until length is
 * positive.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.video.adapter.base.DVDZBMessageQueParams;
import com.pririfen.seller.video.adapter.base.DVDZBMsgQueAdapter;
import com.pririfen.seller.video.adapter.message.IHistoryMessageCaller;
import com.pririfen.seller.video.adapter.message.IMessageObserver;
import com.pririfen.seller.video.adapter.message.IMessageSendCallBack;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.HistoryMessageCaller;

import java.util.LinkedList;
import java.util.List;

public class DVDZBHistoryMessageAdapter extends DVDZBMsgQueAdapter {
    /**
     * Length of each requested window, in the same units as the playback position.
     */
    private static final int defTime=60;
    /**
     * Margin before the end of the requested range at which the next window is fetched.
     */
    private static final int startCall=30;
    private String liveId;
    /**
     * End of the range already requested, in playback-position units; 0 means nothing has been
     * requested yet.
     */
    protected long offset;
    protected LinkedList<DVDZBMessage> historyMessageList;
    private IHistoryMessageCaller messageCaller;
    protected final Object callLock=new Object();
    @Nullable
    private IMessageObserver observer;
    private IHistoryMessageCaller.CallBack callBack;
    private Context context= DVDApplicationContext.getInstance().getApplicationContext();
    @Override
    public void setMessageObserver(IMessageObserver observer) {
        this.observer=observer;
    }
    private long startTime;
    private long length;
    /**
     * Resets offset so that fetching begins again from the position; the queue and the held
     * message are left as they are.
     */
    public void prepare(String liveId, long startTime,long length) {
        this.liveId=liveId;
        this.startTime=startTime;
        this.length = length;
        offset=0;
    }
    public void setLength(long length) {
        this.length = length;
    }
    @Override
    public void enterRoom(DVDZBOperationCallBack back) {

    }

    @Override
    public void leaveRoom(DVDZBOperationCallBack back) {

    }

    @Override
    public void sendMessage(DVDZBMessage message, IMessageSendCallBack back) {

    }

    @Override

    public void prepare(DVDZBMessageQueParams params) {
        prepare(params.getLiveId(),params.getStartTime(),params.getLength());
    }

    @Override
    public void start(DVDZBMessageQueParams params) {
    }
    @Nullable private DVDZBMessage historyMessage;

    /**
     * The observer is copied to a local so that a concurrent disconnect cannot null it in the
     * middle of the loop.
     */
    public void pushProgress(int currentPosition) {
        IMessageObserver observerLocal = observer;
        if(observerLocal == null) {
            return;
        }
        synchronized (callLock){
            if(historyMessageList == null || historyMessageList.size() ==0) {
                callMallMessage(currentPosition);
                return;
            }
            // Resumes with the message held back by the last call, if any, before taking new ones
            // from the queue.
            DVDZBMessage message = historyMessage==null?historyMessageList.poll():historyMessage;
            // the held-back message is taken now; it is set again only if something is still ahead
            historyMessage = null;
            while (message != null) {
                // Example: with startTime 1000 and position 50, messages stamped 1020 and 1050 are
                // delivered, and one stamped 1070 is held back until the position reaches 70.
                if((message.getTimestamp()) > (currentPosition+startTime)) {
                    historyMessage = message;
                    break;
                }
                observerLocal.onReceiveMessage(message);
                message = historyMessageList.poll();
            }
            // Only a fully drained queue triggers a fetch; while a message is held back, nothing
            // more is requested.
            if(message == null) {
                callMallMessage(currentPosition);
            }
        }
    }

    private void callMallMessage(int currentPosition) {
        // Skips the fetch while at least startCall units of the requested range remain ahead,
        // while length is not positive, or once everything up to length has been requested. With
        // offset 60, position 30 returns here and position 31 requests the next window.
        if(currentPosition<=(offset-startCall)||length<=0||offset>=length) {
            return;
        }
        if(messageCaller ==null) {
            // Built once, with the startTime current at that moment.
            messageCaller = new HistoryMessageCaller(context,startTime);
        }
        if(historyMessageList == null) {
            historyMessageList = new LinkedList<>();
        }

        if(callBack == null) {
            callBack = new IHistoryMessageCaller.CallBack() {
                @Override
                public void onMessageIn(@Nullable List<DVDZBMessage> messageBeans) {
                    if(messageBeans !=null&&messageBeans.size() >0) {
                        synchronized (callLock){
                            // A reset seek sets the queue to null, so a reply arriving after the
                            // reset is dropped here.
                            if(historyMessageList != null) {
                                historyMessageList.addAll(messageBeans);
                            }
                        }

                    }
                }
                @Override
                public void onFailure() {
                    // A failure rewinds offset to 0, so the next fetch starts from the current
                    // position through the max below.
                    synchronized (callLock){
                        //重置;
                        offset = 0;
                    }
                }
            };
        }

        // After a forward seek, the window starts at the position rather than at the old offset;
        // e.g. offset 60 and position 300 request 300 onward and leave offset at 360.
        offset=Math.max(offset,currentPosition);
        messageCaller.getMessage(liveId, offset, defTime,callBack);
        offset+=defTime;
    }

    @Override
    protected void onControlMsgSeekTo(long position, long duration, boolean isReset) {
        super.onControlMsgSeekTo(position, duration, isReset);
        //重置;
        if(isReset) {
            synchronized (callLock){
                offset = 0;
                historyMessage = null;
                historyMessageList = null;
            }
        }else{
            // The seek's duration supplies the length only when none was set, and that is what
            // enables fetching.
            if(this.length<=0){
                this.length = duration;
            }
            // A non-reset seek is then handled as ordinary progress.
            pushProgress((int) position);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // With no observer, pushProgress returns at once, so no further fetches start.
        observer=null;
    }
}
