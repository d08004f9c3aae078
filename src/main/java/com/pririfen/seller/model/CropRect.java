/*
 * Immutable rectangle of four integer edges, returned exactly as given with no check on their
 * order.
 */
package com.pririfen.seller.model;

public class CropRect {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public CropRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getLeft() {
		return left;
	}

	public int getBottom() {
		return bottom;
	}
}
