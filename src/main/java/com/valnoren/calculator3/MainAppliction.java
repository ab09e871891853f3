/*
 * Holds process-wide state for the calculator. onCreate stores the singleton, starts the report,
 * preference and history singletons, reads the saved sound, vibration and degree flags, and
 * prepares the vibrator and SoundPool. Key presses then call touchNut, which vibrates and plays
 * the touch sample according to those flags. A lazily created Volley queue is shared through
 * getRequestQueue, with tag-based adding and cancelling.
 */
package com.valnoren.calculator3;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valnoren.calculator3.csdl.HistoryDB;
import com.valnoren.calculator3.preferen.PreferenApp;
import com.valnoren.calculator3.report.SendReport;

public class MainAppliction extends Application {

	private static MainAppliction mInstance;

	// khởi tạo âm thanh
	public SoundPool mSoundPool;
	public AudioManager audioManager;
	/**
	 * Becomes true when the load listener reports a finished sample, whichever of the two finishes
	 * first.
	 */
	public boolean loaded = false;
	/**
	 * volume is actVolume/maxVolume read once in initSound, e.g. 7 of 15 gives about 0.47, so it
	 * does not follow later changes to the music stream volume.
	 */
	public float actVolume, maxVolume, volume;
	public boolean isSoundOn = true;
	public boolean isRung = true;
	public boolean isDeg = true;
	private Vibrator vibrator;
	private int touchSound, vutSound;

	/**
	 * Throws rather than returning null when called before onCreate has set the instance.
	 */
	public static MainAppliction getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException("nullponter exception");
		}
		return mInstance;
	}

	public void touchNut() {
		rung();
		playSoundTouch();
	}

	private void rung() {
		if (isRung) {
			vibrator.vibrate(60L);
		}
	}

	private void playSoundTouch() {
		if (isSoundOn) {
			mSoundPool.play(touchSound, volume, volume, 1, 0, 1f);
		}
	}

	public void playSoundVut() {
		if (isSoundOn) {
			// The vut sound plays at full volume 1 on both channels, unlike the touch sound, which
			// uses the stored volume ratio.
			mSoundPool.play(vutSound, 1, 1, 1, 0, 1f);
		}
	}

	private void initSound() {
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		actVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = actVolume / maxVolume;
		// API 21 and above build the pool with game usage, sonification attributes and up to 20
		// streams; older devices use the legacy constructor with 10 music streams.
		if (Build.VERSION.SDK_INT >= 21) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setAudioAttributes(audioAttributes).setMaxStreams(20);
			mSoundPool = builder.build();
		} else {
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
		// load returns sample IDs at once, but a sample becomes playable only after the listener
		// above fires for it.
		touchSound = mSoundPool.load(this, R.raw.typetouch, 1);
		vutSound = mSoundPool.load(this, R.raw.vut, 1);
	}

	private RequestQueue mRequestQueue;

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to the same default the one-argument overload uses, so
		// cancelPendingRequests("ContentValues") cancels requests from both.
		req.setTag(TextUtils.isEmpty(tag) ? "ContentValues" : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag("ContentValues");
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Reads the field rather than calling getRequestQueue, so no queue is created just to
		// cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup, so getInstance already returns this during the
		// remaining steps.
		mInstance = this;
		SendReport.newInstance(getApplicationContext());
		PreferenApp.newInstance(getApplicationContext());
		// Each flag defaults to true when no saved value exists.
		isSoundOn = PreferenApp.getInstance().getBoolean("savestatesound", true);
		isRung = PreferenApp.getInstance().getBoolean("savestatevibrate", true);
		isDeg = PreferenApp.getInstance().getBoolean("savestatedeg", true);
		HistoryDB.newInstance(getApplicationContext());
		// vibrator must be set before any touchNut call, since rung dereferences it.
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		initSound();
	}
}
