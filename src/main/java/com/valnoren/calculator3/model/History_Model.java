/*
 * One history entry: an id, the expression text and the result text. The one-argument methods
 * replace a field and return this, so they chain.
 */
package com.valnoren.calculator3.model;

public class History_Model {
	private int id;
	private String mPhepToan;

	public History_Model(int id, String pheptoan, String ketqua) {
		mPhepToan = pheptoan;
		mKetQua = ketqua;
		this.id = id;
	}

	public int id() {
		return id;
	}

	public History_Model id(int id) {
		this.id = id;
		return this;
	}

	public String phepToan() {
		return mPhepToan;
	}

	public History_Model phepToan(String mPhepToan) {
		this.mPhepToan = mPhepToan;
		return this;
	}

	public String ketQua() {
		return mKetQua;
	}

	public History_Model ketQua(String mKetQua) {
		this.mKetQua = mKetQua;
		return this;
	}

	/**
	 * Result text, which AdapterHistory shows after "= ". It is declared last but set in the
	 * constructor like the other fields.
	 */
	private String mKetQua;

}
