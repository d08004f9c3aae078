/*
 * Static helpers that animate a View's scale, alpha, translation and rotation with ObjectAnimator
 * and AnimatorSet. Each call builds and starts its own animators, so calls share no state. Most
 * helpers accept an AnimInterface that may be null; when one is given, animEnd runs on end or
 * cancel, and the two move helpers also run animStart. The pulse helpers chain two sets with
 * play().before(), while visable and gone set visibility around a fade.
 */
package com.pririfen.seller.util.animutil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 动画工具类
 */
public class AnimUtil {

	
	/**
	 * Pulses the view up to 1.3x scale at half opacity and back again, with each phase at the
	 * animators' default duration. The listener sits on the grow phase only, so animEnd fires at
	 * the peak, while the view is at 1.3x and 0.5 alpha.
	 */
	public static void clickScalAnim(final View view,final AnimInterface animInterface) {
		AnimatorSet set1 = new AnimatorSet();
		set1.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1f, 1.3f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f, 1.3f }),ObjectAnimator.ofFloat(view, "alpha",
						new float[] { 1f, 0.5f }));
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.3f, 1f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1.3f, 1f }),ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 0.5f, 1f }));
		AnimatorSet set = new AnimatorSet();
		// before() starts the shrink-back only after the grow phase finishes; playing both sets
		// together would drive the same properties toward opposite values at once.
		set.play(set1).before(set2);
		set.start();
		set1.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
	}

	
	/**
	 * Same two-phase 1.3x pulse as clickScalAnim, with no callback.
	 */
	public static void ScalAnim(View view) {
		AnimatorSet set1 = new AnimatorSet();
		set1.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1f, 1.3f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f, 1.3f }),ObjectAnimator.ofFloat(view, "alpha",
						new float[] { 1f, 0.5f }));
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.3f, 1f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1.3f, 1f }),ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 0.5f, 1f }));
		AnimatorSet set = new AnimatorSet();
		set.play(set1).before(set2);
		set.start();
	}
	
	
	/**
	 * Press effect that shrinks the view to 0.7x and grows it back, leaving alpha alone. The
	 * listener is on set2, the shrink phase, so animEnd fires while the view is at its smallest.
	 */
	public static void clickScalSmlAnim(final View view,final AnimInterface animInterface) {
		AnimatorSet set1 = new AnimatorSet();
		set1.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { .7f, 1f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { .7f, 1f }));
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1f, .7f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f,.7f }));
		AnimatorSet set = new AnimatorSet();
		// The order runs against the variable names: set2 (shrink) plays before set1 (regrow).
		set.play(set2).before(set1);
		set.start();
		set2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
	}
	
	/**
	 * Scales the view to zero on both axes while fading it, over duration milliseconds. Visibility
	 * is untouched, so the view keeps its layout space at scale 0 and alpha 0 until something
	 * resets those properties.
	 */
	public static void clickDisappearAnim(final View view,final AnimInterface animInterface,int duration) {
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1f, 0f }), ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f,0f }),ObjectAnimator.ofFloat(view, "alpha",
						new float[] { 1f,0f }));
		set2.setDuration(duration);
		set2.start();
		
		set2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
	}

	public static void clickGoneVisablilAnim(final View view,boolean disappear, final AnimInterface animInterface, int duration) {
		// Forcing VISIBLE first makes a fade-in show on a GONE or INVISIBLE view; after a fade-out
		// the view stays VISIBLE at alpha 0.
		view.setVisibility(View.VISIBLE);
		AnimatorSet set2 = new AnimatorSet();
        if (disappear) {
            set2.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[] { 1f, 0f }));
        } else {
            set2.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f, 1f }));
        }
        set2.setDuration(duration);
		set2.start();
		
		set2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
	}
	
	/**
	 * @param view
	 * @param animInterface
	 * @param toDirection 纵向移动的距离，负值向上移动，正值向下移动
	 * @param unit  动画时长
	 */
	public static void clickMoveAnim(final View view,final AnimInterface animInterface,int toDirection,int unit,boolean show) {
		// The view is shown at alpha 0 before the animation starts, so it does not flash fully
		// opaque before the fade-in.
		if (show) {
			view.setVisibility(View.VISIBLE);
			view.setAlpha(0f);
		}
		AnimatorSet set2 = new AnimatorSet();
		// Show slides from 0 to toDirection while fading in, and hide reverses both. Example:
		// toDirection -80 with show true ends 80 px above rest, and a matching hide brings it back
		// to 0; hide leaves visibility as it is.
		if (show) {
			set2.playTogether(ObjectAnimator.ofFloat(view, "translationY", new float[] { 0f, toDirection }),ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f,1f }));
		}else{
			set2.playTogether(ObjectAnimator.ofFloat(view, "translationY", new float[] { toDirection, 0f }),ObjectAnimator.ofFloat(view, "alpha", new float[] { 1f,0f }));
		}
		set2.setDuration(unit);
		set2.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				if (animInterface != null) {
					animInterface.animStart();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
        set2.start();
	}
	
	/**
	 * @param view
	 * @param animInterface
	 * @param toDirection 横向移动的距离，负值向左移动，正值向右移动
	 * @param unit  动画时长
	 * @param show	动画的效果  true 展示效果 ;  false 收起效果
	 */
	public static void clickMoveXAnim(final View view,final AnimInterface animInterface,int toDirection,int unit,boolean show) {
		// Horizontal counterpart of clickMoveAnim that moves translationX only, leaving alpha and
		// visibility unchanged.
		AnimatorSet set2 = new AnimatorSet();
		if (show) {
			set2.playTogether(ObjectAnimator.ofFloat(view, "translationX", new float[] { 0f, toDirection }));
		} else {
			set2.playTogether(ObjectAnimator.ofFloat(view, "translationX", new float[] { toDirection, 0f }));
		}
		// Constant speed instead of the default ease-in/ease-out curve.
		set2.setInterpolator(new LinearInterpolator());
        set2.setDuration(unit);
        set2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (animInterface != null) {
					animInterface.animStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
        set2.start();
	}
	

	/**
	 * Always starts at 0 degrees, so a view that is already rotated snaps to 0 before turning.
	 * Example: angle 180 turns it upside down, and calling again replays the same 0-to-180 turn.
	 */
	public static void RotateAnim(final View view,final AnimInterface animInterface,int angle,long duration) {
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view,"rotation",new float[]{0, angle}));
		set2.setDuration(duration);
		set2.start();
		
		set2.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (animInterface != null) {
					animInterface.animEnd();
				}
			}
		});
	}
	/**
	 * y 轴旋转
	 * @param view
	 * @param startValue
	 * @param endValue
	 */
	public static void clickRotationAnmi(View view,float startValue,float endValue){
		// Turns the view about its vertical axis in a fixed 300 ms with no callback; passing the
		// last endValue as the next startValue continues from the current angle.
		ObjectAnimator  animator = ObjectAnimator.ofFloat(view,"rotationY",startValue,endValue);
		animator.setDuration(300);
		animator.start();

	}

	/**
	 * Counterpart of gone(): resetting alpha to 0 before the fade lets it restore a view that
	 * gone() left at alpha 0.
	 */
	public static void visable(View view){
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0);
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view,"alpha",new float[]{0,1}));
		set2.setDuration(300);
		set2.start();
	}

	/**
	 * Fades out over 200 ms, then sets GONE so the view stops taking layout space.
	 */
	public static void gone(final View view){
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(view,"alpha",new float[]{1,0}));
		set2.setDuration(200);
		set2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				view.setVisibility(View.GONE);
			}

			// A cancelled fade still ends GONE, not left partly transparent.
			@Override
			public void onAnimationCancel(Animator animator) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		set2.start();
	}
}
