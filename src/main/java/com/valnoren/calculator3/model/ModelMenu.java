/*
 * Pairs an int id with a TYPE_PHUONG_TRINH. The no-argument methods read a field; the one-argument
 * ones replace it and return this for chaining.
 */
package com.valnoren.calculator3.model;

import com.valnoren.calculator3.enum_app.TYPE_PHUONG_TRINH;

public class ModelMenu {
	private int mId;
	private TYPE_PHUONG_TRINH mType;

	public ModelMenu(int id, TYPE_PHUONG_TRINH type) {
		mId = id;
		mType = type;
	}

	public int id() {
		return mId;
	}

	public ModelMenu id(int mId) {
		this.mId = mId;
		return this;
	}

	public TYPE_PHUONG_TRINH type() {
		return mType;
	}

	public ModelMenu type(TYPE_PHUONG_TRINH mType) {
		this.mType = mType;
		return this;
	}

}
