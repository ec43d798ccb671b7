/*
 * Shows one child at a time by scrolling horizontally across a strip of full-size children. Screen
 * i sits at x = i × width, and curScreen records the target index. setToScreen jumps there at
 * once. snapToScreen starts the Scroller, and computeScroll then moves the view frame by frame.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds its children side by side as full-size "screens" and shows one at a time:
 * setToScreen jumps to a screen, snapToScreen slides to it.
 */
public class ScrollLayout extends ViewGroup {

	private final Scroller scroller;
	private int curScreen = 0;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured exactly this view's size, so every screen fills the view.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				// Screen i is placed at i × width. Gone children take no slot, which shifts the
				// screens after them.
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		if (changed) {
			// After a size change, the scroll is realigned to the current screen; at width 400,
			// screen 2 means scrollX 800.
			scrollTo(curScreen * (r - l), 0);
		}
	}

	/**
	 * Shows the screen at index at once.
	 */
	public void setToScreen(int whichScreen) {
		// The index is clamped to a valid screen; with no children, min gives -1 and max turns it
		// into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		if (!scroller.isFinished()) {
			// A slide still running would otherwise keep moving the view after the jump.
			scroller.abortAnimation();
		}
		scrollTo(whichScreen * getWidth(), 0);
	}

	/**
	 * Slides to the screen at index.
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration in milliseconds equals the distance in pixels: from screen 0 to screen
			// 2 at width 400, the view moves 800 px over 800 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		}
		curScreen = whichScreen;
		// Redrawing calls computeScroll, which drives the slide.
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's position and asks for another draw until the
			// slide ends.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
