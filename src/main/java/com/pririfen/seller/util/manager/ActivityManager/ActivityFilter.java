package com.pririfen.seller.util.manager.ActivityManager;

import android.app.Activity;

/**
 * The stack's list and pop methods share this. In the pop methods, true also means the Activity
 * stays on the stack.
 */
public interface ActivityFilter {
    /**
     *
     * @param activity
     * @return true to leave the Activity out of the result,
     *          false to include the Activity in the result.
     */
    boolean filter(Activity activity);
}
