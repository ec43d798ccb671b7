/*
 * ViewPager whose paging can be switched off. While it is off, touch events go to a
 * GestureDetector that claims horizontal drags and reports left and right flings to a
 * ScrollListener instead of turning pages.
 */
package com.galveza.android.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	/** finish gesture's destination */
	private static final int FLING_MIN_DISTANCE = 100;
	/** finish gesture's min velocity */
	private static final int FLING_MIN_VELOCITX = 200;
	private GestureDetector gestureDetector;
	/**
	 * When false, both onTouchEvent and onInterceptTouchEvent route to interceptScroll, so
	 * ViewPager's own paging never runs.
	 */
	private boolean isCanScroll = true;
	/** 判定为横向滑动的最小距离 */
	private static final int DELTA = 10;
	/** 手指是否向左滑动 */
	private boolean isLeftScroll = false;
	/** 手指是否向右滑动 */
	private boolean isRightScroll = false;
	private ScrollListener scrollListener;

	public CustomViewPager(Context context) {
		super(context);
		createGestureDetector(context);
	}

	/** 是否允许翻页 */
	public boolean isCanScroll() {
		return isCanScroll;
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll() ? super.onTouchEvent(ev) : interceptScroll(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll() ? super.onInterceptTouchEvent(ev)
				: interceptScroll(ev);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		createGestureDetector(context);
	}

	private void createGestureDetector(Context context) {
		gestureDetector = new GestureDetector(context, new LeftScrollDetector());
	}

	/**
	 * Returns true once for each horizontal scroll step the detector flagged, clearing the flag as
	 * it reads it so the next event starts unflagged.
	 */
	private boolean interceptScroll(MotionEvent ev) {
		boolean ret = false;
		this.gestureDetector.onTouchEvent(ev);
		// 横向滑动时截获事件
		if (isLeftScroll) {
			isLeftScroll = false;
			ret = true;
		} else if (isRightScroll) {
			isRightScroll = false;
			ret = true;
		}
		return ret;
	}

	private class LeftScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// GestureDetector gives distanceX as previous x minus current x, so a positive value
			// means the finger moved left. For example, distanceX 15 with distanceY 4 sets
			// isLeftScroll, while 8 with 2 sets nothing because 8 is not over 10.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// 左滑
				if (distanceX > DELTA) {
					isLeftScroll = true;
					return true;
				}
				// 右滑
				if (distanceX < -DELTA) {
					isRightScroll = true;
					return true;
				}
			}
			isLeftScroll = false;
			isRightScroll = false;
			return false;

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling of over 100 px at over 200 px/s notifies the listener; x=300 to x=150
				// counts as left. Returning true consumes every fling.
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITX) {
					CustomViewPager.this.scrollLeft();
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITX) {
					CustomViewPager.this.scrollRight();
				}
			} catch (Exception e) {

			}
			return true;
		}
	}

	/**
	 * 向左滑动
	 * 
	 */
	private void scrollLeft() {
		if (scrollListener != null) {
			scrollListener.scrollLeft();
		}
	}

	/**
	 * 向右滑动
	 */
	private void scrollRight() {
		if (scrollListener != null) {
			scrollListener.scrollRight();
		}
	}

	public ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollListener {
		public void scrollLeft();

		public void scrollRight();
	}

}
