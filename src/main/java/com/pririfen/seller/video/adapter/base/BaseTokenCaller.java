/*
 * Keeps the attempt bookkeeping shared by token callers: a maximum and a current count, which are
 * only stored and returned here, plus a Context for subclasses. Fetching and refreshing the token
 * are left to subclasses.
 */
package com.pririfen.seller.video.adapter.base;

import android.content.Context;

public abstract class BaseTokenCaller<T> implements TokenCaller<T> {
    /**
     * Default maximum used by the constructor that takes only a Context.
     */
    public static int TIMES_MAX_DEF=5;
    protected Context mContext;
    int maxTimes;
    int curTimes;

    public BaseTokenCaller(Context context) {
        this(TIMES_MAX_DEF,0,context);
    }

    public BaseTokenCaller(int maxTimes, int curTimes, Context context) {
        this.maxTimes = maxTimes;
        this.curTimes = curTimes;
        this.mContext=context;
    }

    @Override
    public int getMaxTimes() {
        return maxTimes;
    }

    @Override
    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    @Override
    public int getTimes() {
        return curTimes;
    }

    @Override
    public void setTimes(int times) {
        this.curTimes = times;
    }
}
