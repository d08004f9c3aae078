package com.pririfen.seller.ui.fragment.mine;

/**
 * when to need refresh the listData
 */

public class MineRefreshState {
    /**
     * These are global mutable flags shared across screens; callers set and clear them.
     */
    public static boolean heardIsRefresh=false;
    public static boolean IS_VISIBLE_REFRESH=false;
    public static boolean FANS_IS_REFRESH=false;
    public static boolean SHOP_REFRESH=false;
}
