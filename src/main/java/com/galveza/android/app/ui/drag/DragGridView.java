/*
 * Watches every gesture in dispatchTouchEvent before the children see it. A down on a cell
 * schedules mLongPressRunnable on the main looper, and moving past the touch slop or lifting the
 * finger removes it. If the runnable fires, startDrag draws the cell into a bitmap, sends the
 * children a cancel and hides the cell. Later moves go through moveTo, which reorders the adapter
 * and hides the new position. Up or cancel ends the drag through stopDrag, and dispatchDraw paints
 * the bitmap over the grid at the finger.
 */
package com.galveza.android.app.ui.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose items the user reorders by dragging: a long press lifts the item under the
 * finger (the adapter hides its cell through DragGridBaseAdapter.setHideItem and a copy follows
 * the finger), moving over another cell moves the item there (reorderItems), and lifting the
 * finger drops it. A plain tap still reaches the item's own click listener.
 */
public class DragGridView extends GridView {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Distance in pixels the finger may move before a pending long press is dropped.
	 */
	private final int mTouchSlop;
	private DragGridBaseAdapter mDragAdapter;

	private int mDownX;
	private int mDownY;
	/**
	 * Adapter position of the dragged item; it follows the item each time moveTo reorders it.
	 */
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private boolean mDragging;
	private Bitmap mDragBitmap;
	/**
	 * Where inside the cell the finger pressed, so the copy keeps that spot under the finger. A
	 * press at x 150 in a cell whose left is 100 gives an offset of 50, so with the finger at 300
	 * the copy is drawn at 250.
	 */
	private int mDragOffsetX;
	private int mDragOffsetY;
	private int mMoveX;
	private int mMoveY;
	/**
	 * A private copy of the down event, recycled on up or cancel, from which startDrag builds the
	 * cancel it sends to the children.
	 */
	private MotionEvent mDownEvent;

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The adapter must implement DragGridBaseAdapter for its items to be dragged. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// With any other adapter this stays null, so no long press is ever scheduled and the grid
		// behaves as a plain GridView.
		mDragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				// This is INVALID_POSITION when the press lands between or below cells, and then
				// no drag can start.
				mDragPosition = pointToPosition(mDownX, mDownY);
				if (mDragPosition != AdapterView.INVALID_POSITION && mDragAdapter != null) {
					// The copy is needed because the framework reuses ev after dispatch.
					mDownEvent = MotionEvent.obtain(ev);
					mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// While dragging, moves are consumed and not passed to super, so the grid does not
				// scroll and the children never see them.
				if (mDragging) {
					mMoveX = (int) ev.getX();
					mMoveY = (int) ev.getY();
					moveTo(pointToPosition(mMoveX, mMoveY));
					invalidate();
					return true;
				}
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					mHandler.removeCallbacks(mLongPressRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Removing the runnable here means a tap shorter than the long-press timeout never
				// starts a drag.
				mHandler.removeCallbacks(mLongPressRunnable);
				if (mDownEvent != null) {
					mDownEvent.recycle();
					mDownEvent = null;
				}
				if (mDragging) {
					stopDrag();
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// Children are indexed from the first visible position; the result is null if the cell has
		// scrolled out of view, and then no drag starts.
		View child = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (child == null) {
			return;
		}
		mDragging = true;
		// A cell of zero size gets no bitmap; the drag still reorders items, but nothing is drawn
		// under the finger.
		if (child.getWidth() > 0 && child.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
			child.draw(new Canvas(mDragBitmap));
		}
		mDragOffsetX = mDownX - child.getLeft();
		mDragOffsetY = mDownY - child.getTop();
		mMoveX = mDownX;
		mMoveY = mDownY;
		// The children saw the press; cancel it so lifting the finger is not taken as a click.
		if (mDownEvent != null) {
			MotionEvent cancel = MotionEvent.obtain(mDownEvent);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		mDragAdapter.setHideItem(mDragPosition);
		invalidate();
	}

	private void moveTo(int position) {
		// When the finger is between cells or still over the dragged item's own cell, nothing
		// changes.
		if (position == AdapterView.INVALID_POSITION || position == mDragPosition) {
			return;
		}
		// After the move the dragged item sits at position, so that position becomes the hidden
		// one.
		mDragAdapter.reorderItems(mDragPosition, position);
		mDragAdapter.setHideItem(position);
		mDragPosition = position;
	}

	private void stopDrag() {
		mDragging = false;
		mDragPosition = AdapterView.INVALID_POSITION;
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		// INVALID_POSITION hides no cell, so the dropped item shows again in its new place.
		mDragAdapter.setHideItem(AdapterView.INVALID_POSITION);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			Paint paint = new Paint();
			// An alpha of 200 out of 255 makes the floating copy slightly see-through.
			paint.setAlpha(200);
			canvas.drawBitmap(mDragBitmap, mMoveX - mDragOffsetX, mMoveY - mDragOffsetY, paint);
		}
	}
}
