/*
 * Tracks an integer status and a completion flag for a component driven by visibility and destroy
 * callbacks. Visibility changes become calls to pause() and resume(), which subclasses can
 * override. Status changes and exceptions go to an optional observer. disconnect() marks the
 * adapter complete and detaches the observer, so later status changes and exceptions are not
 * reported. onDestroy() calls disconnect() only while the adapter is not yet complete.
 */
package com.pririfen.seller.video.adapter.base;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;

public class StateAdapter implements LifeCycleComponent, CycleStatus, ICycleAdapter {
    private IStatusObserver mStatusObserver;
    protected final Object completeLock = new Object();
    protected final Object statusLock = new Object();

    public void setStatusObserver(IStatusObserver statusObserver) {
        this.mStatusObserver = statusObserver;
    }

    private int curStatus;

    public void setCurStatus(int curStatus) {
        int old = this.curStatus;
        BLog.nLog(getClass(), "onStausChanged...oldStatus:%d|curStatus:%d", old, curStatus);
        // The observer is read into a local once, so a concurrent disconnect that clears the field
        // cannot null it between the check and the call.
        IStatusObserver statusObserver = mStatusObserver;
        if (statusObserver != null) {
            // The observer is notified before curStatus is written, so getCurStatus() still
            // returns the old value inside onStatusChanged. Holding statusLock keeps
            // notify-then-store atomic against other code that locks statusLock.
            synchronized (statusLock) {
                statusObserver.onStatusChanged(old, curStatus);
                this.curStatus = curStatus;
            }
        } else {
            this.curStatus = curStatus;
        }
    }

    public int getCurStatus() {
        return curStatus;
    }

    protected void throwException(Throwable e) {
        IStatusObserver statusObserver = mStatusObserver;
        if (statusObserver != null) {
            statusObserver.onExceptionThrow(e);
        }
    }

    @Override
    public void resume() {
        BLog.nLog(getClass(), "resume");
    }

    @Override
    public void pause() {
        BLog.nLog(getClass(), "pause");
    }

    @Override
    public void disconnect() {
        BLog.nLog(getClass(), "disconnect");
        // Setting complete first makes a later onDestroy() skip a second disconnect.
        setComplete(true);
        setStatusObserver(null);
    }

    private boolean complete;

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public void onBecomesPartiallyInvisible() {
        BLog.nLogd(getClass(), "onBecomesPartiallyInvisible");
        pause();
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {
        BLog.nLogd(getClass(), "onBecomesVisible");
        resume();
    }

    @Override
    public void onBecomesTotallyInvisible() {
        BLog.nLogd(getClass(), "onBecomesTotallyInvisible");
    }

    @Override
    public void onDestroy() {
        BLog.nLog(getClass(), "onDestroy");
        if (!isComplete()) {
            disconnect();
        }
    }
}
