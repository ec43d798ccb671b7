/*
 * Adds a swipe-back gesture to a ScrollView. Every touch event passes through a GestureDetector
 * before normal scrolling, and a fling that moves right far enough and mostly horizontally calls
 * the registered OnBackEventListener.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that also hears a "swipe back": a mainly horizontal left-to-right fling reports
 * onBackEvent (the host closes its screen). Vertical scrolling works as usual.
 */
public class CustomScrollView extends ScrollView {

	private OnBackEventListener onBackEventListener;
	private final GestureDetector gestureDetector;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The minimum swipe is 100 dp in pixels; at density 2.0 that is 200 px.
		final float minDistance = 100 * context.getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling can arrive without its down event, which leaves nothing to measure from.
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// At density 2.0, dx 250 and dy 100 passes (250 > 200 and 250 > 200), but dx 250
				// and dy 130 fails because 250 is not more than 260.
				if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
					if (onBackEventListener != null) {
						onBackEventListener.onBackEvent();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setOnBackEventListener(OnBackEventListener onBackEventListener) {
		this.onBackEventListener = onBackEventListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event, including those a child consumes, and its result is
		// ignored, so vertical scrolling is never blocked.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public interface OnBackEventListener {
		void onBackEvent();
	}
}
