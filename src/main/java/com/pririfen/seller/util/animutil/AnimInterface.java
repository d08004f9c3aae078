/*
 * Callbacks the animation helpers fire when an animation starts and ends.
 */
package com.pririfen.seller.util.animutil;

/**
 * 动画的接口封装类
 */
public interface AnimInterface {
	abstract void animStart();
	abstract void animEnd();
}
