/*
 * Holds two coefficients as strings. Each can be read and replaced through its own getter and
 * setter.
 */
package com.valnoren.calculator3.model;

public class HeSo {
	private String heso1;
	private String heso2;

	public HeSo(String hs1, String hs2) {
		heso1 = hs1;
		heso2 = hs2;
	}

	public String getHeso1() {
		return heso1;
	}

	public void setHeso1(String heso1) {
		this.heso1 = heso1;
	}

	public String getHeso2() {
		return heso2;
	}

	public void setHeso2(String heso2) {
		this.heso2 = heso2;
	}

}
