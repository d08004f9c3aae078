/*
 * Called by AnimationUtils2.slideAndFade when its animation starts and, once, when it ends.
 */
package com.pririfen.common.dvdutils.animation;

/**
 * <p>Description: 动画监听</p>
 */
public interface AnimationListener {
    void onEnd();
    void onStart();
}
