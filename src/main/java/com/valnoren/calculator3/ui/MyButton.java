/*
 * An image view that acts as a button by swapping images while pressed. On touch down it shows the
 * focus image when one was set, and on release it restores the normal image and reports the click
 * to the listener given by setClickMyButton. That listener must be set before a touch ends on the
 * button. A cancelled gesture restores the image without reporting a click.
 */
package com.valnoren.calculator3.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyButton extends AppCompatImageView implements View.OnTouchListener {
	private IclickMyButton mClick;
	private boolean applyForcus;

	public void setClickMyButton(IclickMyButton click) {
		this.mClick = click;
	}

	public MyButton(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	private int mImageNormal;
	private int mImageForcus;

	public void setmImageNormal(int image) {
		this.mImageNormal = image;
		setImageResource(image);
	}

	/**
	 * Setting a focus image also turns on applyForcus, which ACTION_DOWN checks.
	 */
	public void setImageFocus(int image) {
		this.mImageForcus = image;
		applyForcus = true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Falls back to the normal image when no focus image was set or its id is 0.
			if (mImageForcus == 0 || !applyForcus)
				setImageResource(mImageNormal);
			else
				setImageResource(mImageForcus);
			// Returning true on DOWN keeps the later MOVE, UP and CANCEL events of the gesture
			// coming to this listener.
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			setImageResource(mImageNormal);
			break;
		case MotionEvent.ACTION_UP:
			setImageResource(mImageNormal);
			mClick.clickListener(v);
			handled = true;
			break;
		}
		return handled;
	}

	public void setImageRecouce(int image) {
		setImageResource(image);
	}

	public interface IclickMyButton {
		void clickListener(View v);
	}

}
