package com.valnoren.calculator3.model;

/**
 * A pair of numbers, such as the numerator and denominator that Utils.fraction returns.
 */
public class HaiAn {
	private double x;
	private double y;

	public HaiAn(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
