package com.pririfen.seller.ui;

/**
 * 用于动画切换
 */
public interface ITranslateSetter {
    int TRANSIT_UNSET = -1;
    int TRANSIT_NONE = 0;
    int TRANSIT_FRAGMENT_OPEN = 4097;
    /**
     * This evaluates to 8194. The values 4097 and 8194 match FragmentTransaction's open and close
     * transit codes.
     */
    int TRANSIT_FRAGMENT_CLOSE = TRANSIT_FRAGMENT_OPEN << 1;

    void setTransition(int transit);
    /**
     * 替换基础动画库,改为自定义动画
     * @param anim_enter    enter animation
     * @param anim_exit     exit animation
     */
    void setCustomAnimations(int anim_enter, int anim_exit);
}
