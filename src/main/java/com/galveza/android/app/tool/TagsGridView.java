package com.galveza.android.app.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its items at full height (it sits inside a ScrollView) and reports
 * touches that land outside any item, e.g. to leave a delete mode.
 */
public class TagsGridView extends GridView {

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public TagsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		this.onTouchInvalidPositionListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		if (onTouchInvalidPositionListener != null && position == INVALID_POSITION) {
			return onTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * motionEvent is the touch's action (MotionEvent.ACTION_DOWN...); the return value is
		 * returned from onTouchEvent.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}
}
