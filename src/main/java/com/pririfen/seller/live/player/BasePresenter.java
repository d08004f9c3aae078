/*
 * Base for player presenters that maps host lifecycle callbacks to the overridable pause, resume
 * and disconnect steps. Status changes and errors go to one PlayerStatusListener. onDestroy
 * disconnects unless already disconnected, and disconnecting drops the listener.
 */
package com.pririfen.seller.live.player;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.log.DVDLog;

public class BasePresenter implements Lifecycle, LifecycleComponent
{

    private PlayerStatusListener listener;
    /**
     * Protected so subclasses can synchronize on it too; updateStatus holds it while calling the
     * listener and storing the new status.
     */
    protected final Object statusLock = new Object();
    private int status;
    private boolean disconnected;

    @Override
    public void onPause2()
    {
        DVDLog.logDebugWithClass(getClass(), "onBecomesPartiallyInvisible");
        // Calls the overridable pause, so subclass overrides run from the lifecycle.
        pause();
    }

    @Override
    public void onStop()
    {
        DVDLog.logDebugWithClass(getClass(), "onBecomesTotallyInvisible");
    }

    @Override
    public void onResume3()
    {
        DVDLog.logDebugWithClass(getClass(), "onBecomesVisible");

        resume();
    }

    @Override
    public void onDestroy()
    {
        DVDLog.logWithClass(getClass(), "onDestroy");
        if(!isDisconnected())
        {
            disconnect();
        }
    }

    public void disconnect(){
        DVDLog.logWithClass(getClass(), "disconnect");
        // Clearing the listener makes later status and error reports go nowhere.
        setDisconnected(true);
        setListener(null);
    }

    public boolean isDisconnected()
    {
        return disconnected;
    }

    public void pause(){
        DVDLog.logWithClass(getClass(), "pause");
    }

    public void resume(){
        DVDLog.logWithClass(getClass(), "resume");
    }

    public void setDisconnected(boolean disconnected)
    {
        this.disconnected = disconnected;
    }

    /**
     * With no listener the new status is not stored, so the next report's oldStatus is still the
     * last status stored while a listener was set.
     */
    public void updateStatus(final int status){
        int oldStatus = this.status;
        DVDLog.logWithClass(getClass(),
                "onStausChanged...oldStatus:%d|curStatus:%d", oldStatus, status);
        if(listener != null)
        {
            synchronized(statusLock)
            {
                listener.onStatusChanged(oldStatus, status);
                this.status = status;
            }
        }
    }

    public void setListener(PlayerStatusListener listener)
    {
        this.listener = listener;
    }

    protected void notifyError(final Throwable e){
        if(listener != null)
        {
            listener.onError(e);
        }
    }

    @Override
    public void onRestart(){

    }
}
