/*
 * Measures how long the user stays in the guess list and logs stays longer than five seconds.
 * markScroll opens a session by setting inTime, but only when none is open (inTime <= leaveTime).
 * reportLeave closes it by setting leaveTime, so repeated calls of either method do nothing until
 * the other runs. saveState and restore carry menuId and both timestamps through a Bundle.
 */
package com.pririfen.seller.index.Fragment;

import android.os.Bundle;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.GuessULikePeriodLog;
import com.pririfen.seller.log.LogUtil;

/**
 * 猜喜一个进出页面的时长统计
 */
class GuessStayTimer {

    /**
     * 进入猜喜的时间戳
     */
    private long inTime;
    /**
     * 离开猜喜的时间戳
     */
    private long leaveTime;
    /**
     * 二级选项卡id
     */
    private final String menuId;

    /**
     * saveState writes and restore reads these keys; renaming one stops earlier saved state from
     * being read back.
     */
    private static String MENU_ID_KEY = "state_menu_id";
    private static String IN_TIME_KEY = "state_in_time";
    private static String LEAVE_TIME_KEY = "state_leave_time";

    private GuessStayTimer(final String menuId) {
        this.menuId = menuId;
    }

    public static GuessStayTimer create(final String menuId) {
        // String.valueOf turns a null menuId into the text "null", which is what restore produces
        // when there is no saved state.
        return new GuessStayTimer(String.valueOf(menuId));
    }

    /**
     * Restores an instance from the saved state, or creates a new one if there is none.
     */
    public static GuessStayTimer restore(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return create(null);
        }

        final GuessStayTimer guessStayTimer = create(savedInstanceState.getString(MENU_ID_KEY));
        guessStayTimer.inTime = savedInstanceState.getLong(IN_TIME_KEY, 0);
        guessStayTimer.leaveTime = savedInstanceState.getLong(LEAVE_TIME_KEY, 0);
        return guessStayTimer;
    }


    void reportLeave() {
        // Returns unless a session is open: with inTime 10000 and leaveTime 0 it goes on, and once
        // leaveTime is set below, the next call stops here.
        if (leaveTime >= inTime) {
            return;
        }
        final long leaveTime = System.currentTimeMillis();
        long stayTime = leaveTime - inTime;
        if (DVDDebugToggle.DEBUGD) {
            Log.i("CheckGuessPoint", "onGuessLeave: leaveTime = [" + leaveTime + "] stayTime = [" + stayTime + "]");
        }
        // Example: inTime 10000 and now 17000 give stayTime 7000, which is logged for page "1"; a
        // stay of exactly 5000 is not logged.
        if (stayTime > 5000) {
            GuessULikePeriodLog guessULikePeriodLog = new GuessULikePeriodLog();
            guessULikePeriodLog.setPage("1");
            guessULikePeriodLog.setPeriod(String.valueOf(stayTime));
            guessULikePeriodLog.setMenu_id(menuId);
            LogUtil.logGuessULike(guessULikePeriodLog);
        }
        // The session is closed even when the stay was too short to log.
        this.leaveTime = leaveTime;
    }

    /**
     * 标记一次猜喜上的滚动事件.
     * 此用于判断 要否 重设 猜喜驻留时长 计时开始的时间
     */
    void markScroll() {
        if (inTime <= leaveTime) {
            this.inTime = System.currentTimeMillis();
            if (DVDDebugToggle.DEBUGD) {
                Log.i("CheckGuessPoint", "onGuessScroll: set inGuessListTime = [" + inTime + "]");
            }
        }
    }

    public void saveState(Bundle outState) {
        outState.putString(MENU_ID_KEY, menuId);
        outState.putLong(IN_TIME_KEY, inTime);
        outState.putLong(LEAVE_TIME_KEY, leaveTime);
    }

    void reset() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d("CheckGuessPoint", "reset() called");
        }
        this.inTime = 0;
        this.leaveTime = 0;
    }

}
