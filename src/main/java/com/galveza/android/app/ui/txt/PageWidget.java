package com.galveza.android.app.ui.txt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The text reader's page (ReadTxtActivity): it shows the current page's bitmap and, while the
 * finger drags, slides it aside to show the page being turned to (the second bitmap), coming in
 * from the right for the next page and from the left for the previous one. Released far enough,
 * the turn completes and the reader is told (ReadTxtActivity.scrollFinish); otherwise the page
 * slides back.
 */
public class PageWidget extends View {

	private static final int ANIMATION_DURATION = 300;

	private final ReadTxtActivity activity;
	private final int mWidth;
	private final int mHeight;
	private final Scroller mScroller;

	private Bitmap mCurPageBitmap;
	private Bitmap mNextPageBitmap;
	private int mTopOffset;

	private int mPressX;
	/** How far the current page is moved: negative to the left, positive to the right. */
	private int mOffset;
	private boolean mDragging;
	/** The running animation ends a turn (else it brings the page back). */
	private boolean mTurning;

	public PageWidget(Context context, ReadTxtActivity activity, int w, int h) {
		super(context);
		this.activity = activity;
		this.mWidth = w;
		this.mHeight = h;
		this.mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		mCurPageBitmap = cur;
		mNextPageBitmap = next;
		invalidate();
	}

	/** The pages are drawn this far below the top (under the reader's top bar). */
	public void setMTopOffset(int topOffset) {
		mTopOffset = topOffset;
		invalidate();
	}

	public boolean doTouchEvent(MotionEvent event) {
		invalidate();
		return true;
	}

	public void onFingerPress(int x, int y, ZLView.Direction direction) {
		// A turn still sliding is completed at once.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			endAnimation();
		}
		mPressX = x;
		mDragging = true;
	}

	public void onFingerMove(int x, int y) {
		if (mDragging) {
			mOffset = x - mPressX;
			invalidate();
		}
	}

	public void onFingerRelease(int x, int y) {
		if (!mDragging) {
			return;
		}
		mDragging = false;
		mOffset = x - mPressX;
		if (Math.abs(mOffset) > mWidth / 6) {
			// The turn completes: the page leaves on the side it was dragged to.
			mTurning = true;
			int target = mOffset < 0 ? -mWidth : mWidth;
			mScroller.startScroll(mOffset, 0, target - mOffset, 0, ANIMATION_DURATION);
		} else {
			mTurning = false;
			mScroller.startScroll(mOffset, 0, -mOffset, 0, ANIMATION_DURATION);
		}
		invalidate();
	}

	public void onFingerSingleTap(int x, int y) {
		mDragging = false;
		mOffset = 0;
		invalidate();
	}

	/** Stops a running slide; the current page is shown in place. */
	public void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mTurning = false;
		mOffset = 0;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			if (mScroller.isFinished()) {
				endAnimation();
			}
			postInvalidate();
		} else if (mTurning) {
			endAnimation();
			postInvalidate();
		}
	}

	private void endAnimation() {
		mOffset = 0;
		if (mTurning) {
			mTurning = false;
			activity.scrollFinish();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (mCurPageBitmap == null) {
			return;
		}
		if (mOffset == 0 || mNextPageBitmap == null) {
			canvas.drawBitmap(mCurPageBitmap, 0, mTopOffset, null);
		} else if (mOffset < 0) {
			canvas.drawBitmap(mCurPageBitmap, mOffset, mTopOffset, null);
			canvas.drawBitmap(mNextPageBitmap, mOffset + mWidth, mTopOffset, null);
		} else {
			canvas.drawBitmap(mNextPageBitmap, mOffset - mWidth, mTopOffset, null);
			canvas.drawBitmap(mCurPageBitmap, mOffset, mTopOffset, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
	}
}
