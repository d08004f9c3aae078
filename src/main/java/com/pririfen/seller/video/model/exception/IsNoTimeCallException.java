/*
 * Unchecked exception that carries a Runnable for a missed call plus a count of successful reruns,
 * so whoever catches it can retry through tryDoAgain.
 */
package com.pririfen.seller.video.model.exception;

import android.support.annotation.Nullable;

/**
 * 机会错过的数据调用，再次提供一次机会。
 */
public class IsNoTimeCallException extends RuntimeException {

    Runnable runnable;
    private int runTimes;

    public int getRunTimes() {
        return runTimes;
    }

    public IsNoTimeCallException(){
    }

    /**
     * Copies the runnable and count from another instance, and a null argument gives an empty one.
     */
    public IsNoTimeCallException(@Nullable IsNoTimeCallException e){
        if(e != null){
            this.runnable = e.runnable;
            this.runTimes = e.runTimes;
        }
    }

    public IsNoTimeCallException(Runnable r) {
        this.runnable = r;
    }


    public IsNoTimeCallException(String detailMessage, Runnable r) {
        super(detailMessage);
        this.runnable = r;
    }

    public void setRunnable(Runnable r){
        this.runnable = r;
    }

    /**
     * Returns the new count on success (1 becomes 2), -1 if the runnable throws this exception
     * again, and 0 with no runnable; the stored count changes only on success.
     */
    public int tryDoAgain() {
        int runTimes = this.runTimes + 1;
        if (runnable != null) {
            try {
                runnable.run();
                this.runTimes = runTimes;
            } catch (IsNoTimeCallException exception) {
                runTimes = -1;
            }
        } else {
            runTimes = 0;
        }
        return runTimes;
    }
}
