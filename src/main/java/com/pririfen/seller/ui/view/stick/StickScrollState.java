/*
 * Holds a vertical offset with a stack height and min and max offsets, plus checks derived from
 * them; the setters store values as given without clamping.
 */
package com.pririfen.seller.ui.view.stick;

public class StickScrollState {

	private int stackHeight;
	private int maxOffset;
	private int minOffset;
	private int offset;

	public int getMaxOffset() {
		return maxOffset;
	}

	public int getMinOffset() {
		return minOffset;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * How far the offset passes the maximum; for example, offset 120 with max 100 gives 20, and
	 * the result is negative below the maximum.
	 */
	public int getOverflow() {
		return getOffset() - getMaxOffset();
	}

	public int getStackHeight() {
		return stackHeight;
	}

	public boolean isCollapsed() {
		return getOffset() < getStackHeight();
	}

	public boolean isOverMax() {
		return getOffset() > getMaxOffset();
	}

	/**
	 * Subtracts the delta, so a positive delta lowers the offset.
	 */
	public void shiftOffset(int offsetDelta) {
		offset -= offsetDelta;
	}

	public void setMaxOffset(int maxOffset) {
		this.maxOffset = maxOffset;
	}

	public void setMinOffset(int minOffset) {
		this.minOffset = minOffset;
	}

	public void setStackHeight(int stackHeight) {
		this.stackHeight = stackHeight;
	}

}
