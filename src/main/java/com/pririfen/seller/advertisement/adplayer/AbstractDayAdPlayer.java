/*
 * Base for players that should show at most once per local calendar day. The last show time is
 * kept in user preferences under a key built from the concrete class name, and it is cached in
 * memory the first time it is checked. The check compares day numbers in the default time zone.
 * Subclasses call isShownToday before they fetch or show, and markShownNow after a successful
 * show.
 */
package com.pririfen.seller.advertisement.adplayer;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.PreferenceUtil;

import java.util.TimeZone;

/**
 * 每日展示一次即可的adPlayer基类
 */

public abstract class AbstractDayAdPlayer<T> implements AdPlayer<T> {

    /**
     * Zero means not loaded yet. A missing preference loads as 1, so the preference is read only
     * once per instance.
     */
    private long lastShownTime = 0L;

    private long loadLastShowTime() {
        String key = getClass().getName() + ":lastShowTime";
        return PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext()).getLong(key, 1L);
    }

    private void saveLastShowTime(long timeMillis) {
        String key = getClass().getName() + ":lastShowTime";
        PreferenceUtil.getUserPreferences(EssentialManager.getInstance().getAppContext()).edit().putLong(key, timeMillis).apply();
    }

    public final boolean isShownToday() {
        if (lastShownTime == 0) {
            lastShownTime = loadLastShowTime();
        }
        // 按天（毫秒 / 86400000）比较
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Shifts both times by their zone offset before dividing into whole days. For example,
        // with an offset of 28,800,000 ms, a time of 57,600,000 becomes 86,400,000, which is day
        // 1.
        return (lastShownTime + tz.getOffset(lastShownTime)) / 86400000L == (now + tz.getOffset(now)) / 86400000L;
    }

    final void markShownNow() {
        lastShownTime = System.currentTimeMillis();
        saveLastShowTime(lastShownTime);
    }
}
