/*
 * Static helpers that build property animations on a View with AnimatorSet: a combined slide and
 * fade, a fade-out that ends with the view gone, endless rotation, and fade-ins. Each helper
 * starts its set right away, and only startRotation hands the set back to the caller.
 */
package com.pririfen.common.dvdutils.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationUtils2 {

    /**
     * 上滑隐藏/下滑显示
     */
    public static void slideAndFade(final View view, final AnimationListener listener, int distance, int duration, boolean show) {
        // 记录初始状态
        if (show) {
            view.setVisibility(View.VISIBLE);
            // Alpha is set to zero before the set is built, so the view does not show at full
            // opacity before the first frame.
            view.setAlpha(0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (show) {
            // Showing moves the view from its place by distance while fading in; hiding moves it
            // from distance back to zero while fading out. With distance 100, a show ends 100
            // pixels down and a hide starts there. Hiding leaves visibility untouched, so the view
            // stays VISIBLE at alpha 0.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", 0f, distance),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", distance, 0),
                    ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            );
        }
        // The int duration is in milliseconds and applies to both child animators.
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Each call creates its own listener, so this flag covers only this one animation.
            private boolean ended;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !ended) {
                    ended = true;
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animator then also reports onAnimationEnd, so the flag keeps the
                // listener from getting onEnd twice.
                if (listener != null && !ended) {
                    ended = true;
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 渐隐并隐藏
     */
    public static void fadeOutAndHide(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        // Fixed 200 ms fade that always starts from full opacity, whatever alpha the view had when
        // called.
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled set also reports end, so GONE is set a second time there.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 旋转动画
     */
    public static AnimatorSet startRotation(View v, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        // Repeats forever with linear timing for an even speed. The returned set is the only
        // handle for stopping it, so callers must keep it and cancel it.
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.setDuration(duration);
        rotationAnim.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(rotationAnim);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 渐现
     */
    public static void fadeIn(View view) {
        // 记录初始状态
        view.setVisibility(View.VISIBLE);
        // Starts from transparent whatever the current alpha, then reaches full opacity in 300 ms.
        view.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 渐现
     */
    public static void fadeInWithDuration(View view, long duration) {
        // 记录初始状态
        view.setVisibility(View.VISIBLE);
        // Same as fadeIn, but with the caller's duration in milliseconds.
        view.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
