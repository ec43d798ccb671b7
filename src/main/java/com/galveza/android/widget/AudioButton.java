package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Turns a press and drag on the button into callbacks: a press reports onStarted, dragging across
 * a line at two thirds of screen_height reports onChanging with the new side, and a release or
 * cancel reports onStoped below the line or onCanceled above it. screen_height must be set before
 * use; at its default of 0 every positive y counts as below the line.
 */
public class AudioButton extends Button {
	private AudioListener audioListener;
	private float screen_height;
	private float screen_width;
	private boolean pos = true;

	public AudioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioListener getAudioListener() {
		return audioListener;
	}

	public void setAudioListener(AudioListener audioListener) {
		this.audioListener = audioListener;
	}

	public float getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(float screen_width) {
		this.screen_width = screen_width;
	}

	public float getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(float screen_height) {
		this.screen_height = screen_height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (audioListener != null) {
			switch (event.getAction()) {
			// down
			case MotionEvent.ACTION_DOWN:
				audioListener.onStarted();
				break;
			// up
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				exeUp(event);
				break;
			// move
			case MotionEvent.ACTION_MOVE:
				exeMove(event);
				break;
			}
		}

		// Returning true even without a listener consumes the press, which keeps move and up
		// events coming to this view.
		return true;
	}

	private void exeUp(MotionEvent event) {
		float y = event.getRawY();

		if (isPos(y)) {
			audioListener.onStoped();
		} else {
			audioListener.onCanceled();
		}

	}

	private void exeMove(MotionEvent event) {
		float y = event.getRawY();
		boolean is = isPos(y);
		// pos persists between gestures and changes only here, so onChanging fires once per
		// crossing, not on every move.
		if (is != pos) {
			audioListener.onChanging(is);
			pos = is;
		}
	}

	private boolean isPos(float y) {
		// Uses the raw screen y, not a view-relative one; with screen_height 1200 the line is at
		// 800, so y 900 gives true.
		return y > screen_height / 3 * 2;
	}

	public interface AudioListener {
		public void onStarted();

		public void onStoped();

		public void onCanceled();

		public void onChanging(boolean pos);
	}

}
