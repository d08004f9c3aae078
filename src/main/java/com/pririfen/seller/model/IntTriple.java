/*
 * Immutable holder of three ints, read back through getters under the positions they were passed
 * in.
 */
package com.pririfen.seller.model;

public class IntTriple {

	private int first;
	private int second;
	private int third;

	public IntTriple(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getSecond() {
		return second;
	}

	public int getFirst() {
		return first;
	}

	public int getThird() {
		return third;
	}
}
