/*
 * Mutable holder for four int edges. Each one-argument method sets an edge and returns this, so
 * r.left(0).top(10) sets two edges in a single chain.
 */
package com.valnoren.calculator3.model;

public class PointRectangle {
	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * Edges are stored as given. Nothing orders left against right or top against bottom.
	 */
	public PointRectangle(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int left() {
		return left;
	}

	public PointRectangle left(int left) {
		this.left = left;
		return this;
	}

	public int top() {
		return top;
	}

	public PointRectangle top(int top) {
		this.top = top;
		return this;
	}

	public int right() {
		return right;
	}

	public PointRectangle right(int right) {
		this.right = right;
		return this;
	}

	public int bottom() {
		return bottom;
	}

	public PointRectangle bottom(int bottom) {
		this.bottom = bottom;
		return this;
	}

}
